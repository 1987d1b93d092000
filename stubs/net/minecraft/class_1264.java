// Stand-in for Minecraft's ItemScatterer (class_1264).
package net.minecraft;

public final class class_1264 {
    /** spawn: drops the stack into the world. */
    public static void method_5449(class_1937 world, double x, double y, double z, class_1799 stack) {
        // Drops it whole at the exact point; vanilla splits and scatters it randomly.
        world.dropStack(x, y, z, stack);
    }
}
