// Stand-in for Minecraft's LootTables (class_39): the chest tables the mod adds to.
package net.minecraft;

import java.util.List;

public final class class_39 {
    public static final class_5321<class_52> field_356 = chest("chests/simple_dungeon");
    public static final class_5321<class_52> field_472 = chest("chests/abandoned_mineshaft");
    public static final class_5321<class_52> field_38438 = chest("chests/ancient_city");
    public static final class_5321<class_52> field_274 = chest("chests/end_city_treasure");

    public static final List<class_5321<class_52>> CHESTS = List.of(field_356, field_472, field_38438, field_274);

    private static class_5321<class_52> chest(String path) {
        return new class_5321<>(class_2960.method_60655("minecraft", "loot_table"), class_2960.method_60655("minecraft", path));
    }
}
