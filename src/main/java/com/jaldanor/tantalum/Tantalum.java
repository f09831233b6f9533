package com.jaldanor.tantalum;

/// Shared entrypoint stub — all logic lives in dedicated mixin classes.
public final class Tantalum {
    public static final String MOD_ID = "tantalum";

    /**
     * Called once from the Fabric entrypoint, and does nothing.
     */
    public static void init() {
    }
}
