// Stand-in for the DJI Mobile SDK v4 error type (simulated aircraft).
package dji.common.error;

public class DJIError {
    /** Code of errors the simulated aircraft raises when a command's parameters are out of range. */
    public static final int CODE_PARAM_ILLEGAL = -1001;
    /** Code of errors raised when a command does not fit the aircraft's current state. */
    public static final int CODE_EXECUTION_FAILED = -1002;

    private String mDescription;
    private final int mErrorCode;

    public DJIError(String description, int errorCode) {
        mDescription = description;
        mErrorCode = errorCode;
    }

    public static DJIError paramIllegal(String description) {
        return new DJIError(description, CODE_PARAM_ILLEGAL);
    }

    public static DJIError executionFailed(String description) {
        return new DJIError(description, CODE_EXECUTION_FAILED);
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + mErrorCode + ", description=" + mDescription + "}";
    }
}
