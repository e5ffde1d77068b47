/*
 * Declares the notifications a listener gets about the parking apron: action and init flags,
 * connection, voltage and current as strings, integer charging and cover values, error codes as
 * strings, the apron identifier and three temperature readings.
 */
package com.garsalix.djiremotecontrol.callback.apron;

public interface ParkingApronObservable {

    void actionChange(boolean action);

    void initChange(boolean init);

    void gzjgChange(int gzjg);

    void isConnect(boolean gzjg);

    void voltageChange(String voltage);

    void ampereChange(String ampere);

    void chargingChange(int gzjg);

    void coverChange(int gzjg);

    void motorErrorCodeChange(String motorErrorCode);

    void sensorErrorCodeChange(String sensorErrorCode);

    void apronIdUpdate(String apronId);

    void apronHotTemperature(int temperature);

    void apronColdTemperature(int temperature);

    void apronTemperatureChange(int temperature);

}
