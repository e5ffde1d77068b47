/*
 * Holds one weather-station reading: wind direction as a number and as text, temperature, wind
 * speed, humidity, rainfall and rain speed, along with a message, a time and a status. The class
 * has no annotations, so a field-based JSON mapper matches keys to these field names exactly as
 * they are written.
 */
package com.telnovan.netlib.beans;

public class WeatherStationInfo {
    /**
     * Every field uses a boxed type, so a value that was never set stays null rather than 0.
     * Unboxing a null getter result into an int or float throws a NullPointerException.
     */
    private String msg;
    private Integer time;
    private Integer status;
    /**
     * windDirection and windDirectionStr are stored separately, and setting one leaves the other
     * unchanged.
     */
    private Float windDirection;
    private String windDirectionStr;
    private Float ambientTemperature;
    private Float windSpeed;
    private Float ambientHumidity;
    private Float rainfall;
    private Float rainSpeed;

    // Getters and Setters
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public Integer getTime() { return time; }
    public void setTime(Integer time) { this.time = time; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public Float getWindDirection() { return windDirection; }
    public void setWindDirection(Float windDirection) { this.windDirection = windDirection; }
    public String getWindDirectionStr() { return windDirectionStr; }
    public void setWindDirectionStr(String windDirectionStr) { this.windDirectionStr = windDirectionStr; }
    public Float getAmbientTemperature() { return ambientTemperature; }
    public void setAmbientTemperature(Float ambientTemperature) { this.ambientTemperature = ambientTemperature; }
    public Float getWindSpeed() { return windSpeed; }
    public void setWindSpeed(Float windSpeed) { this.windSpeed = windSpeed; }
    public Float getAmbientHumidity() { return ambientHumidity; }
    public void setAmbientHumidity(Float ambientHumidity) { this.ambientHumidity = ambientHumidity; }
    public Float getRainfall() { return rainfall; }
    public void setRainfall(Float rainfall) { this.rainfall = rainfall; }
    public Float getRainSpeed() { return rainSpeed; }
    public void setRainSpeed(Float rainSpeed) { this.rainSpeed = rainSpeed; }

    /**
     * Null fields print as the text null, and Float values use Java's default float formatting.
     */
    @Override
    public String toString() {
        return "WeatherStationInfo{" +
                "msg='" + msg + '\'' +
                ", time=" + time +
                ", status=" + status +
                ", windDirection=" + windDirection +
                ", windDirectionStr='" + windDirectionStr + '\'' +
                ", ambientTemperature=" + ambientTemperature +
                ", windSpeed=" + windSpeed +
                ", ambientHumidity=" + ambientHumidity +
                ", rainfall=" + rainfall +
                ", rainSpeed=" + rainSpeed +
                '}';
    }
}
