// Stand-in for the DJI Mobile SDK v4 camera keys (simulated aircraft).
package dji.keysdk;

public class CameraKey extends DJIKey {
    public static final String SDCARD_IS_INSERTED = "SDCardIsInserted";

    private CameraKey(String param, int index) {
        super(index, param);
    }

    public static CameraKey create(String param) {
        return new CameraKey(param, 0);
    }

    public static CameraKey create(String param, int componentIndex) {
        return new CameraKey(param, componentIndex);
    }
}
