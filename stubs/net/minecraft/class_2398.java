// Stand-in for Minecraft's ParticleTypes (class_2398).
package net.minecraft;

public final class class_2398 {
    public static final class_2400 field_11237 = new class_2400();
    public static final class_2400 field_11251 = new class_2400();
    public static final class_2400 field_17430 = new class_2400();
    public static final class_2400 field_28013 = new class_2400();
    public static final class_2400 field_29643 = new class_2400();
    public static final class_2400 field_29644 = new class_2400();
}
