// Stand-in for Minecraft's AbstractBlock and its AbstractBlockState.
package net.minecraft;

public abstract class class_4970 {
    public record class_4971(class_2248 method_26204) {
        /**
         * Ignores its arguments and returns a new shape; Minecraft asks the block.
         */
        public class_265 method_26194(class_1922 level, class_2338 pos, class_3726 context) {
            return new class_265();
        }
    }
}
