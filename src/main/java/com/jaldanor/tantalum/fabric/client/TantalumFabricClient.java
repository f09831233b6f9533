package com.jaldanor.tantalum.fabric.client;

import net.fabricmc.api.ClientModInitializer;

/// Fabric client entrypoint for Tantalum.
public final class TantalumFabricClient implements ClientModInitializer {
    /**
     * Intentionally empty; the client side needs no extra setup.
     */
    @Override
    public void onInitializeClient() {
    }
}
