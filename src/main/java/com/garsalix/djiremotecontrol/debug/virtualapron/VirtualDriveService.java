/*
 * A bound service whose onBind returns the VirtualParkingApronImpl singleton, so every client that
 * binds gets the same fake apron and shares its state.
 */
package com.garsalix.djiremotecontrol.debug.virtualapron;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class VirtualDriveService extends Service {
    public VirtualDriveService() {
        Log.d("xss", "FakeDriveService: ");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("xss", "onBind: ");
        return VirtualParkingApronImpl.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
