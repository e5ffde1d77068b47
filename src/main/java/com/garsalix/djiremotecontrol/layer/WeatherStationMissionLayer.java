/*
 * Keeps the latest weather-station readings for the apron in one shared WeatherStationInfo object
 * and hands that object to TimedTaskWayPointMissionLayer after each parsed report. MQTT messages
 * on the apron feedback topic are parsed as ParkingApronFeedback. The station status and the
 * brace-delimited weather text inside the feedback are copied onto the object, and rainfall and
 * wind direction also update a derived rain rate and a direction label. A timer resets the status
 * to 2 every 60 seconds, so status 1 lasts only until the next tick unless a new report with
 * status 1 arrives. onDestroy stops that timer.
 */
package com.garsalix.djiremotecontrol.layer;

import android.content.Context;

import com.telnovan.netlib.beans.WeatherStationInfo;
import com.telnovan.netlib.beans.task.TaskRecoverBean;
import com.garsalix.djiremotecontrol.callback.UMqttCallback;
import com.garsalix.djiremotecontrol.callback.layer.LayerMqttBaseCallback;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.mqtt.proto.MissionControl;
import com.garsalix.djiremotecontrol.mqtt.proto.SandPFeedData;
import com.garsalix.fslog.FsLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.qx.wz.dj.rtcm.StringUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeatherStationMissionLayer implements LayerMqttBaseCallback {

    /**
     * Shared instance, created lazily by getInstance; the constructor is also public, so other
     * instances can be made.
     */
    private static  WeatherStationMissionLayer mWeatherStationMissionLayer;
    private UMqttCallback mMqttControl;
    /**
     * One object is reused for every report, so each field keeps its last parsed value until a
     * later report sets it. The same reference is passed on to the waypoint mission layer each
     * time.
     */
    private WeatherStationInfo weatherStation = new WeatherStationInfo();
    /**
     * Rainfall history, capped at 100 entries by addRainfallList; only the last two entries are
     * used for the rain rate.
     */
    private List<Float> rainfallList = new CopyOnWriteArrayList<>();
    private Timer mTimer;

    public WeatherStationMissionLayer() {
        mTimer = new Timer();
        // The first run is immediate (delay 0), then it repeats every 60000 ms on the Timer's own
        // thread, so this status write happens on a different thread from message handling.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                weatherStation.setStatus(2);
            }
        }, 0,60000);
    }

    public static WeatherStationMissionLayer getInstance() {
        if (mWeatherStationMissionLayer == null){
            synchronized (WeatherStationMissionLayer.class) {
                if (mWeatherStationMissionLayer == null) {
                    mWeatherStationMissionLayer = new WeatherStationMissionLayer();
                }
            }
        }
        return mWeatherStationMissionLayer;
    }

    @Override
    public void initUMqttController(Context context, UMqttCallback mMqttControl) {
        this.mMqttControl = mMqttControl;
    }

    @Override
    public void messageArrived(String topic, byte[] message, int qos) {

        // Without an apron id no topic can be matched, so every message is dropped until the id is
        // configured.
        String apronId = UCloudConfig.getInstance().getmApronId();
        if (apronId == null){
            return;
        }
        // 停机坪反馈topic
        if (topic.equals("park-ser/" + apronId + "/apron")){
            // Only InvalidProtocolBufferException is caught here; a NumberFormatException thrown
            // by Float.parseFloat in decodeWeather propagates out of messageArrived.
            try {
                dealResponse(SandPFeedData.ParkingApronFeedback.parseFrom(message));
            } catch (InvalidProtocolBufferException e) {
                FsLog.e(e.toString());
            }
        }

    }

    @Override
    public void mqttConnect() {

    }

    private void dealResponse(SandPFeedData.ParkingApronFeedback parkingApronFeedback) {
        if (parkingApronFeedback == null) {
            return;
        }

        // Status becomes 1 only when the station status value is exactly 1; any other value sets
        // 2.
        if (parkingApronFeedback.getStationStatus() != null
                && parkingApronFeedback.getStationStatus().getStatus() != null
                && parkingApronFeedback.getStationStatus().getStatusValue() == 1) {
            weatherStation.setStatus(1);
        } else {
            weatherStation.setStatus(2);
        }

        // Blank or empty weather text skips decoding, so the waypoint layer is not notified for
        // that report.
        if (StringUtil.isNotBlank(parkingApronFeedback.getWeatherStation())) {
            decodeWeather(parkingApronFeedback.getWeatherStation());
        }

    }

    /**
     * Parses text such as "{windSpeed:3.5, rainfall:12.0}": braces are removed, entries are split
     * on commas, and each entry is split at its first colon, giving key windSpeed and value 3.5.
     * An entry with no colon or an empty value is skipped, and keys other than the five handled
     * ones are ignored. Quotes are not stripped, so a quoted key matches no case.
     */
    private void decodeWeather(String weatherData) {
        weatherData = weatherData.replace("{", "");
        weatherData = weatherData.replace("}", "");
        String[] datas = weatherData.split(",");
        for (String data : datas) {
            int indexOf = data.contains(":") ? data.indexOf(":") : data.length();
            String key = data.substring(0, indexOf).trim();
            String value = (indexOf == data.length()) ? "" : data.substring(indexOf + 1).trim();
            if (StringUtil.isNotBlank(value)) {
                switch (key) {
                    case "windSpeed":
                        weatherStation.setWindSpeed(Float.parseFloat(value));
                        break;
                    case "windDirection":
                        weatherStation.setWindDirection(Float.parseFloat(value));
                        decodeWind();
                        break;
                    case "ambientTemperature":
                        weatherStation.setAmbientTemperature(Float.parseFloat(value));
                        break;
                    case "ambientHumidity":
                        weatherStation.setAmbientHumidity(Float.parseFloat(value));
                        break;
                    case "rainfall":
                        weatherStation.setRainfall(Float.parseFloat(value));
                        addRainfallList();
                        break;
                }
            }
        }
        // Runs once per report after all entries are processed, even if none of them matched.
        TimedTaskWayPointMissionLayer.getInstance().checkWeatherStation(weatherStation);
    }

    /**
     * The rate is the rise between the two latest readings times 60; for example, 10.5 then 10.7
     * gives about 12. A drop, no change or NaN yields 0, and with only one reading the rate is
     * left unset.
     */
    private void addRainfallList() {
        rainfallList.add(weatherStation.getRainfall());
        // Drops the oldest entry so that at most 100 remain.
        if (rainfallList.size() > 100) {
            rainfallList.remove(0);
        }
        if (rainfallList.size() > 1) {
            float rainSpeed = (rainfallList.get(rainfallList.size() - 1) - rainfallList.get(rainfallList.size() - 2)) * 60;
            if (!(rainSpeed > 0)) {rainSpeed = 0.00f;}
            weatherStation.setRainSpeed(rainSpeed);
        }
    }

    /**
     * Maps the degrees just stored to one of 16 labels in 22.5-degree steps. Exactly 0 gets its
     * own label; each other range is open at its lower bound and closed at its upper, so 30 falls
     * in (22.5, 45]. Values above 337.5 or below 0 match no branch and leave the previous label in
     * place.
     */
    private void decodeWind() {
        Float direction = weatherStation.getWindDirection();
        if(null == direction){
            return;
        }

        if (direction == 0){
            weatherStation.setWindDirectionStr("北风");
        } else if (direction > 0 && direction <= 22.5){
            weatherStation.setWindDirectionStr("北东北风");
        } else if (direction > 22.5 && direction <= 45){
            weatherStation.setWindDirectionStr("东北风");
        } else if (direction > 45 && direction <= 67.5){
            weatherStation.setWindDirectionStr("东东北风");
        } else if (direction > 67.5 && direction <= 90){
            weatherStation.setWindDirectionStr("东风");
        } else if (direction > 90 && direction <= 112.5){
            weatherStation.setWindDirectionStr("东东南风");
        } else if (direction > 112.5 && direction <= 135){
            weatherStation.setWindDirectionStr("东南风");
        } else if (direction > 135 && direction <= 157.5){
            weatherStation.setWindDirectionStr("南东南风");
        } else if (direction > 157.5 && direction <= 180){
            weatherStation.setWindDirectionStr("南风");
        } else if (direction > 180 && direction <= 202.5){
            weatherStation.setWindDirectionStr("南西南风");
        } else if (direction > 202.5 && direction <= 225){
            weatherStation.setWindDirectionStr("西南风");
        } else if (direction > 225 && direction <= 247.5){
            weatherStation.setWindDirectionStr("西西南风");
        } else if (direction > 247.5 && direction <= 270){
            weatherStation.setWindDirectionStr("西风");
        }else if (direction > 270 && direction <= 292.5){
            weatherStation.setWindDirectionStr("西西北风");
        }else if (direction > 292.5 && direction <= 315){
            weatherStation.setWindDirectionStr("西北风");
        }else if (direction > 315 && direction <= 337.5){
            weatherStation.setWindDirectionStr("北西北风");
        }
    }

    /**
     * After this the status stays at whatever was last written, and the shared instance itself is
     * kept.
     */
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void uavSubscribeOk() {

    }

    @Override
    public void recoverMission(TaskRecoverBean bean, MissionControl.MissionFeedback.Builder builder) {

    }

}
