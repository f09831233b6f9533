/*
 * Returns the fixed string "fabric" as the current target; nothing in this class varies at
 * runtime.
 */
package architectury_inject_bismuth_common_e261a907818140a8bd0c9232849a3191_8765add11862c85540b21dadcbf6506f17d4516388e036aa0ad8ccaef8097673bismuthcommon110devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
