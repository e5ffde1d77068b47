/*
 * Keeps one process-wide TextToSpeech engine behind a lazily created singleton and speaks the
 * fixed Chinese prompt strings declared here. init must run before speech, or speech does nothing.
 * The language is set right after the engine is built and again in onInit once the engine reports
 * success. stop shuts the engine down but keeps the reference. destroy also nulls it, so later
 * speech and stop calls are skipped until init runs again.
 */
package com.garsalix.djiremotecontrol.controller;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class SpeechController implements TextToSpeech.OnInitListener {

    //任务初始化成功
    public static final String SPEECH_MISSION_INIT_OK = "任务初始化成功";
    //资源上传
    public static final String SPEECH_RESOURCE_UPLOAD = "任务资源上传";
    public static final String SPEECH_RESOURCE_UPLOAD_OVER="资源上传结束";
    //切换模式是否确认
    public static final String SPEECH_SWITCH_MODE_WARN = "挡位异常，请调整挡位至P挡后，再确认";
    //请确认周围作业环境
    public static final String SPEECH_TAKE_CARE = "请确认现场作业环境";
    public static final String SPEECH_LANDING = "降落";
    public static final String SPEECH_LANDING_DANGEROUS = "降落点距离起飞点过远，请注意返航安全";
    public static final String SPEECH_TAKE_OFF ="起飞";
    public static final String SPEECH_MISSION_OVER ="任务结束";
    public static final String SPEECH_MISSION_CANCEL ="任务取消";
    //精准降落
    public static final String SPEECH_PRECISE_LANDING_START = "精准降落开始执行";

    public static final String SPEECH_PRECISE_LANDING_START_DETECT = "精准降落开始检测标签";
    //无人机返航
    public static final String SPEECH_GO_HOME = "返航";

    //请手动返航
    public static final String SPEECH_GO_HOME_BY_HAND = "请手动返航";
    //精准降落低电量自动返航
    public static final String SPEECH_PRECISE_LANDING_AUTO_GO_HOME = "精准降落低电量自动返航";
    //精准降落为避免直接降落，执行自动返航任务
    public static final String SPEECH_PRECISE_LANDING_AUTO_WAYPOINT = "精准降落为避免直接降落，执行自动返航任务";

    private TextToSpeech mTextToSpeech;//实现语音播报
    private WeakReference<Context> weakReference;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile SpeechController mSpeechController;

    public static SpeechController getInstance() {
        if (mSpeechController == null) {
            synchronized (SpeechController.class) {
                if (mSpeechController == null) {
                    mSpeechController = new SpeechController();
                }
            }
        }
        return mSpeechController;
    }

    /**
     * 语音初始化
     * @param context
     */
    public void init(Context context) {
        // Only a weak reference to the context is kept, and the engine gets whatever get() returns
        // immediately afterwards.
        weakReference = new WeakReference<Context>(context);
        //初始化语音
        mTextToSpeech = new TextToSpeech(weakReference.get(), this);
        /**设置语言**/
        mTextToSpeech.setLanguage(Locale.CHINA);
        //设置音调
        mTextToSpeech.setPitch(1.0f);
        //设置语速
        mTextToSpeech.setSpeechRate(1.0f);
    }

    @Override
    public void onInit(int status) {
        // The null check covers a callback that arrives after destroy has cleared the engine
        // field.
        if (status == TextToSpeech.SUCCESS && mTextToSpeech != null) {
            /**设置语言**/
            mTextToSpeech.setLanguage(Locale.CHINA);
        }
    }

    public void speech(String word) {
        // Null or empty words are ignored, as are all calls made before init.
        if (mTextToSpeech != null && !TextUtils.isEmpty(word)) {
            // QUEUE_ADD appends to the engine's queue, so prompts sent back to back play in order
            // rather than cutting each other off.
            mTextToSpeech.speak(word, TextToSpeech.QUEUE_ADD, null);
        }
    }


    public void stop() {
        if (mTextToSpeech != null) {
            mTextToSpeech.stop();
            mTextToSpeech.shutdown();
        }

    }

    /**
     * Calls stop and then clears the field, so a second destroy or any later speech call does
     * nothing.
     */
    public void destroy() {
        if (mTextToSpeech != null) {
            stop();
            mTextToSpeech = null;
        }
    }
}
