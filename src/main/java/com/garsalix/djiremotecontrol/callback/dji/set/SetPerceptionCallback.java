/*
 * Reports whether the radar is turned on.
 */
package com.garsalix.djiremotecontrol.callback.dji.set;

public interface SetPerceptionCallback {
    void isRadarOpen(boolean radar);
}
