/*
 * Runs a three-slot press made of input, fuel and output stacks. Fuel buys hydraulic strokes, and
 * each stroke turns one input into its fixed result. Each tick the server adds strokes only when a
 * recipe can run and none are left. It then advances progress by 5 until it reaches 100, consumes
 * one input and one stroke, and merges the result into the output with sound and particles.
 * Players fill and empty the press through helper methods, automation goes through a
 * side-dependent sided inventory, and all three stacks plus the strokes and progress are saved as
 * ids and counts.
 */
package com.example.blockbyte.blocks.entity;

import com.example.blockbyte.blocks.BlockByteBlocks;
import com.example.blockbyte.blocks.ChipPressBlock;
import com.example.blockbyte.items.BlockByteItems;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1278;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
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

public class ChipPressBlockEntity extends class_2586 implements class_1278 {
    // Slot structure:
    // 0 = input item to press
    // 1 = fuel
    // 2 = pressed output
    private class_1799 inputItem = class_1799.field_8037;
    private class_1799 fuel = class_1799.field_8037;
    private class_1799 output = class_1799.field_8037;

    /**
     * Bought in batches by fuel items and spent one per finished press.
     */
    private int hydraulicStrokes = 0; // Presses left before more fuel is needed
    private int progress = 0;
    /**
     * At +5 per working tick one press takes 20 ticks; while idle, progress falls by 4 per tick.
     */
    public static final int MAX_PROGRESS = 100;

    public ChipPressBlockEntity(class_2338 pos, class_2680 state) {
        super(BlockByteBlocks.CHIP_PRESS_ENTITY, pos, state);
    }

    public class_1799 getFuel() { return fuel; }
    public class_1799 getInputItem() { return inputItem; }
    public class_1799 getOutput() { return output; }
    public int getHydraulicStrokes() { return hydraulicStrokes; }
    public int getProgress() { return progress; }

    public void setFuel(class_1799 stack) {
        this.fuel = stack;
        this.method_5431();
    }

    public void setInputItem(class_1799 stack) {
        this.inputItem = stack;
        this.method_5431();
    }

    public void setOutput(class_1799 stack) {
        this.output = stack;
        this.method_5431();
    }

    public void setHydraulicStrokes(int strokes) {
        this.hydraulicStrokes = strokes;
        this.method_5431();
    }

    public static void tick(class_1937 world, class_2338 pos, class_2680 state, ChipPressBlockEntity press) {
        // Returns at once on the client world; the result is computed again every tick from
        // whatever input is present.
        if (world.method_8608()) return;

        class_1799 resultStack = press.getRecipeResult(press.inputItem);
        // Work needs a known recipe and room for its result in the output slot.
        boolean canProcess = !resultStack.method_7960() && press.canInsertOutput(resultStack);

        // Try fueling hydraulics piston
        if (press.hydraulicStrokes <= 0 && canProcess && !press.fuel.method_7960()) {
            // Fuel is burned only when no strokes remain and there is something to press, so an
            // idle press keeps its fuel.
            int strokesPerFuel = getFuelStrokes(press.fuel.method_7909());
            if (strokesPerFuel > 0) {
                press.hydraulicStrokes += strokesPerFuel;
                // For this item the slot becomes a field_8550 stack instead of shrinking;
                // returnEmptyBucket and method_5493 later clear that leftover.
                if (press.fuel.method_31574(class_1802.field_8187)) {
                    press.fuel = new class_1799(class_1802.field_8550);
                } else {
                    press.fuel.method_7934(1);
                }
                press.method_5431();
            }
        }

        boolean hasPower = press.hydraulicStrokes > 0;
        // Fuel alone is not enough: the press also needs input that can be processed.
        boolean isWorking = hasPower && canProcess;

        if (isWorking) {
            press.progress += 5;
            // On reaching 100, progress goes back to 0 and one stroke is spent; max keeps the
            // count from going negative.
            if (press.progress >= MAX_PROGRESS) {
                press.progress = 0;
                press.hydraulicStrokes = Math.max(0, press.hydraulicStrokes - 1);
                
                // Consume input item
                press.inputItem.method_7934(1);
                
                // Add result output
                if (press.output.method_7960()) {
                    // An empty output takes a copy of the result. A matching output grows by the
                    // result count, which canInsertOutput already checked fits, for example 63 + 1
                    // against a maximum of 64.
                    press.output = resultStack.method_7972();
                } else if (press.output.method_7909() == resultStack.method_7909()) {
                    press.output.method_7933(resultStack.method_7947());
                }
                press.method_5431();
                
                // Fire pressing sound and particles
                world.method_8396(null, pos, class_3417.field_15228, class_3419.field_15245, 0.8f, 0.9f);
                world.method_8396(null, pos, class_3417.field_14833, class_3419.field_15245, 0.3f, 1.8f);
                if (world instanceof class_3218 sl) {
                    sl.method_65096(class_2398.field_17430, 
                                   pos.method_10263() + 0.5, pos.method_10264() + 0.75, pos.method_10260() + 0.5,
                                   4, 0.1, 0.1, 0.1, 0.02);
                    sl.method_65096(class_2398.field_29644, 
                                   pos.method_10263() + 0.5, pos.method_10264() + 0.65, pos.method_10260() + 0.5,
                                   6, 0.15, 0.1, 0.15, 0.05);
                }
            }
        } else {
            // Let progress decay while idle
            if (press.progress > 0) {
                // Progress decays with a floor of 0; from 50 it takes 13 idle ticks to reach 0.
                press.progress = Math.max(0, press.progress - 4);
            }
        }

        // Update visual active piston state in BlockState
        // ACTIVE follows isWorking on every tick and is only written when it changes, so the block
        // does not get redundant updates.
        if (state.method_28498(ChipPressBlock.ACTIVE) &&
            state.method_11654(ChipPressBlock.ACTIVE) != isWorking) {
            world.method_8652(pos, state.method_11657(ChipPressBlock.ACTIVE, isWorking), 3);
        }
    }

    // ─── Logic Helpers ─────────────────────────────────────────────────────────

    public static int getFuelStrokes(class_1792 item) {
        // Strokes bought per fuel item, where 0 means "not fuel". tick(), loadFuelFromPlayer and
        // method_5492 all rely on this. The bucket item gives 200 strokes.
        if (item == class_1802.field_8713 || item == class_1802.field_8665) return 16;
        if (item == class_1802.field_8797) return 160;
        if (item == class_1802.field_8725) return 8;
        if (item == class_1802.field_8793) return 80;
        if (item == class_1802.field_8187) return 200;
        return 0;
    }

    /**
     * Accepts the same six items that getRecipeResult maps. Keep the two lists in step, or input
     * could be accepted that never presses.
     */
    public static boolean isPressable(class_1799 stack) {
        if (stack.method_7960()) return false;
        class_1792 i = stack.method_7909();
        return i == class_1802.field_8155 || i == class_1802.field_27022 || i == BlockByteItems.RAW_BASIC_CHIP || 
               i == BlockByteItems.RAW_ADVANCED_CHIP || i == BlockByteItems.RAW_CRYO_CHIP || i == BlockByteItems.RAW_QUANTUM_CHIP;
    }

    public class_1799 getRecipeResult(class_1799 input) {
        if (input.method_7960()) return class_1799.field_8037;
        class_1792 i = input.method_7909();
        if (i == class_1802.field_8155) return new class_1799(BlockByteItems.SILICON_WAFER);
        if (i == class_1802.field_27022) return new class_1799(BlockByteItems.BLANK_PCB);
        if (i == BlockByteItems.RAW_BASIC_CHIP) return new class_1799(BlockByteItems.BASIC_CHIP);
        if (i == BlockByteItems.RAW_ADVANCED_CHIP) return new class_1799(BlockByteItems.ADVANCED_CHIP);
        if (i == BlockByteItems.RAW_CRYO_CHIP) return new class_1799(BlockByteItems.CRYO_CHIP);
        if (i == BlockByteItems.RAW_QUANTUM_CHIP) return new class_1799(BlockByteItems.QUANTUM_CHIP);
        return class_1799.field_8037;
    }

    /**
     * Compares only item identity and count, capped at the output stack's own maximum size.
     */
    public boolean canInsertOutput(class_1799 result) {
        if (output.method_7960()) return true;
        if (output.method_7909() != result.method_7909()) return false;
        return output.method_7947() + result.method_7947() <= output.method_7914();
    }

    /**
     * Hands the bucket that burned lava leaves in a fuel slot back to the player (or drops it) and
     * returns what the slot then holds, so the slot can take new fuel.
     */
    public static class_1799 returnEmptyBucket(class_1799 fuel, class_1657 player) {
        // Leaves any other stack unchanged. The leftover bucket goes into the player's inventory,
        // or is dropped if it doesn't fit, and the slot then reads as empty.
        if (!fuel.method_31574(class_1802.field_8550)) return fuel;
        if (!player.method_31548().method_7394(fuel)) player.method_7328(fuel, false);
        return class_1799.field_8037;
    }

    public boolean loadFuelFromPlayer(class_1657 player) {
        // Scans the player's inventory slots in order and loads from the first fuel stack that can
        // merge into the slot, then stops.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7960()) continue;

            if (getFuelStrokes(stack.method_7909()) > 0) {
                // The leftover bucket is cleared before the merge check, so an empty slot can take
                // the new fuel.
                fuel = returnEmptyBucket(fuel, player);
                if (fuel.method_7960() || (fuel.method_7909() == stack.method_7909() && fuel.method_7947() < fuel.method_7914())) {
                    // An empty slot takes up to the source's maximum. Otherwise it takes the
                    // remaining room: with 60 of 64 held and 10 offered, 4 move and the source
                    // keeps 6.
                    int space = fuel.method_7960() ? stack.method_7914() : (fuel.method_7914() - fuel.method_7947());
                    int transfer = Math.min(space, stack.method_7947());
                    if (fuel.method_7960()) {
                        // The slot stack is built from the source with a count of transfer, then
                        // the source shrinks by the same amount.
                        fuel = stack.method_46651(transfer);
                    } else {
                        fuel.method_7933(transfer);
                    }
                    stack.method_7934(transfer);
                    method_5431();
                    return true;
                }
            }
        }
        return false;
    }

    public boolean insertItemFromPlayer(class_1657 player) {
        // Same scan and merge rule as loadFuelFromPlayer, but for pressable items into the input
        // slot.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7960()) continue;

            if (isPressable(stack)) {
                if (inputItem.method_7960() || (inputItem.method_7909() == stack.method_7909() && inputItem.method_7947() < inputItem.method_7914())) {
                    int space = inputItem.method_7960() ? stack.method_7914() : (inputItem.method_7914() - inputItem.method_7947());
                    int transfer = Math.min(space, stack.method_7947());
                    if (inputItem.method_7960()) {
                        inputItem = stack.method_46651(transfer);
                    } else {
                        inputItem.method_7933(transfer);
                    }
                    stack.method_7934(transfer);
                    method_5431();
                    return true;
                }
            }
        }
        return false;
    }

    public boolean collectOutputToPlayer(class_1657 player) {
        // The slot is cleared before the hand-over. Whatever the player's inventory will not take
        // is dropped at the block when a world is present. Returns true whenever there was output.
        if (!output.method_7960()) {
            class_1799 outCopy = output.method_7972();
            output = class_1799.field_8037;
            if (!player.method_31548().method_7394(outCopy)) {
                if (field_11863 != null) {
                    class_2248.method_9577(field_11863, field_11867, outCopy);
                }
            }
            method_5431();
            return true;
        }
        return false;
    }

    // ─── Inventory Implementation ──────────────────────────────────────────────

    @Override
    public int[] method_5494(class_2350 side) {
        // Top reaches the input, bottom reaches the output, and every other side reaches the fuel.
        if (side == class_2350.field_11036) return new int[] { 0 };
        if (side == class_2350.field_11033) return new int[] { 2 };
        return new int[] { 1 };
    }

    @Override
    public boolean method_5492(int slot, class_1799 stack, class_2350 dir) {
        // Insertion also requires the matching direction, so input only goes in from the top and
        // fuel only from the sides.
        if (slot == 0 && dir == class_2350.field_11036) return isPressable(stack);
        if (slot == 1 && dir != class_2350.field_11033 && dir != class_2350.field_11036) return getFuelStrokes(stack.method_7909()) > 0;
        return false;
    }

    @Override
    public boolean method_5493(int slot, class_1799 stack, class_2350 dir) {
        if (slot == 2 && dir == class_2350.field_11033) return true;
        // The leftover bucket can leave the fuel slot from any side; fuel itself cannot be
        // extracted.
        if (slot == 1 && stack.method_31574(class_1802.field_8550)) return true;
        return false;
    }

    @Override
    public int method_5439() {
        return 3;
    }

    @Override
    public boolean method_5442() {
        return inputItem.method_7960() && fuel.method_7960() && output.method_7960();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return switch (slot) {
            case 0 -> inputItem;
            case 1 -> fuel;
            case 2 -> output;
            default -> class_1799.field_8037;
        };
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        // Splits from the live field stack that method_5438 returns, so the slot shrinks in place.
        class_1799 target = method_5438(slot);
        if (!target.method_7960()) {
            class_1799 split = target.method_7971(amount);
            method_5431();
            return split;
        }
        return class_1799.field_8037;
    }

    @Override
    public class_1799 method_5441(int slot) {
        // Returns the same reference and empties the slot through method_5447, which also marks
        // for saving.
        class_1799 removed = method_5438(slot);
        if (!removed.method_7960()) {
            method_5447(slot, class_1799.field_8037);
            return removed;
        }
        return class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        // An unknown slot changes nothing but is still marked for saving.
        switch (slot) {
            case 0 -> inputItem = stack;
            case 1 -> fuel = stack;
            case 2 -> output = stack;
        }
        method_5431();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return true;
    }

    @Override
    public void method_5448() {
        // Clears only the stacks; strokes and progress are kept.
        inputItem = class_1799.field_8037;
        fuel = class_1799.field_8037;
        output = class_1799.field_8037;
    }

    // ─── Serialization ─────────────────────────────────────────────────────────

    @Override
    protected void method_11007(class_11372 view) {
        super.method_11007(view);
        // Counters are always written; each stack is written only when non-empty, as a registry id
        // string and a count.
        view.method_71465("HydraulicStrokes", hydraulicStrokes);
        view.method_71465("Progress", progress);
        if (!inputItem.method_7960()) {
            view.method_71469("InputId", class_7923.field_41178.method_10221(inputItem.method_7909()).toString());
            view.method_71465("InputCount", inputItem.method_7947());
        }
        if (!fuel.method_7960()) {
            view.method_71469("FuelId", class_7923.field_41178.method_10221(fuel.method_7909()).toString());
            view.method_71465("FuelCount", fuel.method_7947());
        }
        if (!output.method_7960()) {
            view.method_71469("OutputId", class_7923.field_41178.method_10221(output.method_7909()).toString());
            view.method_71465("OutputCount", output.method_7947());
        }
    }

    @Override
    protected void method_11014(class_11368 view) {
        super.method_11014(view);
        // Missing counters read as 0. Each slot is rebuilt only when its id is non-empty, its
        // count is positive and the registry lookup is non-null; otherwise the slot keeps its
        // prior value.
        hydraulicStrokes = view.method_71424("HydraulicStrokes", 0);
        progress = view.method_71424("Progress", 0);
        
        String inId = view.method_71428("InputId", "");
        int inCount = view.method_71424("InputCount", 0);
        if (!inId.isEmpty() && inCount > 0) {
            class_1792 item = class_7923.field_41178.method_63535(class_2960.method_12829(inId));
            if (item != null) inputItem = new class_1799(item, inCount);
        }

        String fId = view.method_71428("FuelId", "");
        int fCount = view.method_71424("FuelCount", 0);
        if (!fId.isEmpty() && fCount > 0) {
            class_1792 item = class_7923.field_41178.method_63535(class_2960.method_12829(fId));
            if (item != null) fuel = new class_1799(item, fCount);
        }

        String outId = view.method_71428("OutputId", "");
        int outCount = view.method_71424("OutputCount", 0);
        if (!outId.isEmpty() && outCount > 0) {
            class_1792 item = class_7923.field_41178.method_63535(class_2960.method_12829(outId));
            if (item != null) output = new class_1799(item, outCount);
        }
    }
}
