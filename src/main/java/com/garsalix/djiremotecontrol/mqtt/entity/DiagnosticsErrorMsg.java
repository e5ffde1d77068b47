/*
 * Plain data holder for one fault warning, with a code, a message, a suggested solution and a
 * component id. Only setters exist, so other code reads the values through the fields themselves,
 * and toString gives a readable form for logs.
 */
package com.garsalix.djiremotecontrol.mqtt.entity;

/**
 * 故障警告（SandFeedbackJson.diagnosticsError 的元素，按字段序列化为 JSON），
 * 字段与 proto Base.DiagnosticsError 一一对应。
 */
public class DiagnosticsErrorMsg {
    private int errorCode;
    private String errorMsg;
    private String solution;
    private int component;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public void setComponent(int component) {
        this.component = component;
    }

    @Override
    public String toString() {
        // The two strings are wrapped in quotes, and a null value prints as null.
        return "DiagnosticsErrorMsg{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", solution='" + solution + '\'' +
                ", component=" + component +
                '}';
    }
}
