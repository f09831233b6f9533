// Stand-in for Minecraft's BlockPos, holding its packed position.
package net.minecraft;

/**
 * Takes the packed long directly; Minecraft's BlockPos is built from x, y, z.
 */
public record class_2338(long method_10063) {
}
