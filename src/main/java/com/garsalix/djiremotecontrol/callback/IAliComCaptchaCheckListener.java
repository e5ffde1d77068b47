/*
 * Reports a captcha check outcome: a failure message, or success with a certify ID.
 */
package com.garsalix.djiremotecontrol.callback;

/**
 * 阿里云校验码结果回调
 */
public interface IAliComCaptchaCheckListener {
    void onCheckFailure(String msg);
    void onCheckSuccess(boolean b, String certifyId);
}
