/*
 * Reacts to the system's close-system-dialogs broadcast, keeping only the home and recent-apps
 * reasons. When a panorama is running above 2 m, it cancels that panorama through
 * PanoramaAssistantManager. Every other broadcast is ignored.
 */
package com.garsalix.djiremotecontrol.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garsalix.djiremotecontrol.PanoramaAssistant.PanoramaAssistantManager;
import com.garsalix.djiremotecontrol.constances.configs.DJiConfig;
import com.garsalix.fslog.FsLog;

/**
 * 监听 Home 键和最近任务键（系统发出 ACTION_CLOSE_SYSTEM_DIALOGS，reason 为 homekey / recentapps）。
 * 由 DjiControlActivity 动态注册。Home 键无法在 onKeyDown 中拦截、也来不及弹确认框，
 * 所以在与 onKeyDown 相同的条件下（全景助手打开、全景已开始、高度大于 2 米）直接取消全景任务。
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored.
        if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        // A missing extra gives null, which matches neither reason, so the broadcast is ignored.
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        // 其它原因（锁屏、语音助手等）不处理
        if (!SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) && !SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
            return;
        }
        FsLog.i("HomeWatcherReceiver reason: " + reason);
        PanoramaAssistantManager manager = PanoramaAssistantManager.getInstance();
        // All three conditions must hold, and the altitude test is strict, so an altitude of
        // exactly 2 does not cancel.
        if (manager.isOpen() && manager.isPanoramaStart() && DJiConfig.getInstance().getAltitude() > 2) {
            FsLog.d("全景任务执行中按下Home/最近任务键，取消全景");
            // Cancels at once, with no confirmation step.
            manager.cancelPanoramaAction();
        }
    }
}
