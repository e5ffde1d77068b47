// Stand-in for the DJI Mobile SDK v4 SDK manager error (simulated aircraft).
package dji.common.error;

public class DJISDKError extends DJIError {
    public static final DJISDKError REGISTRATION_SUCCESS = new DJISDKError("Registration succeeded.", 0);
    /** The licence check with the maker's server cannot pass: there is no key and no server. */
    public static final DJISDKError REGISTRATION_FAILED =
            new DJISDKError("Registration failed: the app key could not be verified by the server.", -2001);

    public DJISDKError(String description, int errorCode) {
        super(description, errorCode);
    }
}
