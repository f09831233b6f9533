/*
 * Fabric calls onInitialize at mod startup, and this entrypoint only forwards that call to the
 * shared Tantalum.init() hook.
 */
package com.jaldanor.tantalum.fabric;

import com.jaldanor.tantalum.Tantalum;

import net.fabricmc.api.ModInitializer;

/// Fabric common entrypoint for Tantalum.
public final class TantalumFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        Tantalum.init();
    }
}
