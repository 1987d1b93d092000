// Stand-in for Minecraft's DamageSources (class_8109).
package net.minecraft;

public final class class_8109 {
    /** hotFloor. */
    public class_1282 method_48820() {
        return new class_1282("hotFloor");
    }
}
