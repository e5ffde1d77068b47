package com.garsalix.djiremotecontrol.apron;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's paused clock makes SystemClock.sleep return at once, while on the phone it blocks
 * the calling thread. The timed task paces itself with it (waiting for the aircraft, one watchdog
 * per stage), so without a real pause every watchdog fires before its stage can answer. Here a
 * sleep blocks for a tenth of its time and moves the clock by the whole time: the app runs ten
 * times faster, as the simulated aircraft does with dji.sim.timeScale.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class PacedSystemClock extends ShadowPausedSystemClock {
    static final int SCALE = 10;

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis / SCALE);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowPausedSystemClock.sleep(millis);
    }
}
