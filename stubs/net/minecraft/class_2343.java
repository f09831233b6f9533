// Stand-in for Minecraft's block-entity block.
package net.minecraft;

public interface class_2343 {
}
