/*
 * Holds one upload record (serial number, status, motor flag and timestamp) and maps it to and
 * from a flat JSON object with the keys "serialNumber", "status", "isMotorOn" and "timeStamp". The
 * status is written as the integer from UploadStatus.value() and read back through
 * UploadStatus.find, so both sides rely on that number.
 */
package com.dji.utmisslib;

import com.dji.utmisslib.jni.JNIProguardKeepTag;

import org.json.JSONException;
import org.json.JSONObject;

public class UtmissUploadRecordMsg implements JNIProguardKeepTag {

    String serialNumber;
    UploadStatus status;
    Boolean isMotorOn;
    String timeStamp;

    /**
     * The defaults are empty strings, UNKNOWN and false, so a freshly built message serializes
     * with all four keys.
     */
    public UtmissUploadRecordMsg() {
        this.serialNumber = "";
        this.status = UploadStatus.UNKNOWN;
        this.isMotorOn = false;
        this.timeStamp = "";
    }

    /**
     * Arguments replace the defaults as given, so passing null leaves that field null and toJson
     * then omits its key.
     */
    public UtmissUploadRecordMsg(String serialNumber, UploadStatus status, Boolean isMotorOn, String timeStamp) {
        this.serialNumber = "";
        this.status = UploadStatus.UNKNOWN;
        this.isMotorOn = false;
        this.serialNumber = serialNumber;
        this.status = status;
        this.isMotorOn = isMotorOn;
        this.timeStamp = timeStamp;
    }

    public static UtmissUploadRecordMsg fromJson(String value) {
        UtmissUploadRecordMsg utmissUploadRecordMsg = new UtmissUploadRecordMsg();
        // All four keys are required; a missing key or a value of the wrong type makes the method
        // return null rather than a partly filled message.
        try {
            JSONObject jasonObject = new JSONObject(value);
            utmissUploadRecordMsg.serialNumber = jasonObject.getString("serialNumber");
            utmissUploadRecordMsg.status = UploadStatus.find(jasonObject.getInt("status"));
            utmissUploadRecordMsg.isMotorOn = jasonObject.getBoolean("isMotorOn");
            utmissUploadRecordMsg.timeStamp = jasonObject.getString("timeStamp");
            return utmissUploadRecordMsg;
        } catch (Exception e) {
            return null;
        }
    }

    public Boolean getIsMotorOn() {
        return this.isMotorOn;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public UploadStatus getStatus() {
        return this.status;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    public void setIsMotorOn(Boolean isMotorOn) {
        this.isMotorOn = isMotorOn;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setStatus(UploadStatus status) {
        this.status = status;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            // Null fields are skipped rather than written as JSON null, so a message missing any
            // field this way will not parse back through fromJson.
            if (this.serialNumber != null) {
                jSONObject.put("serialNumber", this.serialNumber);
            }
            if (this.status != null) {
                jSONObject.put("status", this.status.value());
            }
            if (this.isMotorOn != null) {
                jSONObject.put("isMotorOn", this.isMotorOn);
            }
            if (this.timeStamp != null) {
                jSONObject.put("timeStamp", this.timeStamp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
