/*
 * Feature flags driven by one bridgeless switch. The switch sets enableBridgelessArchitecture
 * directly, and when true it also forces native view configs and TurboModule interop on. When it
 * is false, those two fall back to the superclass values.
 */
package app.featureflags;

public abstract class BridgelessFlags extends FeatureFlags {
    private final boolean bridgeless;

    public BridgelessFlags(boolean bridgeless) {
        this.bridgeless = bridgeless;
    }

    @Override
    public boolean enableBridgelessArchitecture() {
        return this.bridgeless;
    }

    @Override
    public boolean useNativeViewConfigsInBridgelessMode() {
        return this.bridgeless || super.useNativeViewConfigsInBridgelessMode();
    }

    @Override
    public boolean useTurboModuleInterop() {
        return this.bridgeless || super.useTurboModuleInterop();
    }
}
