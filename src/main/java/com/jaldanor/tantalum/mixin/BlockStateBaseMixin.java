/*
 * Caches block-state collision shapes in a per-thread, direct-mapped table of 4096 slots keyed by
 * packed block position. A HEAD injection on getCollisionShape returns a stored shape when
 * position, level, context and state all match by identity, skipping the vanilla computation. A
 * RETURN injection stores each non-null computed shape, overwriting whatever its slot held. States
 * whose block is a class_2343 bypass both steps.
 */
package com.jaldanor.tantalum.mixin;

import com.jaldanor.tantalum.cache.CacheNode;

import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_265;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4970.class_4971.class)
public abstract class BlockStateBaseMixin {
    /**
     * Must stay a power of two, otherwise the AND with CACHE_MASK would leave some slots
     * unreachable.
     */
    private static final int CACHE_SIZE = 4096; // 2^12
    private static final int CACHE_MASK = CACHE_SIZE - 1; // Fast modulo via bitwise AND

    // ThreadLocal: each thread has its own independent L1 cache
    private static final ThreadLocal<CacheNode[]> THREAD_CACHE = ThreadLocal.withInitial(() -> new CacheNode[CACHE_SIZE]);

    /**
     * Shadow of the target's method_26204, used to test the state's block type before touching the
     * cache.
     */
    @Shadow
    public abstract class_2248 method_26204();

    // =========================================================
    // TANTALUM FAST L1 CACHE: Direct-Mapped Collision Shape Lookup
    // =========================================================
    @Inject(
        method = "getCollisionShape(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/phys/shapes/CollisionContext;)Lnet/minecraft/world/phys/shapes/VoxelShape;",
        at = @At("HEAD"),
        cancellable = true)
    private void tantalum$fastL1CacheRead(class_1922 level, class_2338 pos, class_3726 context, CallbackInfoReturnable<class_265> cir) {
        // Block-entity blocks aren't cached: their shape can follow the block entity's data.
        if (this.method_26204() instanceof class_2343)
            return;

        // The same packed long is compared on a hit, so two positions sharing a slot are still
        // told apart.
        long posLong = pos.method_10063();
        // Long.hashCode XORs the upper and lower 32 bits, then the mask keeps the low 12 bits; a
        // hash of 0x1234 lands in slot 0x234.
        int index = Long.hashCode(posLong) & CACHE_MASK;

        // Each slot holds one node, so a lookup checks exactly one entry and a collision is
        // resolved only by later overwriting.
        CacheNode node = THREAD_CACHE.get()[index];
        // A hit needs the same position, level, context and state object, so a changed state at
        // that position misses.
        if (node != null && node.pos == posLong && node.state == (Object) this && node.level == level && node.context == context) {
            // Setting the return value on this cancellable HEAD injection ends the call before the
            // vanilla shape is computed.
            cir.setReturnValue(node.shape);
        }
    }

    /**
     * Fires at the target's return and caches the shape just computed, replacing any node already
     * in that slot.
     */
    @Inject(
        method = "getCollisionShape(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/phys/shapes/CollisionContext;)Lnet/minecraft/world/phys/shapes/VoxelShape;",
        at = @At("RETURN"))
    private void tantalum$fastL1CacheWrite(class_1922 level, class_2338 pos, class_3726 context, CallbackInfoReturnable<class_265> cir) {
        if (this.method_26204() instanceof class_2343)
            return;

        class_265 shape = cir.getReturnValue();
        // Null shapes are never stored, so a hit never hands back null from the cache.
        if (shape == null)
            return;

        shape.method_1090();
        long posLong = pos.method_10063();
        int index = Long.hashCode(posLong) & CACHE_MASK;
        // Level, context and state are kept by reference and later compared with ==, and the node
        // holds them strongly until its slot is overwritten.
        THREAD_CACHE.get()[index] = new CacheNode(posLong, level, context, (class_4970.class_4971) (Object) this, shape);
    }

}
