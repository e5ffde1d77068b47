/*
 * An in-process fake of the parking-apron binder interface: a singleton Stub whose methods flip
 * boolean fields and return fixed or field-derived values instead of driving hardware. startFly
 * and overFly run a sequence of those same calls and set mIsContinueRun. While that flag is set,
 * startFly, overFly and chargingOnSmart return false; a message posted to a main-looper handler
 * clears it four seconds later. The state getters encode the flags as integers, and actionIsOk
 * reports the busy flag.
 */
package com.garsalix.djiremotecontrol.debug.virtualapron;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.telnovan.parkingapron.ParkingApronInterface;

/**
 * @Description 机库虚拟实现
 */
public class VirtualParkingApronImpl extends ParkingApronInterface.Stub {
    public static final String TAG = "VirtualParkingApronImpl";
    /**
     * Created eagerly; VirtualDriveService hands out this one instance, so every bind sees the
     * same flags.
     */
    private final static VirtualParkingApronImpl INSTANCE = new VirtualParkingApronImpl();

    private VirtualParkingApronImpl() {

    }

    public static VirtualParkingApronImpl getInstance() {
        return INSTANCE;
    }


    /**
     * All flags start false, so the first toggle of the uav or remote flag sets it to true.
     */
    private boolean mCoverOpen = false;
    private boolean mUavOpen = false;
    private boolean mRemoteOpen = false;
    private boolean mGzjgOpen = false;
    private boolean mChargingOn = false;
    private boolean mIsStartFly = false;
    private boolean mIsContinueRun = false;
    /**
     * These values are returned by the temperature getters until temperatureSet or
     * setApronColdHotTemperature change them.
     */
    private int mApronTemperature = 33;
    private int mHotTemperature = 44;
    private int mColdTemperature = 55;

    /**
     * Bound to the main looper, so the reset runs on the main thread whatever thread posted it;
     * any message clears the busy flag.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mIsContinueRun = false;
        }
    };


    @Override
    public boolean isConnect() throws RemoteException {
        // Always true, since there is no connection to check.
        return true;
    }


    @Override
    public boolean isInitOk() throws RemoteException {
        return true;
    }

    @Override
    public void heartBeats() throws RemoteException {

    }

    @Override
    public void coverOpen() throws RemoteException {
        mCoverOpen = true;
    }

    @Override
    public void coverClose() throws RemoteException {
        mCoverOpen = false;
    }

    @Override
    public void uavOpenClose() throws RemoteException {
        // Charging is switched off before the toggle, so after this call charging is off whichever
        // way the uav flag went.
        chargingOff();
        mUavOpen = !mUavOpen;
    }

    @Override
    public void remoteOpenClose() throws RemoteException {
        // Unlike gzjgOpenClose, this flips the flag rather than setting it.
        mRemoteOpen = !mRemoteOpen;
    }

    @Override
    public void gzjgOpenClose(boolean open) throws RemoteException {
        mGzjgOpen = open;
    }

    @Override
    public void chargingOn() throws RemoteException {
        mChargingOn = true;
    }

    @Override
    public void chargingOff() throws RemoteException {
        mChargingOn = false;
    }

    @Override
    public void temperatureSet(int temperature) throws RemoteException {
        mApronTemperature = temperature;
    }

    @Override
    public void getTemperature() throws RemoteException {

    }

    @Override
    public void reboot() throws RemoteException {
        Log.d(TAG, "reboot: ");
    }

    /**
     * With withUav, gzjg goes false and then true, so it ends open either way, while the remote
     * and uav flags flip; from the start state both become true. The cover ends open.
     */
    @Override
    public boolean startFly(boolean withUav) throws RemoteException {
        Log.d(TAG, "startFly: ");
        // While an earlier sequence is within its four-second window, the call returns false and
        // changes nothing.
        if (!mIsContinueRun) {
            mIsStartFly = true;
            mIsContinueRun = true;
            //打开机库门
            coverOpen();
            if (withUav) {
                //关闭光轴
                gzjgOpenClose(false);
                //展开遥控器
                remoteOpenClose();
                //展开无人机
                uavOpenClose();
            }
            //打开光轴
            gzjgOpenClose(true);
            // After 4000 ms the handler clears mIsContinueRun; until then actionIsOk returns true.
            mHandler.sendEmptyMessageDelayed(0, 1000 * 4);
            return true;
        } else {
            return false;
        }

    }

    /**
     * With withUav, uavOpenClose first forces charging off and chargingOn then sets it, so
     * charging ends on. The cover is closed through coverOpenClose(2) before the remote flag
     * flips.
     */
    @Override
    public boolean overFly(boolean withUav) throws RemoteException {
        Log.d(TAG, "overFly: ");
        if (!mIsContinueRun) {
            mIsStartFly = false;
            mIsContinueRun = true;
            //关闭光轴
            gzjgOpenClose(false);
            //收起无人机
            if (withUav) {
                uavOpenClose();
                //无人机充电
                chargingOn();
            }
            //关闭上下盖
            coverOpenClose(2);
            if (withUav) {
                //收起遥控器
                remoteOpenClose();
            }
            mHandler.sendEmptyMessageDelayed(0, 1000 * 4);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void machineProjectTime(int time) throws RemoteException {

    }

    /**
     * There is no busy check. The remote and uav flags flip whatever isOpen is, and isOpen only
     * decides whether charging ends on, since uavOpenClose has already turned it off.
     */
    @Override
    public boolean openOrCloseUavRemote(boolean isOpen) throws RemoteException {
        gzjgOpenClose(false);
        remoteOpenClose();
        uavOpenClose();
        if (isOpen) {
            chargingOn();
        }
        return true;
    }

    @Override
    public void operatorAirConditioner(boolean on) throws RemoteException {

    }

    @Override
    public void setApronColdHotTemperature(int hotTemperature, int coldTemperature) throws RemoteException {
        mHotTemperature = hotTemperature;
        mColdTemperature = coldTemperature;
    }

    @Override
    public int getCoverState() throws RemoteException {
        // 2 means open and 1 means closed; coverOpenClose relies on this encoding.
        return mCoverOpen ? 2 : 1;
    }

    @Override
    public int getGzjgState() throws RemoteException {
        // The encoding is reversed from the cover's: 1 means open and 2 means closed.
        return mGzjgOpen ? 1 : 2;
    }

    @Override
    public int getChargeState() throws RemoteException {
        // 3 means charging and 0 means not charging.
        return mChargingOn ? 3 : 0;
    }

    @Override
    public String voltageChange() throws RemoteException {
        // The voltage, current and both error codes are fixed strings.
        return "1.111";
    }

    @Override
    public String ampereChange() throws RemoteException {
        return "2.222";
    }

    @Override
    public String getSensorErrorCode() throws RemoteException {
        return "00000000";
    }

    @Override
    public String getMotorErrorCode() throws RemoteException {
        return "00000000";
    }

    @Override
    public boolean actionIsOk() throws RemoteException {
        // True from the start of a startFly or overFly sequence until the delayed handler message
        // clears it.
        return mIsContinueRun;
    }

    @Override
    public boolean isStartFly() throws RemoteException {
        return mIsStartFly;
    }

    @Override
    public int getApronTemperature() throws RemoteException {
        return mApronTemperature;
    }

    @Override
    public int getApronColdTemperature() throws RemoteException {
        return mColdTemperature;
    }

    @Override
    public int getApronHotTemperature() throws RemoteException {
        return mHotTemperature;
    }

    @Override
    public String getVersionName() throws RemoteException {
        return "Fake_V1.1";
    }

    @Override
    public boolean isTriggerUsbEnable() throws RemoteException {
        return false;
    }

    @Override
    public void triggerUsbPlug() throws RemoteException {
        Log.d(TAG, "triggerUsbPlug: ");
    }

    @Override
    public boolean chargingOnSmart(boolean withUav) throws RemoteException {
        // The busy flag blocks this call, but the call neither sets the flag nor schedules its
        // reset.
        if (!mIsContinueRun) {
            gzjgOpenClose(false);
            if (withUav) {
                remoteOpenClose();
                uavOpenClose();
            }
            chargingOn();
            return true;
        }
        return false;
    }

    // dir 1 opens the cover, any other value closes it
    private void coverOpenClose(int dir) throws RemoteException {
        // Maps the direction to the getCoverState value to wait for. Because coverOpen and
        // coverClose set the flag at once, the loop body runs at most once.
        int expectState = dir == 1 ? 2 : 1;
        while (getCoverState() != expectState) {
            if (dir == 1) {
                coverOpen();
            } else {
                coverClose();
            }
        }
    }
}
