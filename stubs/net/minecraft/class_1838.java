// Stand-in for Minecraft's ItemUsageContext (class_1838).
package net.minecraft;

public class class_1838 {
    private final class_1937 world;
    private final class_1657 player;
    private final class_2338 pos;

    /**
     * Takes a bare position, unlike vanilla, which builds the context from a hand and a block hit
     * result.
     */
    public class_1838(class_1937 world, class_1657 player, class_2338 pos) {
        this.world = world;
        this.player = player;
        this.pos = pos;
    }

    /** getWorld. */
    public class_1937 method_8045() { return world; }

    /** getPlayer. */
    public class_1657 method_8036() { return player; }

    /** getBlockPos. */
    public class_2338 method_8037() { return pos; }
}
