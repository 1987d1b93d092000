// Stand-in for Minecraft's SoundEvents (class_3417).
package net.minecraft;

public final class class_3417 {
    /**
     * Each is a bare object with no id or registration, unlike Minecraft's sound events.
     */
    public static final class_3414 field_14627 = new class_3414();
    public static final class_3414 field_14709 = new class_3414();
    public static final class_3414 field_14821 = new class_3414();
    public static final class_3414 field_14833 = new class_3414();
    public static final class_3414 field_15006 = new class_3414();
    public static final class_3414 field_15038 = new class_3414();
    public static final class_3414 field_15195 = new class_3414();
    public static final class_3414 field_15197 = new class_3414();
    public static final class_3414 field_15228 = new class_3414();
    public static final class_3414 field_19198 = new class_3414();
    public static final class_3414 field_22463 = new class_3414();
}
