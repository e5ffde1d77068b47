/*
 * Registers UpdateObservable listeners that receive SandAFeedData upgrade-information builders,
 * and accepts download requests given as a numeric type plus a URL.
 */
package com.garsalix.djiremotecontrol.callback;

import com.garsalix.djiremotecontrol.mqtt.proto.SandAFeedData;

public interface UpdateObserver {

    void addObserver(UpdateObservable observable);

    void download(int type, String url);

    interface UpdateObservable {
        void updateMessage(SandAFeedData.UpgradeInformation.Builder data);
    }
}
