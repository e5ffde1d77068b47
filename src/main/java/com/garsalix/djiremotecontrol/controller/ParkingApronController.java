/*
 * Keeps one process-wide link to the parking apron driver service over Binder and turns its state
 * into change events for registered ParkingApronObservable listeners. When DebugManager reports
 * the apron project, construction starts a Timer that posts to a CustomHandler every 2000 ms. Each
 * tick runs updateConfig, which polls the service, compares each value with the cache in
 * ApronConfig and calls listeners only on a difference; every eleventh tick also sends a
 * heartbeat. bindService must run first, since every wrapper does nothing or returns a fixed
 * default while parkingApronInterface is null. The connection callbacks and the death recipient
 * rebind with the application context, unBindService releases every context recorded along the
 * way, and onDestroy stops the polling.
 */
package com.garsalix.djiremotecontrol.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.telnovan.commonlib.utils.CustomHandler;
import com.telnovan.parkingapron.ParkingApronInterface;
import com.garsalix.base.ContextHolder;
import com.garsalix.djiremotecontrol.callback.apron.ParkingApronObservable;
import com.garsalix.djiremotecontrol.constances.apron.ParkingApronConstance;
import com.garsalix.djiremotecontrol.constances.configs.ApronConfig;
import com.garsalix.djiremotecontrol.constances.configs.UCloudConfig;
import com.garsalix.djiremotecontrol.debug.DebugManager;
import com.garsalix.djiremotecontrol.debug.virtualapron.VirtualDriveService;
import com.garsalix.fslog.FsLog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ParkingApronController {
    /**
     * Declared volatile for the double-checked locking in getInstance, so a thread that reads it
     * outside the synchronized block sees a fully constructed instance.
     */
    private static volatile ParkingApronController mParkingApronController;
    public static final String TAG = "ParkingApronController";
    /**
     * Time in milliseconds of the latest triggerUsbPlug attempt, accepted or rejected. It starts
     * at 0, so the first attempt always clears the 5000 ms gap.
     */
    private long lastClickTime;
    private ParkingApronInterface parkingApronInterface;
    private boolean isServiceConnect = false;
    /**
     * Walked by updateConfig on every tick. addListener does not check for duplicates, so an
     * observer added twice gets each event twice.
     */
    private ArrayList<ParkingApronObservable> mListenerList = new ArrayList<>();
    /**
     * Each context passed to bindService, held at most once, so that unBindService can unbind all
     * of them and then clear the list.
     */
    private final ArrayList<Context> mBoundContexts = new ArrayList<>();
    /**
     * Last values reported to listeners; updateConfig compares fresh readings against it.
     * getmApronConfig hands out this same object, so callers read what the polling last stored.
     */
    private ApronConfig mApronConfig = new ApronConfig();
    /**
     * Ticks since the last heartbeat; the handler below resets it.
     */
    private int mHeartCounts = 0; //计数
    /**
     * Last action state reported through actionChange, kept here rather than in mApronConfig.
     */
    private boolean isActionOk = false;
    private boolean isStartFly = false;
    /**
     * Starts as "N/A", so the first tick whose UCloudConfig id differs from it fires
     * apronIdUpdate.
     */
    private String apronId = "N/A";
    /**
     * Minimum gap in milliseconds (5 × 1000 = 5000) between accepted triggerUsbPlug calls.
     */
    private int MIN_CLICK_DELAY_TIME = 5 * 1000;

    /**
     * Lazily creates the shared instance. The second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static ParkingApronController getInstance() {
        if (null == mParkingApronController) {
            synchronized (ParkingApronController.class) {
                if (null == mParkingApronController) {
                    mParkingApronController = new ParkingApronController();
                }
            }
        }
        return mParkingApronController;
    }

    public void addListener(ParkingApronObservable mObserver) {
        if (null != mListenerList) {
            mListenerList.add(mObserver);
        }
    }

    public void removeListener(ParkingApronObservable mObserver) {
        if (null != mListenerList) {
            mListenerList.remove(mObserver);
        }
    }

    /**
     * Java runs the field initializers, including mHandler, before this body, so the timer's first
     * run at delay 0 already finds the handler. Outside the apron project no timer is created, so
     * no polling or heartbeats happen.
     */
    public ParkingApronController() {
        if (DebugManager.getInstance().isFreeSkyApronProject()) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            }, 0, 2000);
        }
    }

    /**
     * mHeartCounts++ compares the old value, so the heartbeat goes out on the eleventh tick, when
     * the count goes from 10 to 11, and the count is then reset to 0. With 2000 ms ticks that is
     * one heartbeat every 22 s. updateConfig runs on every tick.
     */
    private CustomHandler<ParkingApronController> mHandler = new CustomHandler<>(this, message -> {
        if (mHeartCounts++ == 10) {
            heartBeats();
            mHeartCounts = 0;
        }
        updateConfig();
    });

    /**
     * 连接服务
     */
    public void bindService(Context context) {
        // Outside the apron project nothing is bound and no context is recorded, so unBindService
        // has nothing to release.
        if (DebugManager.getInstance().isFreeSkyApronProject()) {
            FsLog.d("绑定服务");
            Intent serviceIntent = new Intent();
            // In virtual-apron debug mode the intent names VirtualDriveService in this app's own
            // package. Otherwise it names only the driver package.
            if (DebugManager.getInstance().isVirtualApronEnable()) {
                Log.d("xss", "bindService: VirtualDriveService");
                serviceIntent.setPackage(context.getPackageName());
                serviceIntent.setClass(context, VirtualDriveService.class);
            } else {
                serviceIntent.setPackage("com.telnovan.parkingapron");
            }
            context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            // Recording the context lets unBindService release this binding later. The contains
            // check keeps one entry per context, because rebinding after a disconnect or a binder
            // death calls this again with the same application context.
            synchronized (mBoundContexts) {
                if (!mBoundContexts.contains(context)) {
                    mBoundContexts.add(context);
                }
            }
        } else {
            FsLog.d("不是机场版本，不绑定机场服务");
        }
    }

    /**
     * 与服务断开连接
     */
    public void unBindService(Context context) {
        if (DebugManager.getInstance().isFreeSkyApronProject()) {
            FsLog.d("断开服务");
            try {
                // Removing the death recipient first means a later death of this binder no longer
                // reaches binderDied, which would bind the service again.
                if (null != parkingApronInterface) {
                    parkingApronInterface.asBinder().unlinkToDeath(mDeathRecipient, 0);
                }
            } catch (Exception e) {
                FsLog.e("解绑服务", e);
            }
            synchronized (mBoundContexts) {
                // Every context used for binding, including the application context of an
                // automatic rebind, is unbound. unbindService throws IllegalArgumentException for
                // a connection that is not registered, and the catch logs it.
                for (Context boundContext : mBoundContexts) {
                    try {
                        boundContext.unbindService(serviceConnection);
                    } catch (Exception e) {
                        FsLog.e("解绑服务", e);
                    }
                }
                mBoundContexts.clear();
            }
        } else {
            FsLog.d("不是机场版本，不处理解除机场服务");
        }

    }

    /**
     * Shared by every bindService and unbindService call, so one connection object covers all
     * recorded contexts.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            FsLog.d("底层服务通讯成功");
            // asInterface wraps the raw binder. From here on the wrapper methods forward calls
            // instead of returning their defaults.
            parkingApronInterface = ParkingApronInterface.Stub.asInterface(service);
            isServiceConnect = true;
            try {
                // linkToDeath throws if the binder has already died. The exception is only
                // printed, and no death notice is registered for that binder.
                parkingApronInterface.asBinder().linkToDeath(mDeathRecipient, 0); //设置死亡通知
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            FsLog.d("底层服务通讯失败");
            isServiceConnect = false;
            // This rebinds with the application context; unBindService unbinds every context
            // recorded in mBoundContexts, this one included.
            bindService(ContextHolder.application());//失败就重连
        }
    };

    /**
     * 服务死亡通知，重新绑定服务
     */
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            FsLog.d("死亡通知");
            // A binder death and an onServiceDisconnected callback can both call bindService with
            // the application context. The duplicate check in bindService keeps a single entry for
            // it.
            bindService(ContextHolder.application());
        }
    };

    private Timer mTimer;

    /**
     * Runs once per tick. Each block reads one value through its wrapper and notifies listeners
     * only when it differs from the cached copy. String values that come back empty are skipped,
     * so an unbound or failing service leaves listeners with the last text. Int and boolean values
     * are not filtered: losing the service reports isConnect(false), a cover state of 0 and
     * temperatures of -999 as changes.
     */
    private void updateConfig() {
        boolean isconnect = isConnect();
        if (isconnect != mApronConfig.isConnect()) {
            mApronConfig.setConnect(isconnect);
            for (ParkingApronObservable tmpObservable : mListenerList) {
                tmpObservable.isConnect(isconnect);
            }
        }
        boolean initok = isInitOk();
        if (initok != mApronConfig.isInitOk()) {
            mApronConfig.setInitOk(initok);
            for (ParkingApronObservable tmpObservable : mListenerList) {
                tmpObservable.initChange(initok);
            }
        }
        // Stored on every tick but never announced to listeners, so readers must pull it from
        // getmApronConfig.
        boolean triggerUsbEnable = isTriggerUsbEnable();
        mApronConfig.setTriggerUsbEnable(triggerUsbEnable);
        int mCoverState = getCoverState();
        if (mApronConfig.getCoverState() != mCoverState) {
            mApronConfig.setCoverState(mCoverState);
            for (ParkingApronObservable tmpObservable : mListenerList) {
                tmpObservable.coverChange(mCoverState);
            }
        }
        int gzjgState = getmGzjgState();
        if (mApronConfig.getmGzjgState() != gzjgState) {
            mApronConfig.setmGzjgState(gzjgState);
            for (ParkingApronObservable tmpObservable : mListenerList) {
                tmpObservable.gzjgChange(gzjgState);
            }
        }
        int mChargingStatus = getmChargingState();
        if (mApronConfig.getmChargingState() != mChargingStatus) {
            mApronConfig.setmChargingState(mChargingStatus);
            for (ParkingApronObservable tmpObservable : mListenerList) {
                tmpObservable.chargingChange(mChargingStatus);
            }
        }
        String voltage = voltageChange();
        if (!TextUtils.isEmpty(voltage) && !mApronConfig.getmVoltage().equals(voltage)) {
            mApronConfig.setmVoltage(voltage);
            for (ParkingApronObservable tmpObservable : mListenerList) {
                tmpObservable.voltageChange(voltage);
            }
        }
        String ampere = ampereChange();
        if (!TextUtils.isEmpty(ampere) && !mApronConfig.getAmpere().equals(ampere)) {
            mApronConfig.setAmpere(ampere);
            for (ParkingApronObservable tmpObservable : mListenerList) {
                tmpObservable.ampereChange(ampere);
            }
        }

        String sensorErrorCode = getSensorErrorCode();
        if (!TextUtils.isEmpty(sensorErrorCode) && !mApronConfig.getmSensorErrorCode().equals(sensorErrorCode)) {
            mApronConfig.setmSensorErrorCode(sensorErrorCode);
            for (ParkingApronObservable tmpObservable : mListenerList) {
                tmpObservable.sensorErrorCodeChange(sensorErrorCode);
            }
        }
        String mMotorErrorCode = getMotorErrorCode();
        if (!TextUtils.isEmpty(mMotorErrorCode) && !mApronConfig.getmMotorErrorCode().equals(mMotorErrorCode)) {
            mApronConfig.setmMotorErrorCode(mMotorErrorCode);
            for (ParkingApronObservable tmpObservable : mListenerList) {
                tmpObservable.motorErrorCodeChange(mMotorErrorCode);
            }
        }
        int mTemperature = getApronTemperature();
        if (mApronConfig.getmTemperature() != mTemperature) {
            mApronConfig.setmTemperature(mTemperature);
            for (ParkingApronObservable tmpObservable : mListenerList) {
                tmpObservable.apronTemperatureChange(mTemperature);
            }
        }
        int mColdTemperature = getApronColdTemperature();
        if (mApronConfig.getmColdTemperature() != mColdTemperature) {
            mApronConfig.setmColdTemperature(mColdTemperature);
            for (ParkingApronObservable tmpObservable : mListenerList) {
                tmpObservable.apronColdTemperature(mColdTemperature);
            }
        }
        int mHotTemperature = getApronHotTemperature();
        if (mApronConfig.getmHotTemperature() != mHotTemperature) {
            mApronConfig.setmHotTemperature(mHotTemperature);
            for (ParkingApronObservable tmpObservable : mListenerList) {
                tmpObservable.apronHotTemperature(mHotTemperature);
            }
        }
        // The local variable shadows the field of the same name, so the field is reached through
        // this.
        boolean isActionOk = actionIsOk();
        if (isActionOk != this.isActionOk) {
            this.isActionOk = isActionOk;
            for (ParkingApronObservable tmpObservable : mListenerList) {
                tmpObservable.actionChange(isActionOk);
            }
        }
        // Overwritten on every tick without notifying anyone. isStartFly returns this cached
        // value, not a fresh driver call.
        this.isStartFly = isApronStartFly();
        // The apron id comes from UCloudConfig rather than the driver, but it is polled and
        // announced on the same tick.
        String mApronId = UCloudConfig.getInstance().getmApronId();
        if (!this.apronId.equals(mApronId)) {
            this.apronId = mApronId;
            for (ParkingApronObservable tmpObservable : mListenerList) {
                tmpObservable.apronIdUpdate(mApronId);
            }
        }
    }


    /**
     * Every wrapper below follows this pattern. With no bound interface it does nothing; a driver
     * exception is logged and swallowed. Value-returning wrappers then fall back to a fixed
     * default.
     */
    public void heartBeats() {
        if (null != parkingApronInterface) {
            try {
                parkingApronInterface.heartBeats();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
    }

    public void coverOpen() {
        if (null != parkingApronInterface) {
            try {
                parkingApronInterface.coverOpen();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
    }

    public void coverClose() {
        if (null != parkingApronInterface) {
            try {
                parkingApronInterface.coverClose();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
    }

    /**
     * @param status 1表示打开  其他表示关闭
     */
    public void coverOpenClose(int status) {
        // The target cover state follows from status. For example, status 1 waits until
        // getCoverState returns 2, while status 0 or any other value waits for 1.
        int coverStatus = status == 1 ? 2 : 1;
        // If the cover is already in the target state, the method returns without sending a
        // command. Otherwise it sends a command at i = 0 through 60 and sleeps 2000 ms after each
        // one, blocking the caller for up to about 122 s. When unbound, getCoverState returns 0,
        // which matches neither target, so the loop runs to the end while coverOpen and coverClose
        // do nothing.
        for (int i = 0; ; i++) {
            // Goes through getInstance() rather than this, so it reads and drives the singleton's
            // connection.
            if (getInstance().getCoverState() != coverStatus) {
                if (status == 1) {
                    getInstance().coverOpen();
                } else {
                    getInstance().coverClose();
                }
                SystemClock.sleep(2000);
                if (i == 60) {
                    break;
                }
            } else {
                break;
            }
        }

    }

    public void uavOpenClose() {
        if (null != parkingApronInterface) {
            try {
                parkingApronInterface.uavOpenClose();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
    }

    public void remoteOpenClose() {
        if (null != parkingApronInterface) {
            try {
                parkingApronInterface.remoteOpenClose();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
    }

    /**
     * 反复关闭gzjg直到状态为2，最多重试60次
     */
    public void gzjgClose() {
        // Same loop shape as coverOpenClose. Close commands are sent at i = 0 through 60, with a
        // 2000 ms sleep after each, until getmGzjgState equals GZJG_STATE_LOCK.
        for (int i = 0; ; i++) {
            if (getInstance().getmGzjgState() != ParkingApronConstance.GZJG_STATE_LOCK) {
                getInstance().gzjgOpenClose(false);
                SystemClock.sleep(2000);
                if (i == 60) {
                    break;
                }
            } else {
                break;
            }
        }
    }

    public void gzjgOpenClose(boolean open) {
        if (null != parkingApronInterface) {
            try {
                parkingApronInterface.gzjgOpenClose(open);
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
    }

    public void chargingOn() {
        if (null != parkingApronInterface) {
            try {
                parkingApronInterface.chargingOn();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
    }

    public void chargingOff() {
        if (null != parkingApronInterface) {
            try {
                parkingApronInterface.chargingOff();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
    }

    public void setApronColdHotTemperature(int hotTemperature, int coldTemperature) {
        if (null != parkingApronInterface) {
            try {
                parkingApronInterface.setApronColdHotTemperature(hotTemperature, coldTemperature);
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
    }

    public void reboot() {
        if (null != parkingApronInterface) {
            try {
                parkingApronInterface.reboot();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
    }

    /**
     * This is the driver's own answer. While unbound, or after a driver exception, it is false;
     * isServiceConnect does not feed into it.
     */
    public boolean isConnect() {
        if (null != parkingApronInterface) {
            try {
                return parkingApronInterface.isConnect();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
        return false;
    }

    public boolean isInitOk() {
        if (null != parkingApronInterface) {
            try {
                return parkingApronInterface.isInitOk();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
        return false;
    }

    /**
     * 获取舱盖状态
     */
    public int getCoverState() {
        // Returns 0 with no service or on an exception. coverOpenClose never treats 0 as its
        // target state.
        if (null != parkingApronInterface) {
            try {
                return parkingApronInterface.getCoverState();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
        return 0;
    }

    public int getmGzjgState() {
        if (null != parkingApronInterface) {
            try {
                return parkingApronInterface.getGzjgState();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
        return 0;
    }

    public int getmChargingState() {
        if (null != parkingApronInterface) {
            try {
                int status = parkingApronInterface.getChargeState();
                // A driver state of 3 is passed on as 2, so listeners and mApronConfig never see 3
                // from this method.
                if (status == 3) {
                    status = 2;
                }
                return status;
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
        return 0;
    }

    public String voltageChange() {
        if (null != parkingApronInterface) {
            try {
                return parkingApronInterface.voltageChange();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
        // The empty string marks "no reading"; updateConfig skips it instead of announcing it.
        return "";
    }

    public String ampereChange() {
        if (null != parkingApronInterface) {
            try {
                return parkingApronInterface.ampereChange();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
        return "";
    }

    public String getSensorErrorCode() {
        if (null != parkingApronInterface) {
            try {
                return parkingApronInterface.getSensorErrorCode();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
        return "";
    }

    public String getMotorErrorCode() {
        if (null != parkingApronInterface) {
            try {
                return parkingApronInterface.getMotorErrorCode();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
        return "";
    }

    public int getApronTemperature() {
        if (null != parkingApronInterface) {
            try {
                return parkingApronInterface.getApronTemperature();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
        // Returns -999 when unbound or on an exception. updateConfig passes it to listeners like
        // any other temperature change.
        return -999;
    }

    public int getApronColdTemperature() {
        if (null != parkingApronInterface) {
            try {
                return parkingApronInterface.getApronColdTemperature();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
        return -999;
    }

    public int getApronHotTemperature() {
        if (null != parkingApronInterface) {
            try {
                return parkingApronInterface.getApronHotTemperature();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
        return -999;
    }

    /**
     * false covers a driver refusal, no bound service and a driver exception alike, so a caller
     * cannot tell these cases apart.
     */
    public boolean startFly(boolean flag) {
        if (null != parkingApronInterface) {
            try {
                return parkingApronInterface.startFly(flag);
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
        return false;
    }

    public boolean overFly(boolean flag) {
        if (null != parkingApronInterface) {
            try {
                return parkingApronInterface.overFly(flag);
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
        return false;
    }

    public boolean openOrCloseUavRemote(boolean flag) {
        if (null != parkingApronInterface) {
            try {
                return parkingApronInterface.openOrCloseUavRemote(flag);
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
        return false;
    }

    public boolean actionIsOk() {
        if (null != parkingApronInterface) {
            try {
                return parkingApronInterface.actionIsOk();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
        return false;
    }

    public boolean isApronStartFly() {
        if (null != parkingApronInterface) {
            try {
                return parkingApronInterface.isStartFly();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
        return false;
    }

    /**
     * Returns "N/A" when no version can be read.
     */
    public String getApronVersion() {
        if (null != parkingApronInterface) {
            try {
                return parkingApronInterface.getVersionName();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
        return "N/A";
    }

    public boolean chargingOnSmart(boolean enable) {
        if (null != parkingApronInterface) {
            try {
                return parkingApronInterface.chargingOnSmart(enable);
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
        // Like the other wrappers, this reports false when no service is bound. A driver
        // exception also falls through to false.
        return false;
    }

    public void triggerUsbPlug() {
        if (null != parkingApronInterface) {
            try {
                // isFastClick returns true only when at least 5000 ms have passed since the
                // previous attempt, so only then is the USB replug sent.
                if (isFastClick()) {
                    FsLog.d("正在重新插拔USB");
                    parkingApronInterface.triggerUsbPlug();
                } else {
                    FsLog.d("点的太快了");
                }
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
    }

    public boolean isTriggerUsbEnable() {
        if (null != parkingApronInterface) {
            try {
                return parkingApronInterface.isTriggerUsbEnable();
            } catch (Exception e) {
                FsLog.e("机场驱动报错", e);
            }
        }
        return false;
    }

    /**
     * Returns the live object that updateConfig keeps writing to on the polling ticks.
     */
    public ApronConfig getmApronConfig() {
        return mApronConfig;
    }

    public boolean isStartFly() {
        return isStartFly;
    }

    /**
     * The timer is only created in the constructor, so polling does not resume for this instance
     * once it is stopped. The binding and the listeners are left as they are; unBindService
     * releases the service separately.
     */
    public void onDestroy() {
        if (null != mTimer) {
            mTimer.cancel();
        }
        mTimer = null;
        mHandler.clear();
    }

    /**
     * Every call moves lastClickTime, rejected ones included. For example, with calls at 0, 3000
     * and 7000 ms, the second call gets a gap of 3000 and the third a gap of 4000, so both are
     * rejected.
     */
    private boolean isFastClick() {
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (timeD >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentTime;
        return flag;
    }

}
