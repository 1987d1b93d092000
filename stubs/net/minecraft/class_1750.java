// Stand-in for Minecraft's ItemPlacementContext (class_1750).
package net.minecraft;

public class class_1750 extends class_1838 {
    public class_1750(class_1937 world, class_1657 player, class_2338 pos) {
        super(world, player, pos);
    }

    /** getHorizontalPlayerFacing: players here always face north. */
    public class_2350 method_8042() {
        return class_2350.field_11043;
    }
}
