// Stand-in for the DJI Mobile SDK v4: shared support of the simulated aircraft (lock, clock, callback delivery).
package dji.sdk.base;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * Not part of the SDK's API: the simulated aircraft's one lock, its clock settings and the queue
 * of callbacks that are delivered outside the lock.
 * System properties: dji.sim.tick.ms (real milliseconds between simulation steps, default 100),
 * dji.sim.timeScale (simulated seconds per real second, default 1).
 */
public final class Sim {
    public static final Object LOCK = new Object();
    private static final List<Runnable> sPending = new ArrayList<>();

    private Sim() {
    }

    public static long tickMillis() {
        return Math.max(10L, Long.getLong("dji.sim.tick.ms", 100L));
    }

    public static double timeScale() {
        try {
            return Math.max(0.01, Double.parseDouble(System.getProperty("dji.sim.timeScale", "1")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** Queues a callback; called under LOCK, delivered by the ticker's flush() once the lock is released. */
    public static void post(Runnable runnable) {
        synchronized (sPending) {
            sPending.add(runnable);
        }
    }

    public static void flush() {
        List<Runnable> runnables;
        synchronized (sPending) {
            if (sPending.isEmpty()) return;
            runnables = new ArrayList<>(sPending);
            sPending.clear();
        }
        for (Runnable runnable : runnables) {
            try {
                runnable.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static void answer(CommonCallbacks.CompletionCallback callback, DJIError error) {
        if (callback != null) callback.onResult(error);
    }

    /** Reads the aircraft's state under the lock. */
    public static <T> T locked(java.util.function.Supplier<T> read) {
        synchronized (LOCK) {
            return read.get();
        }
    }

    /** Stores a setting under the lock unless the command was refused, then answers. */
    public static void store(CommonCallbacks.CompletionCallback callback, DJIError error, Runnable write) {
        if (error == null) {
            synchronized (LOCK) {
                write.run();
            }
        }
        answer(callback, error);
    }

    public static <T> void answer(CommonCallbacks.CompletionCallbackWith<T> callback, T value, DJIError error) {
        if (callback == null) return;
        if (error != null) {
            callback.onFailure(error);
        } else {
            callback.onSuccess(value);
        }
    }

    /** Metres between two WGS84 points (equirectangular; fine for mission distances). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double north = (lat2 - lat1) * METRES_PER_DEGREE;
        double east = (lng2 - lng1) * METRES_PER_DEGREE * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        return Math.sqrt(north * north + east * east);
    }

    /** Degrees clockwise from north, -180..180, from the first point to the second. */
    public static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double north = (lat2 - lat1) * METRES_PER_DEGREE;
        double east = (lng2 - lng1) * METRES_PER_DEGREE * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        return Math.toDegrees(Math.atan2(east, north));
    }

    /** Wraps an angle into -180..180. */
    public static double wrap(double degrees) {
        double d = degrees % 360;
        if (d > 180) d -= 360;
        if (d < -180) d += 360;
        return d;
    }

    public static final double METRES_PER_DEGREE = 111320.0;

    public static DJIError notConnected() {
        return DJIError.executionFailed("The aircraft is not connected.");
    }
}
