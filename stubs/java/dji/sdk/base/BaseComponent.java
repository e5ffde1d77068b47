// Stand-in for the DJI Mobile SDK v4 component base (simulated aircraft; GUIDE section 2).
package dji.sdk.base;

public abstract class BaseComponent {
    public abstract boolean isConnected();
}
