/*
 * Holds a list of UtmissUploadRecordMsg entries and maps it to and from a JSON object whose
 * "value" key is an array, with each element handled by the message class's own fromJson or
 * toJson.
 */
package com.dji.utmisslib;

import com.dji.utmisslib.jni.JNIProguardKeepTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtmissUploadRecord implements JNIProguardKeepTag {

    List<UtmissUploadRecordMsg> value;

    public UtmissUploadRecord() {
        this.value = new ArrayList<>();
    }

    /**
     * The given list is kept by reference, not copied, so later changes by the caller show here,
     * and a null argument leaves value null.
     */
    public UtmissUploadRecord(List<UtmissUploadRecordMsg> value) {
        this.value = new ArrayList<>();
        this.value = value;
    }

    public static UtmissUploadRecord fromJson(String value) {
        UtmissUploadRecord utmissUploadRecord = new UtmissUploadRecord();

        // Any failure, such as a missing "value" key, drops the entries already read and returns
        // null, never a partial record; an element the message parser rejects is added as a null
        // entry.
        try {
            JSONArray jsonArray = new JSONObject(value).getJSONArray("value");
            for (int regionIdx = 0; regionIdx < jsonArray.length(); regionIdx++) {
                utmissUploadRecord.value.add(UtmissUploadRecordMsg.fromJson(jsonArray.getString(regionIdx)));
            }

        } catch (Exception e) {
            utmissUploadRecord = null;
        }
        return utmissUploadRecord;

    }

    public List<UtmissUploadRecordMsg> getValue() {
        return this.value;
    }

    public void setValue(List<UtmissUploadRecordMsg> value) {
        this.value = value;
    }

    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            // With value null the result is {}, which fromJson then rejects for lacking "value".
            if (this.value != null) {
                JSONArray regionArray = new JSONArray();
                for (int i = 0; i < this.value.size(); i = i + 1) {
                    // Null entries are written as JSON null so each entry keeps its index.
                    regionArray.put(this.value.get(i) == null ? JSONObject.NULL : this.value.get(i).toJson());
                }
                jSONObject.put("value", regionArray);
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
