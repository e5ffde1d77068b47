// Stand-in for the DJI Mobile SDK v4 aircraft attitude in degrees (simulated aircraft).
package dji.common.flightcontroller;

public class Attitude {
    public double pitch;
    public double roll;
    public double yaw;

    public Attitude(double pitch, double roll, double yaw) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
    }

    @Override
    public String toString() {
        return "Attitude{pitch=" + pitch + ", roll=" + roll + ", yaw=" + yaw + "}";
    }
}
