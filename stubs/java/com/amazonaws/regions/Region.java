// Stand-in for the AWS Android SDK's Region (S3 part not served).
package com.amazonaws.regions;

public final class Region {

    private final String mName;

    private Region(String name) {
        mName = name;
    }

    public static Region getRegion(Regions region) {
        return new Region(region.getName());
    }

    public String getName() {
        return mName;
    }
}
