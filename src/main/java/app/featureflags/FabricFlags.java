/*
 * Final flag set built from three switches, where bridgelessMode overrides the other two. It is
 * also handed to BridgelessFlags, and it turns on the Fabric renderer, Fabric interop and
 * TurboModules regardless of fabric and turboModules. For example, new FabricFlags(false, true,
 * false) reports all of these true, while (true, false, false) enables only the renderer and
 * interop.
 */
package app.featureflags;

public final class FabricFlags extends BridgelessFlags {
    private final boolean fabric;
    private final boolean bridgelessMode;
    private final boolean turboModules;

    public FabricFlags(boolean fabric, boolean bridgelessMode, boolean turboModules) {
        super(bridgelessMode);
        this.fabric = fabric;
        this.bridgelessMode = bridgelessMode;
        this.turboModules = turboModules;
    }

    @Override
    public boolean enableFabricRenderer() {
        return this.bridgelessMode || this.fabric;
    }

    @Override
    public boolean useFabricInterop() {
        return this.bridgelessMode || this.fabric;
    }

    @Override
    public boolean useShadowNodeStateOnClone() {
        // Stays on for every combination of switches.
        return true;
    }

    @Override
    public boolean useTurboModules() {
        return this.bridgelessMode || this.turboModules;
    }
}
