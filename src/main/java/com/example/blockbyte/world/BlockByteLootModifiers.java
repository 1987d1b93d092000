/*
 * Hooks Fabric's loot-table modify event so that four specific loot tables each get one extra pool
 * of BlockByte items when they are built. Nothing is added until register runs. After that, each
 * callback compares the table key against fixed constants and leaves every other table unchanged.
 */
package com.example.blockbyte.world;

import com.example.blockbyte.items.BlockByteItems;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.class_39;
import net.minecraft.class_55;
import net.minecraft.class_5662;
import net.minecraft.class_77;

public class BlockByteLootModifiers {
    public static void register() {
        // Adds one extra weighted pool (1-2 rolls) of mod items to selected vanilla loot tables
        LootTableEvents.MODIFY.register((key, tableBuilder, source, registries) -> {
            // The branches exclude each other, so any matching table gains exactly one pool.
            if (class_39.field_356.equals(key) || class_39.field_472.equals(key)) {
                // These values sum to 52, so, read as the weights the comment above names,
                // THERMAL_GEL wins 15 of 52 per roll.
                class_55.class_56 pool = class_55.method_347()
                        .method_352(class_5662.method_32462(1.0F, 2.0F))
                        .method_351(class_77.method_411(BlockByteItems.THERMAL_GEL).method_437(15))
                        .method_351(class_77.method_411(BlockByteItems.CONDUCTIVE_ALLOY).method_437(10))
                        .method_351(class_77.method_411(BlockByteItems.HIGH_PURITY_SILICON).method_437(10))
                        .method_351(class_77.method_411(BlockByteItems.OVERCLOCK_MODULE).method_437(5))
                        .method_351(class_77.method_411(BlockByteItems.MAINTENANCE_KIT).method_437(12));
                // The pool is built only after all entries are chained; it is added alongside the
                // table's existing pools.
                tableBuilder.pool(pool.method_355());
            } else if (class_39.field_38438.equals(key) || class_39.field_274.equals(key)) {
                // Here four entries sum to 25.
                class_55.class_56 pool = class_55.method_347()
                        .method_352(class_5662.method_32462(1.0F, 2.0F))
                        .method_351(class_77.method_411(BlockByteItems.QUANTUM_FRAGMENT).method_437(8))
                        .method_351(class_77.method_411(BlockByteItems.CRYO_COOLING_MODULE).method_437(6))
                        .method_351(class_77.method_411(BlockByteItems.HASH_OPTIMIZER_MODULE).method_437(5))
                        .method_351(class_77.method_411(BlockByteItems.RELIABILITY_MODULE).method_437(6));
                tableBuilder.pool(pool.method_355());
            }
        });
    }
}
