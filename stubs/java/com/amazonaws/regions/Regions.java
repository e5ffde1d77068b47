// Stand-in for the AWS Android SDK's Regions (S3 part not served).
package com.amazonaws.regions;

public enum Regions {
    CN_NORTH_1("cn-north-1");

    private final String mName;

    Regions(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
