// Stand-in for the DJI Mobile SDK v4 callback interfaces (simulated aircraft).
package dji.common.util;

import dji.common.error.DJIError;

public class CommonCallbacks {
    /** Answers an asynchronous command: error is null on success. */
    public interface CompletionCallback<T extends DJIError> {
        void onResult(T error);
    }

    /** Answers an asynchronous query with its value or an error. */
    public interface CompletionCallbackWith<T> {
        void onSuccess(T value);

        void onFailure(DJIError error);
    }
}
