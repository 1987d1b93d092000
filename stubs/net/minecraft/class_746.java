// Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player as the client sees it.
package net.minecraft;

public final class class_746 {
    private final class_2561 name;

    class_746(class_2561 name) {
        this.name = name;
    }

    /** getName. */
    public class_2561 method_5477() { return name; }
}
