/*
 * Runs a one-slot fuel burner as a block entity. Each tick counts the current burn down, takes one
 * unit from the fuel stack once the burn runs out, and reports the configured wattage while
 * burning. The block's LIT property is written only when the burning state flips. Every 20 world
 * ticks a burning generator may play a sound and emits particles. The same fuel stack is exposed
 * through a one-slot sided inventory, and it is saved as an item id and count next to the two burn
 * counters.
 */
package com.example.blockbyte.blocks.entity;

import com.example.blockbyte.blocks.BasicGeneratorBlock;
import com.example.blockbyte.blocks.BlockByteBlocks;
import com.example.blockbyte.config.BlockByteConfig;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1278;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

public class BasicGeneratorBlockEntity extends class_2586 implements class_1278 {
    /**
     * The sided inventory and tick() both read and replace this one reference; it starts as the
     * shared empty stack.
     */
    private class_1799 fuel = class_1799.field_8037;
    /**
     * Counts down by one per tick to zero; any positive value means the generator is burning.
     */
    private int burnTimeRemaining = 0;
    /**
     * Length of the burn that was last started, for example 1600, so remaining over duration gives
     * how much of the current burn is left.
     */
    private int burnDuration = 0;

    public BasicGeneratorBlockEntity(class_2338 pos, class_2680 state) {
        super(BlockByteBlocks.BASIC_GENERATOR_ENTITY, pos, state);
    }

    /**
     * Output is all-or-nothing: the configured watts while any tick remains, and 0.0 otherwise.
     * The config is read again on every call.
     */
    public double getPowerOutputWatts() {
        return burnTimeRemaining > 0 ? BlockByteConfig.get().basicGeneratorWatts : 0.0;
    }

    public boolean isBurning() { return burnTimeRemaining > 0; }
    public int getBurnTimeRemaining() { return burnTimeRemaining; }
    public int getBurnDuration() { return burnDuration; }
    public class_1799 getFuel() { return fuel; }

    public void setFuel(class_1799 stack) {
        this.fuel = stack;
        this.method_5431();
    }

    /**
     * Looks an item up by identity and returns how many ticks it burns. A result of 0 means "not
     * fuel", which both tick() and the insertion check method_5492 rely on. Items in the largest
     * group below give 300 ticks each.
     */
    public static int getFuelBurnTime(class_1792 item) {
        if (item == class_1802.field_8713 || item == class_1802.field_8665) return 1600;
        if (item == class_1802.field_8894) return 2400;
        if (item == class_1802.field_8187) return 20000;
        if (item == class_1802.field_8797) return 14400;
        if (item == class_1802.field_8583 || item == class_1802.field_8170 || item == class_1802.field_8684 || 
            item == class_1802.field_8125 || item == class_1802.field_8820 || item == class_1802.field_8652 ||
            item == class_1802.field_37512 || item == class_1802.field_42692) return 300;
        if (item == class_1802.field_8118 || item == class_1802.field_8191 || item == class_1802.field_8113) return 100;
        return 0;
    }

    /**
     * Returns at once on the client world (method_8608). The steps run in a fixed order: count
     * down, refuel, update LIT, then effects.
     */
    public static void tick(class_1937 world, class_2338 pos, class_2680 state, BasicGeneratorBlockEntity generator) {
        if (world.method_8608()) return;

        // Taken before the decrement so that a burn which ends and is replaced in the same tick
        // counts as continuous. With 1 tick left, the count drops to 0, the next fuel sets it to
        // its duration, isBurning is true, and LIT is not rewritten.
        boolean wasBurning = generator.burnTimeRemaining > 0;
        if (generator.burnTimeRemaining > 0) generator.burnTimeRemaining--;
        // The burn counts down every tick, so the chunk must be saved with it.
        if (wasBurning) generator.method_5431();

        // Refuels only once the count has reached zero. An item with zero burn time stays in the
        // slot and is never used.
        if (generator.burnTimeRemaining <= 0 && !generator.fuel.method_7960()) {
            int duration = getFuelBurnTime(generator.fuel.method_7909());
            if (duration > 0) {
                generator.burnDuration = duration;
                generator.burnTimeRemaining = generator.burnDuration;
                // For this item the slot is replaced with a new field_8550 stack instead of being
                // shrunk, so the leftover stays put; method_5493 lets only that leftover be pulled
                // out.
                if (generator.fuel.method_31574(class_1802.field_8187)) {
                    generator.fuel = new class_1799(class_1802.field_8550);
                } else {
                    // Other fuel loses one item; at zero the stack reads as empty through
                    // method_7960.
                    generator.fuel.method_7934(1);
                }
                generator.method_5431();
            }
        }

        boolean isBurning = generator.burnTimeRemaining > 0;
        if (wasBurning != isBurning) {
            // The property is written only when it exists on the state and differs from the new
            // value, with flag 3.
            if (state.method_28498(BasicGeneratorBlock.LIT) && 
                state.method_11654(BasicGeneratorBlock.LIT) != isBurning) {
                world.method_8652(pos, state.method_11657(BasicGeneratorBlock.LIT, isBurning), 3);
            }
        }

        if (isBurning) {
            // Emit running smoke and idle sound periodically
            if (world.method_75260() % 20 == 0) {
                if (world.field_9229.method_43057() < 0.4f) {
                    world.method_8396(null, pos, class_3417.field_15006, class_3419.field_15245, 0.5f, 1.0f);
                }
                if (world instanceof class_3218 sl) {
                    sl.method_65096(class_2398.field_11251, 
                                   pos.method_10263() + 0.5, pos.method_10264() + 1.05, pos.method_10260() + 0.5,
                                   2, 0.1, 0.1, 0.1, 0.01);
                }
            }
        }
    }

    // ─── Inventory Implementation ──────────────────────────────────────────────

    @Override
    public int[] method_5494(class_2350 side) {
        // Every side reaches the single fuel slot.
        return new int[] { 0 };
    }

    @Override
    public boolean method_5492(int slot, class_1799 stack, class_2350 dir) {
        // Automation can insert only items with a positive burn time.
        return slot == 0 && getFuelBurnTime(stack.method_7909()) > 0;
    }

    @Override
    public boolean method_5493(int slot, class_1799 stack, class_2350 dir) {
        // Only the leftover bucket item can be extracted, so unburnt fuel stays in place.
        return slot == 0 && stack.method_31574(class_1802.field_8550);
    }

    @Override
    public int method_5439() {
        return 1;
    }

    @Override
    public boolean method_5442() {
        return fuel.method_7960();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot == 0 ? fuel : class_1799.field_8037;
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        if (slot == 0 && !fuel.method_7960()) {
            // Splits from the live fuel stack, which shrinks in place.
            return fuel.method_7971(amount);
        }
        return class_1799.field_8037;
    }

    @Override
    public class_1799 method_5441(int slot) {
        // Hands back the same stack reference and leaves the slot empty.
        if (slot == 0) {
            class_1799 removed = fuel;
            fuel = class_1799.field_8037;
            return removed;
        }
        return class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        if (slot == 0) {
            this.fuel = stack;
            this.method_5431();
        }
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return true;
    }

    @Override
    public void method_5448() {
        // Clears only the stack; a burn that is running keeps counting down.
        this.fuel = class_1799.field_8037;
    }

    // ─── Serialization ─────────────────────────────────────────────────────────

    @Override
    protected void method_11007(class_11372 view) {
        super.method_11007(view);
        // The counters are always written. The fuel is written only when it is non-empty, as a
        // registry id string plus a count.
        view.method_71465("BurnRemaining", burnTimeRemaining);
        view.method_71465("BurnDuration", burnDuration);
        if (!fuel.method_7960()) {
            view.method_71469("FuelItem", class_7923.field_41178.method_10221(fuel.method_7909()).toString());
            view.method_71465("FuelCount", fuel.method_7947());
        }
    }

    @Override
    protected void method_11014(class_11368 view) {
        super.method_11014(view);
        // Missing keys read as 0. Fuel is rebuilt only when the id is non-empty, the count is
        // positive and the registry lookup is non-null; otherwise the field keeps its prior value.
        burnTimeRemaining = view.method_71424("BurnRemaining", 0);
        burnDuration = view.method_71424("BurnDuration", 0);
        String itemId = view.method_71428("FuelItem", "");
        int count = view.method_71424("FuelCount", 0);

        if (!itemId.isEmpty() && count > 0) {
            class_1792 item = class_7923.field_41178.method_63535(class_2960.method_12829(itemId));
            if (item != null) {
                this.fuel = new class_1799(item, count);
            }
        }
    }
}
