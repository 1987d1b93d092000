// Stand-in for Minecraft's Blocks (class_2246): the vanilla blocks the mod and the console use.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air");
    public static final class_2248 field_10382 = register("water");
    public static final class_2248 field_10295 = register("ice");
    public static final class_2248 field_10225 = register("packed_ice");
    public static final class_2248 field_10384 = register("blue_ice");
    public static final class_2248 field_10002 = register("redstone_block");

    private static class_2248 register(String path) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        // Every block is a plain block with default settings; in vanilla water and ice have their
        // own block classes.
        class_2248 block = new class_2248(class_4970.class_2251.method_9637().method_63500(class_5321.method_29179(class_7924.field_41254, id)));
        return class_2378.method_10230(class_7923.field_41175, id, block);
    }

    static void bootstrap() {
    }
}
