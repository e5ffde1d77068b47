// Stand-in for the DJI Mobile SDK v4 component base (simulated aircraft).
package dji.sdk.base;

public abstract class BaseComponent {
    public abstract boolean isConnected();
}
