/*
 * Stores energy in joules up to a capacity. charge and discharge clamp each transfer to what fits
 * or what is held, and return the amount actually moved. Every 20 world ticks the tick maps the
 * charge percentage to a level from 0 to 4 and writes it to CHARGE_LEVEL when it differs. Both
 * values are saved as doubles.
 */
package com.example.blockbyte.blocks.entity;

import com.example.blockbyte.blocks.BatteryCabinetBlock;
import com.example.blockbyte.blocks.BlockByteBlocks;
import com.example.blockbyte.config.BlockByteConfig;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public class BatteryCabinetBlockEntity extends class_2586 {
    private double storedJoules = 0.0;
    private double capacityJoules = 500_000.0;

    public BatteryCabinetBlockEntity(class_2338 pos, class_2680 state) {
        super(BlockByteBlocks.BATTERY_CABINET_ENTITY, pos, state);
        // Taken from the config when the entity is built; a saved value replaces it on load, and
        // that load falls back to 500000 when the key is missing.
        this.capacityJoules = BlockByteConfig.get().batteryCapacityJoules;
    }

    public double getStoredJoules() { return storedJoules; }
    public double getCapacityJoules() { return capacityJoules; }
    public double getChargePercent() {
        // A capacity of zero or less reads as 0% instead of dividing by it.
        return capacityJoules > 0 ? (storedJoules / capacityJoules) * 100.0 : 0.0;
    }

    /**
     * Maps the percentage to a level by threshold. For example, 250000 of 500000 is 50%, which is
     * at least 35 but under 60, so the level is 2.
     */
    public int getChargeLevel() {
        double pct = getChargePercent();
        if (pct >= 85) return 4;
        if (pct >= 60) return 3;
        if (pct >= 35) return 2;
        if (pct >= 10) return 1;
        return 0;
    }

    public double charge(double joules) {
        if (joules <= 0) return 0;
        // With capacity 500000 and 490000 stored, charging 20000 adds and returns only 10000.
        double space = capacityJoules - storedJoules;
        double toAdd = Math.min(space, joules);
        storedJoules += toAdd;
        method_5431();
        return toAdd;
    }

    public double discharge(double joules) {
        if (joules <= 0) return 0;
        double toTake = Math.min(storedJoules, joules);
        storedJoules -= toTake;
        method_5431();
        return toTake;
    }

    public static void tick(class_1937 world, class_2338 pos, class_2680 state, BatteryCabinetBlockEntity battery) {
        if (world.method_8608()) return;

        // Checked once every 20 ticks; the state is written only when the property exists and its
        // level changed.
        if (world.method_75260() % 20 == 0) {
            int currentLevel = battery.getChargeLevel();
            if (state.method_28498(BatteryCabinetBlock.CHARGE_LEVEL) && 
                state.method_11654(BatteryCabinetBlock.CHARGE_LEVEL) != currentLevel) {
                world.method_8652(pos, state.method_11657(BatteryCabinetBlock.CHARGE_LEVEL, currentLevel), 3);
            }
        }
    }

    @Override
    protected void method_11007(class_11372 view) {
        super.method_11007(view);
        view.method_71463("StoredJoules", storedJoules);
        view.method_71463("CapacityJoules", capacityJoules);
    }

    @Override
    protected void method_11014(class_11368 view) {
        super.method_11014(view);
        storedJoules = view.method_71422("StoredJoules", 0.0);
        capacityJoules = view.method_71422("CapacityJoules", 500_000.0);
    }
}
