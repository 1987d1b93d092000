// Stand-in for Minecraft's LootTable (class_52): pools of weighted entries, rolled into stacks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_52 {
    private final List<class_55> pools;

    private class_52(List<class_55> pools) {
        this.pools = pools;
    }

    /**
     * Needs only a random source; Minecraft's LootTable instead generates from a loot context.
     */
    public List<class_1799> roll(class_5819 random) {
        List<class_1799> stacks = new ArrayList<>();
        for (class_55 pool : pools) pool.roll(random, stacks);
        return stacks;
    }

    /** LootTable.Builder, with Fabric's pool(LootPool). */
    public static final class class_53 {
        private final List<class_55> pools = new ArrayList<>();

        public class_53 pool(class_55 pool) {
            pools.add(pool);
            return this;
        }

        public class_52 build() {
            return new class_52(pools);
        }
    }
}
