// Stand-in for the DJI Mobile SDK v4 aircraft (one simulated Matrice 300 RTK).
package dji.sdk.products;

import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.keysdk.CameraKey;
import dji.keysdk.DJIKey;
import dji.keysdk.FlightControllerKey;
import dji.sdk.airlink.AirLink;
import dji.sdk.base.BaseComponent;
import dji.sdk.base.BaseProduct;
import dji.sdk.base.DJIDiagnostics;
import dji.sdk.base.Sim;
import dji.sdk.battery.Battery;
import dji.sdk.camera.Camera;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.gimbal.Gimbal;
import dji.sdk.media.MediaManager;
import dji.sdk.mission.MissionControl;
import dji.sdk.remotecontroller.RemoteController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A Matrice 300 RTK with a Zenmuse H20T, an OcuSync link, one battery and a remote controller.
 * While connected a daemon thread advances it every dji.sim.tick.ms (real) milliseconds by
 * tick × dji.sim.timeScale simulated seconds and pushes the state callbacks: flight controller,
 * gimbal and camera system state every step, battery, storage, RTK, IMU and the remote
 * controller every fifth step. Start point: system properties dji.sim.latitude and
 * dji.sim.longitude (default 36.093502, 120.372360), on the ground.
 */
public class Aircraft extends BaseProduct {
    private static final double DEFAULT_LATITUDE = 36.093502;
    private static final double DEFAULT_LONGITUDE = 120.372360;

    private final FlightController mFlightController;
    private final Camera mCamera;
    private final Gimbal mGimbal;
    private final Battery mBattery;
    private final AirLink mAirLink;
    private final RemoteController mRemoteController;

    private volatile boolean mConnected;
    private ScheduledExecutorService mTicker;
    private DJIDiagnostics.DiagnosticsInformationCallback mDiagnosticsCallback;
    private List<DJIDiagnostics> mLastDiagnostics = Collections.emptyList();
    private long mSteps;
    private double mSimTime;

    public Aircraft() {
        double latitude = doubleProperty("dji.sim.latitude", DEFAULT_LATITUDE);
        double longitude = doubleProperty("dji.sim.longitude", DEFAULT_LONGITUDE);
        mFlightController = new FlightController(this, latitude, longitude);
        mCamera = new Camera(this);
        mGimbal = new Gimbal(this);
        mBattery = new Battery(this);
        mAirLink = new AirLink(this);
        mRemoteController = new RemoteController(this);
    }

    private static double doubleProperty(String name, double defaultValue) {
        try {
            return Double.parseDouble(System.getProperty(name, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public Model getModel() {
        // This stub always reports the Matrice 300 RTK, whereas the SDK reports the model of
        // whichever aircraft is actually connected.
        return Model.MATRICE_300_RTK;
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    @Override
    public void getName(CommonCallbacks.CompletionCallbackWith<String> callback) {
        // The name comes from the dji.sim.name system property (default "M300 RTK") instead of
        // being read from the aircraft as in the SDK; while disconnected the answer carries a
        // not-connected error.
        Sim.answer(callback, System.getProperty("dji.sim.name", "M300 RTK"), mConnected ? null : Sim.notConnected());
    }

    public FlightController getFlightController() {
        return mFlightController;
    }

    @Override
    public Camera getCamera() {
        return mCamera;
    }

    public List<Camera> getCameras() {
        return Collections.singletonList(mCamera);
    }

    @Override
    public Gimbal getGimbal() {
        return mGimbal;
    }

    public List<Gimbal> getGimbals() {
        return Collections.singletonList(mGimbal);
    }

    @Override
    public Battery getBattery() {
        return mBattery;
    }

    @Override
    public AirLink getAirLink() {
        return mAirLink;
    }

    public RemoteController getRemoteController() {
        return mRemoteController;
    }

    /** The current diagnostics are delivered at once, then on every change. */
    @Override
    public void setDiagnosticsInformationCallback(DJIDiagnostics.DiagnosticsInformationCallback callback) {
        List<DJIDiagnostics> current;
        synchronized (Sim.LOCK) {
            mDiagnosticsCallback = callback;
            current = diagnostics();
            mLastDiagnostics = current;
        }
        if (callback != null) callback.onUpdate(new ArrayList<>(current));
    }

    // ---------------------------------------------------------------- simulation (not SDK API)

    public BaseComponent getComponent(ComponentKey key) {
        switch (key) {
            case FLIGHT_CONTROLLER:
                return mFlightController;
            case CAMERA:
                return mCamera;
            case GIMBAL:
                return mGimbal;
            case BATTERY:
                return mBattery;
            case AIR_LINK:
                return mAirLink;
            default:
                return mRemoteController;
        }
    }

    public double simTime() {
        return mSimTime;
    }

    public synchronized void simConnect() {
        mConnected = true;
        final long period = Sim.tickMillis();
        mTicker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "dji-sim-aircraft");
                thread.setDaemon(true);
                return thread;
            }
        });
        mTicker.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    step(period / 1000.0 * Sim.timeScale());
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }, period, period, TimeUnit.MILLISECONDS);
    }

    public synchronized void simDisconnect() {
        mConnected = false;
        if (mTicker != null) {
            mTicker.shutdownNow();
            mTicker = null;
        }
        Sim.flush();
    }

    /** One simulation step of dt simulated seconds, then the state pushes outside the lock. */
    private void step(double dt) {
        synchronized (Sim.LOCK) {
            if (!mConnected) return;
            mSteps++;
            mSimTime += dt;
            boolean slow = mSteps % 5 == 0;
            mFlightController.simTick(dt);
            mBattery.simTick(dt, mFlightController.simAreMotorsOn());
            mGimbal.simTick(dt);
            mCamera.simTick(dt);
            // State first, so mission and timeline listeners read the state of this step.
            mFlightController.simQueueState(slow);
            mGimbal.simQueueState();
            mCamera.simQueueState(slow);
            MissionControl.getInstance().simTick(this, dt);
            if (slow) {
                mBattery.simQueueState();
                mRemoteController.simQueueState();
                queueDiagnosticsIfChanged();
            }
        }
        Sim.flush();
    }

    private void queueDiagnosticsIfChanged() {
        final DJIDiagnostics.DiagnosticsInformationCallback callback = mDiagnosticsCallback;
        List<DJIDiagnostics> current = diagnostics();
        if (sameCodes(current, mLastDiagnostics)) return;
        mLastDiagnostics = current;
        if (callback == null) return;
        final List<DJIDiagnostics> copy = new ArrayList<>(current);
        Sim.post(new Runnable() {
            @Override
            public void run() {
                callback.onUpdate(copy);
            }
        });
    }

    private static boolean sameCodes(List<DJIDiagnostics> a, List<DJIDiagnostics> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).getCode() != b.get(i).getCode()) return false;
        }
        return true;
    }

    /** Diagnostics derived from the state: battery warnings, SD card space, IMU calibration. */
    private List<DJIDiagnostics> diagnostics() {
        List<DJIDiagnostics> list = new ArrayList<>();
        int charge = mBattery.simChargePercent();
        if (charge <= mFlightController.simSeriousLowBatteryWarningThreshold()) {
            list.add(new DJIDiagnostics(3001, 0, "Battery level critically low.", "Land the aircraft now."));
        } else if (charge <= mFlightController.simLowBatteryWarningThreshold()) {
            list.add(new DJIDiagnostics(3000, 0, "Battery level low.", "Return home soon."));
        }
        if (MediaManager.remainingMB() < 10) {
            list.add(new DJIDiagnostics(5001, 0, "SD card full.", "Format the SD card or replace it."));
        }
        if (mFlightController.simIsImuCalibrating()) {
            list.add(new DJIDiagnostics(1001, 0, "IMU calibrating.", "Wait until the calibration ends."));
        }
        return list;
    }

    /** Values of the key-value interface (called under Sim.LOCK); null when not known. */
    public Object getKeyValue(DJIKey key) {
        String param = key.getParam();
        if (key instanceof FlightControllerKey) {
            FlightController fc = mFlightController;
            switch (param) {
                case FlightControllerKey.AIRCRAFT_LOCATION_LATITUDE:
                    return fc.simLatitude();
                case FlightControllerKey.AIRCRAFT_LOCATION_LONGITUDE:
                    return fc.simLongitude();
                case FlightControllerKey.HOME_LOCATION_LATITUDE:
                    return fc.simIsHomeSet() ? fc.simHomeLatitude() : null;
                case FlightControllerKey.HOME_LOCATION_LONGITUDE:
                    return fc.simIsHomeSet() ? fc.simHomeLongitude() : null;
                case FlightControllerKey.REMAINING_FLIGHT_TIME:
                    // Seconds of flight left above the serious low battery level (30 min per 100%).
                    return Math.max(0, (mBattery.simChargePercent() - fc.simSeriousLowBatteryWarningThreshold()) * 18);
                case FlightControllerKey.TIME_NEEDED_TO_GO_HOME:
                    return fc.simIsHomeSet() ? fc.simTimeNeededToGoHome() : null;
                default:
                    return null;
            }
        }
        if (key instanceof CameraKey && key.getIndex() == 0 && CameraKey.SDCARD_IS_INSERTED.equals(param)) {
            return Boolean.TRUE;
        }
        return null;
    }
}
