// Stand-in for the DJI SDK bootstrap helper com.secneo.sdk.Helper (no-op).
package com.secneo.sdk;

import android.app.Application;

public class Helper {
    /** The real helper unpacks the SDK's classes; the stand-in's classes are already loaded. */
    public static void install(Application application) {
    }
}
