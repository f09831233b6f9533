/*
 * Checks that the block state's collision-shape method gives back the very same shape object only
 * when the same state asks again for the same position on the same thread, and never for a block
 * that implements class_2343. The JUnit method boots Knot and then runs Checks inside Knot.LOADER,
 * because only classes that loader defines go through Mixin.
 */
package com.jaldanor.tantalum;

import static org.junit.Assert.*;

import java.util.concurrent.CompletableFuture;
import net.fabricmc.loader.Knot;
import net.minecraft.*;
import org.junit.Test;

public class CollisionShapeCacheTest {
    @Test
    public void cachesPlainBlockShapesPerPositionStateAndThread() throws Exception {
        // main must run first so that the Mixin transformer exists; Checks is then loaded by name
        // through Knot.LOADER, which defines its own copy, so only the shared Runnable type can
        // bridge the two loaders.
        Knot.main(new String[0]);
        ((Runnable) Class.forName(Checks.class.getName(), true, Knot.LOADER).getConstructor().newInstance()).run();
    }

    public static class Checks implements Runnable {
        static class EntityBlock extends class_2248 implements class_2343 {}

        @Override
        public void run() {
            class_2338 pos = new class_2338(7);
            class_4970.class_4971 state = new class_4970.class_4971(new class_2248());
            class_265 shape = state.method_26194(null, pos, null);
            assertSame(shape, state.method_26194(null, pos, null));

            class_4970.class_4971 entity = new class_4970.class_4971(new EntityBlock());
            assertNotSame(entity.method_26194(null, pos, null), entity.method_26194(null, pos, null));

            // A record equal to state, since it holds the same block, must still not reuse state's
            // cached shape.
            class_4970.class_4971 other = new class_4970.class_4971(state.method_26204());
            assertNotSame(shape, shape = other.method_26194(null, pos, null));

            other.method_26194(null, new class_2338(7 + 4096), null); // the same slot as 7
            // Looking up the colliding position evicted the entry for 7, so asking for 7 again
            // builds a fresh shape.
            assertNotSame(shape, shape = other.method_26194(null, pos, null));

            // The same state and position asked on another thread gets its own instance, so the
            // cache is per thread.
            assertNotSame(shape, CompletableFuture.supplyAsync(() -> other.method_26194(null, pos, null)).join());
        }
    }
}
