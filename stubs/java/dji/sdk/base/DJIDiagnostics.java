// Stand-in for the DJI Mobile SDK v4 diagnostics message (simulated aircraft).
package dji.sdk.base;

import java.util.List;

public class DJIDiagnostics {
    public interface DiagnosticsInformationCallback {
        void onUpdate(List<DJIDiagnostics> diagnostics);
    }

    private final int mCode;
    private final int mComponentIndex;
    private final String mReason;
    private final String mSolution;

    public DJIDiagnostics(int code, int componentIndex, String reason, String solution) {
        mCode = code;
        mComponentIndex = componentIndex;
        mReason = reason;
        mSolution = solution;
    }

    public int getCode() {
        return mCode;
    }

    public int getComponentIndex() {
        return mComponentIndex;
    }

    public String getReason() {
        return mReason;
    }

    public String getSolution() {
        return mSolution;
    }
}
