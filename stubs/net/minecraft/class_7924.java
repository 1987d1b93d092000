// Stand-in for Minecraft's RegistryKeys (class_7924).
package net.minecraft;

/**
 * Holds only the item and block keys.
 */
public final class class_7924 {
    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.ofRegistry("item");
    public static final class_5321<class_2378<class_2248>> field_41254 = class_5321.ofRegistry("block");
}
