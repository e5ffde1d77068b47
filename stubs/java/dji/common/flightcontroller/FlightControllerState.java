// Stand-in for the DJI Mobile SDK v4 flight controller state snapshot (simulated aircraft).
package dji.common.flightcontroller;

/** One snapshot of the simulated flight controller, made on each state push. */
public class FlightControllerState {
    public interface Callback {
        void onUpdate(FlightControllerState state);
    }

    LocationCoordinate3D mAircraftLocation;
    Attitude mAttitude;
    FlightMode mFlightMode;
    GoHomeExecutionState mGoHomeExecutionState;
    boolean mFlying;
    boolean mMotorsOn;
    float mVelocityX;
    float mVelocityY;
    float mVelocityZ;
    boolean mUltrasonicBeingUsed;
    float mUltrasonicHeightInMeters;
    int mSatelliteCount;
    boolean mLandingConfirmationNeeded;

    public FlightControllerState(LocationCoordinate3D aircraftLocation, Attitude attitude, FlightMode flightMode,
                                 GoHomeExecutionState goHomeExecutionState, boolean flying, boolean motorsOn,
                                 float velocityX, float velocityY, float velocityZ, int satelliteCount) {
        mAircraftLocation = aircraftLocation;
        mAttitude = attitude;
        mFlightMode = flightMode;
        mGoHomeExecutionState = goHomeExecutionState;
        mFlying = flying;
        mMotorsOn = motorsOn;
        mVelocityX = velocityX;
        mVelocityY = velocityY;
        mVelocityZ = velocityZ;
        mSatelliteCount = satelliteCount;
        // The downward ultrasonic sensor reads below 5 m while flying.
        float altitude = aircraftLocation.getAltitude();
        // Derived from altitude in this stub rather than read from a sensor: flying at 3.2 m gives
        // true with height 3.2, while 5 m, or any height on the ground, gives false and 0.
        mUltrasonicBeingUsed = flying && altitude < 5;
        mUltrasonicHeightInMeters = mUltrasonicBeingUsed ? altitude : 0;
    }

    public LocationCoordinate3D getAircraftLocation() {
        return mAircraftLocation;
    }

    public Attitude getAttitude() {
        return mAttitude;
    }

    public FlightMode getFlightMode() {
        return mFlightMode;
    }

    public GoHomeExecutionState getGoHomeExecutionState() {
        return mGoHomeExecutionState;
    }

    public boolean isFlying() {
        return mFlying;
    }

    public boolean areMotorsOn() {
        return mMotorsOn;
    }

    /** North speed, m/s. */
    public float getVelocityX() {
        return mVelocityX;
    }

    /** East speed, m/s. */
    public float getVelocityY() {
        return mVelocityY;
    }

    /** Down speed, m/s (negative while climbing). */
    public float getVelocityZ() {
        return mVelocityZ;
    }

    public boolean isUltrasonicBeingUsed() {
        return mUltrasonicBeingUsed;
    }

    public float getUltrasonicHeightInMeters() {
        return mUltrasonicHeightInMeters;
    }

    public int getSatelliteCount() {
        return mSatelliteCount;
    }

    public void setIslandingConfirmationNeeded(boolean needed) {
        mLandingConfirmationNeeded = needed;
    }
}
