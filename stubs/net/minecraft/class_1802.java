// Stand-in for Minecraft's Items (class_1802): the vanilla items that the mod names, the shop and the
// contracts trade, and the console gives.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = register("air", 64);
    public static final class_1792 field_8713 = register("coal", 64);
    public static final class_1792 field_8665 = register("charcoal", 64);
    public static final class_1792 field_8894 = register("blaze_rod", 64);
    public static final class_1792 field_8187 = register("lava_bucket", 1);
    public static final class_1792 field_8550 = register("bucket", 16);
    /**
     * All items here are plain items, so coal_block, redstone_block and player_head place no
     * block, unlike vanilla, where they are block items.
     */
    public static final class_1792 field_8797 = register("coal_block", 64);
    public static final class_1792 field_8583 = register("oak_log", 64);
    public static final class_1792 field_8170 = register("birch_log", 64);
    public static final class_1792 field_8684 = register("spruce_log", 64);
    public static final class_1792 field_8125 = register("jungle_log", 64);
    public static final class_1792 field_8820 = register("acacia_log", 64);
    public static final class_1792 field_8652 = register("dark_oak_log", 64);
    public static final class_1792 field_37512 = register("mangrove_log", 64);
    public static final class_1792 field_42692 = register("cherry_log", 64);
    public static final class_1792 field_8118 = register("oak_planks", 64);
    public static final class_1792 field_8191 = register("birch_planks", 64);
    public static final class_1792 field_8113 = register("spruce_planks", 64);
    public static final class_1792 field_8155 = register("quartz", 64);
    public static final class_1792 field_27022 = register("copper_ingot", 64);
    public static final class_1792 field_8725 = register("redstone", 64);
    public static final class_1792 field_8793 = register("redstone_block", 64);
    public static final class_1792 field_8575 = register("player_head", 64);

    /**
     * The items registered here get no field, unlike vanilla Items, which keeps one per item; code
     * reaches them only by id through the item registry.
     */
    static void bootstrap() {
        // Traded by the exchange and the contracts; the mod names them by id only.
        for (String path : new String[] {"iron_ingot", "gold_ingot", "lapis_lazuli", "diamond", "emerald", "netherite_scrap",
                "stone_bricks", "glass", "obsidian", "crying_obsidian", "sea_lantern", "deepslate_tiles", "ghast_tear",
                "gunpowder", "slime_ball", "shulker_shell", "cooked_beef", "golden_carrot", "golden_apple",
                "enchanted_golden_apple", "experience_bottle", "name_tag", "packed_ice", "ice", "blue_ice"}) {
            register(path, 64);
        }
        register("ender_pearl", 16);
        register("totem_of_undying", 1);
        register("elytra", 1);
    }

    private static class_1792 register(String path, int maxCount) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        class_1792 item = new class_1792(new class_1792.class_1793().method_63686(class_5321.method_29179(class_7924.field_41197, id)).method_7889(maxCount));
        return class_2378.method_10230(class_7923.field_41178, id, item);
    }
}
