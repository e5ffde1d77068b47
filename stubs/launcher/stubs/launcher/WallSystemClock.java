// Host code (not part of the app): the launcher's clock. Robolectric's paused clock makes SystemClock.sleep
// return at once; on a phone it blocks the calling thread while time passes. Here a sleep blocks for its
// whole time and the clock has moved on by at least that much (AppHost.asDevice keeps it with the wall clock).
package stubs.launcher;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class WallSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        long until = SystemClock.uptimeMillis() + millis;
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        long left = until - SystemClock.uptimeMillis();
        if (left > 0) {
            ShadowPausedSystemClock.sleep(left);
        }
    }
}
