package com.jaldanor.tantalum.cache;

import net.minecraft.class_1922;
import net.minecraft.class_265;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * One cache slot: a packed position, the level, context and state it was computed for, the shape returned
 * then.
 */
public class CacheNode {
    public final long pos;
    public final class_1922 level;
    public final class_3726 context;
    public final class_4970.class_4971 state;
    public final class_265 shape;

    public CacheNode(long pos, class_1922 level, class_3726 context, class_4970.class_4971 state, class_265 shape) {
        this.pos = pos;
        this.level = level;
        this.context = context;
        this.state = state;
        this.shape = shape;
    }
}
