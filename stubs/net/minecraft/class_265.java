// Stand-in for Minecraft's VoxelShape, with no boxes.
package net.minecraft;

public class class_265 {
    public java.util.List<Object> method_1090() {
        return java.util.List.of();
    }
}
