// Stand-in for the DJI Mobile SDK v4 air link (simulated OcuSync link of an M300).
package dji.sdk.airlink;

import dji.sdk.base.BaseComponent;
import dji.sdk.products.Aircraft;

public class AirLink extends BaseComponent {
    private final Aircraft mAircraft;
    private final OcuSyncLink mOcuSyncLink;

    public AirLink(Aircraft aircraft) {
        mAircraft = aircraft;
        mOcuSyncLink = new OcuSyncLink(aircraft);
    }

    @Override
    public boolean isConnected() {
        return mAircraft.isConnected();
    }

    /**
     * Always true here, whatever the product, whereas the SDK reports whether the connected
     * product's link is OcuSync.
     */
    public boolean isOcuSyncLinkSupported() {
        return true;
    }

    public boolean isLightbridgeLinkSupported() {
        return false;
    }

    public OcuSyncLink getOcuSyncLink() {
        return mOcuSyncLink;
    }

    public LightbridgeLink getLightbridgeLink() {
        return null;
    }
}
