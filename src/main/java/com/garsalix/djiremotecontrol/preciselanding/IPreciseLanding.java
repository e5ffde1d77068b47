/*
 * Callback contract for receiving incoming SandAPVideoData.PreciseLand precise-landing messages.
 */
package com.garsalix.djiremotecontrol.preciselanding;

import com.garsalix.djiremotecontrol.mqtt.proto.SandAPVideoData;

public interface IPreciseLanding {
    /**
     * 精准降落消息到达回调
     */
    void onPreciseLandMessageArrive(SandAPVideoData.PreciseLand preciseLand);
}
