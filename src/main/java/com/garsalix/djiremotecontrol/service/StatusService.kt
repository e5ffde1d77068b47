/*
 * Starts a background loop when the service is created. Every 10 seconds it fetches the connected
 * product's battery through the DJI SDK and sets a state callback that logs the battery
 * temperature. The single-thread executor owns the loop. shutdownNow in onDestroy interrupts that
 * thread; SystemClock.sleep defers the interrupt, and the loop's interrupt check then ends it.
 */
package com.garsalix.djiremotecontrol.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.SystemClock

import com.garsalix.fslog.FsLog

import dji.sdk.sdkmanager.DJISDKManager

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class StatusService : Service() {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    override fun onCreate() {
        super.onCreate()
        executor.execute {
            // Every 10 seconds, (re)register a callback that logs the battery temperature
            while (!Thread.currentThread().isInterrupted) {
                SystemClock.sleep(10000)
                // Product or battery is null when nothing is connected, and that round is then
                // skipped.
                DJISDKManager.getInstance().product?.battery?.setStateCallback {
                    FsLog.hf("StatusService", "current temperature：" + it.temperature)
                }
            }
        }
    }

    override fun onDestroy() {
        executor.shutdownNow()
        super.onDestroy()
    }

    /**
     * Binding is not supported; the service only runs when started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY
    }
}
