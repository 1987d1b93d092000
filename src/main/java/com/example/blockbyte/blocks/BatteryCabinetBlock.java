/*
 * Defines a directional energy-storage block whose stored energy lives in
 * BatteryCabinetBlockEntity. Every use, with or without an item, leads to the same readout. Unless
 * a wrench is in the main hand, the server formats the charge percent and the stored and total
 * energy in kilojoules into an action-bar message. Ticking happens only on the server, through the
 * entity's static tick method.
 */
package com.example.blockbyte.blocks;

import com.example.blockbyte.blocks.entity.BatteryCabinetBlockEntity;
import com.example.blockbyte.items.NetworkWrenchItem;
import com.mojang.serialization.MapCodec;

import java.util.Locale;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_2758;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

/**
 * Battery Cabinet – an energy storage block that keeps its charge in joules.
 *
 * <p>Right-click shows the current stored energy and charge percentage.</p>
 */
public class BatteryCabinetBlock extends class_2237 {

    public static final MapCodec<BatteryCabinetBlock> CODEC = method_54094(BatteryCabinetBlock::new);

    /** Orientation: front faces the player when placed. */
    public static final class_2754<class_2350> FACING = class_2383.field_11177;

    /**
     * Charge level property (0–4).
     */
    public static final class_2758 CHARGE_LEVEL = class_2758.method_11867("charge_level", 0, 4);

    public BatteryCabinetBlock(class_4970.class_2251 properties) {
        super(properties);
        this.method_9590(this.field_10647.method_11664()
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(CHARGE_LEVEL, 0));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, CHARGE_LEVEL);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        return this.method_9564()
                .method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new BatteryCabinetBlockEntity(pos, state);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    /**
     * Using an item on the cabinet behaves like an empty-handed use and shows the current charge.
     */
    @Override
    protected class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 level,
            class_2338 pos, class_1657 player, class_1268 hand, class_3965 hitResult) {
        // Held items are never consumed; any item but the wrench just shows the charge readout.
        return method_55766(state, level, pos, player, hitResult);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos,
            class_1657 player, class_3965 hitResult) {
        // The wrench check reads the main hand no matter which hand triggered the use. A main-hand
        // wrench therefore yields PASS even when the call arrived through the item path for the
        // other hand.
        if (player.method_5998(class_1268.field_5808).method_7909() instanceof NetworkWrenchItem) return class_1269.field_5811;
        if (!level.method_8608()) {
            class_2586 be = level.method_8321(pos);
            if (be instanceof BatteryCabinetBlockEntity battery) {
                double pct = battery.getChargePercent();
                // Joules are divided by 1000.0 for display, and %.0f then rounds; for example,
                // 1,249,600 J shows as 1250 kJ.
                double storedKj = battery.getStoredJoules() / 1000.0;
                double capKj = battery.getCapacityJoules() / 1000.0;
                // Locale.US fixes the decimal separator as a dot, so 62.5% never prints as 62,5%
                // under other default locales.
                player.method_7353(
                        class_2561.method_43470(String.format(Locale.US,
                                "§b[Battery Cabinet] §e%.1f%% §7(%.0f / %.0f kJ reserve)",
                                pct, storedKj, capKj)),
                        true);
            }
        }
        // SUCCESS is returned on client and server alike, including when no battery entity is
        // found.
        return class_1269.field_5812;
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state,
            class_2591<T> type) {
        // This returns null on the client; on the server the ticker is used only when the type
        // matches BATTERY_CABINET_ENTITY.
        if (level.method_8608()) return null;
        return method_31618(type, BlockByteBlocks.BATTERY_CABINET_ENTITY,
                (lvl, pos, st, be) -> BatteryCabinetBlockEntity.tick(lvl, pos, st, be));
    }
}
