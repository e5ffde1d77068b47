/*
 * Declares remote flight commands for takeoff, return home, return altitude, landing and hover,
 * each with its triggering ControlFeedback, plus a switch for virtual stick control.
 */
package com.garsalix.djiremotecontrol.callback.dji;

import com.garsalix.djiremotecontrol.mqtt.proto.FlightController;
import com.garsalix.djiremotecontrol.mqtt.proto.SandCRemoteCtlData;

public interface UFlightCallback extends UDJiCallback {

    void remoteTakeoff(SandCRemoteCtlData.ControlFeedback control);

    void remoteGoHome(SandCRemoteCtlData.ControlFeedback control);

    /**
     * Pairs the feedback with a SetGoHomeAltitudeAction that carries the requested altitude.
     */
    void sendGoHomeHeight(SandCRemoteCtlData.ControlFeedback control, FlightController.SetGoHomeAltitudeAction value);

    void remoteLand(SandCRemoteCtlData.ControlFeedback control);

    void remoteHover(SandCRemoteCtlData.ControlFeedback control);

    void setVirtualStickEnable(boolean enable);
}
