/*
 * Defines a directional generator block with a lit flag, whose server-side logic lives in
 * BasicGeneratorBlockEntity. Using the block with a fuel item moves fuel from the held stack into
 * the entity's single fuel slot. It moves one item normally, or as many as fit while sneaking. Any
 * other use shows a status readout of burn state and seconds of fuel left, and so does a fuel use
 * that moves nothing. The ticker exists only on the server and forwards each tick to the entity's
 * static tick method.
 */
package com.example.blockbyte.blocks;

import com.example.blockbyte.blocks.entity.BasicGeneratorBlockEntity;
import com.example.blockbyte.blocks.entity.ChipPressBlockEntity;
import com.example.blockbyte.items.NetworkWrenchItem;
import com.mojang.serialization.MapCodec;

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
import net.minecraft.class_2746;
import net.minecraft.class_2754;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

/**
 * Basic Generator – a directional block that burns fuel to generate steady power at 250 W.
 *
 * <p>Place with any horizontal facing. Right-click with fuel to load one item.
 * Sneak-right-click to load as much as fits.</p>
 */
public class BasicGeneratorBlock extends class_2237 {

    public static final MapCodec<BasicGeneratorBlock> CODEC = method_54094(BasicGeneratorBlock::new);
    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    public static final class_2746 LIT = class_2746.method_11825("lit");

    public BasicGeneratorBlock(class_4970.class_2251 properties) {
        super(properties);
        // Both properties get defaults here and are appended in method_9515; setting a property on
        // a state that was never appended fails.
        this.method_9590(this.field_10647.method_11664()
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(LIT, false));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() { return CODEC; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, LIT);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // The block faces opposite the placer's horizontal look direction, so its front points
        // back at them, and LIT keeps its default of false.
        return this.method_9564()
                .method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new BasicGeneratorBlockEntity(pos, state);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    protected class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 level,
            class_2338 pos, class_1657 player, class_1268 hand, class_3965 hitResult) {
        // Fuel moves only on the server. On the client, or when the held item is not fuel, or when
        // the slot cannot take it, the call falls through to the superclass handling.
        if (!level.method_8608()) {
            class_2586 be = level.method_8321(pos);
            if (be instanceof BasicGeneratorBlockEntity gen) {
                if (!stack.method_7960() && BasicGeneratorBlockEntity.getFuelBurnTime(stack.method_7909()) > 0) {
                    // The fuel slot is passed through ChipPressBlockEntity.returnEmptyBucket with
                    // the player and written back before it is read again, so the checks below see
                    // the slot after that call.
                    gen.setFuel(ChipPressBlockEntity.returnEmptyBucket(gen.getFuel(), player));
                    class_1799 fuel = gen.getFuel();
                    // The slot accepts the held item only when it is empty, or when it holds the
                    // same item below its max stack size; a different fuel item leaves the slot
                    // untouched.
                    if (fuel.method_7960() || (fuel.method_31574(stack.method_7909()) && fuel.method_7947() < fuel.method_7914())) {
                            int toAdd = 1;
                            if (player.method_5715()) {
                                // Sneaking loads as much as the fuel slot can still take
                                int space = fuel.method_7960() ? stack.method_7914()
                                        : fuel.method_7914() - fuel.method_7947();
                                // Example: the slot holds 40 of a 64-stack item and the player
                                // sneaks with 64, so space is 24 and toAdd is 24. With an empty
                                // slot, space is the held stack's max size, so the whole held
                                // count moves. Without sneaking, toAdd stays 1.
                                toAdd = Math.min(space, stack.method_7947());
                            }

                            if (fuel.method_7960()) {
                                gen.setFuel(stack.method_46651(toAdd));
                            } else {
                                fuel.method_7933(toAdd);
                            }
                            // The held stack shrinks by exactly the amount the slot gained, so no
                            // items are created or lost.
                            stack.method_7934(toAdd);

                            level.method_8396(null, pos, class_3417.field_15197,
                                    class_3419.field_15245, 0.8f, 1.2f);
                            // The true flag sends the text to the action bar instead of chat.
                            player.method_7353(
                                    class_2561.method_43470("§aLoaded fuel into Generator. Output: §e250 W"), true);
                            return class_1269.field_5812;
                        }
                    }
            }
        }
        return super.method_55765(stack, state, level, pos, player, hand, hitResult);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos,
            class_1657 player, class_3965 hitResult) {
        // With a wrench in the main hand, this returns PASS and shows nothing, leaving the
        // interaction unhandled here.
        if (player.method_5998(class_1268.field_5808).method_7909() instanceof NetworkWrenchItem) return class_1269.field_5811;
        if (!level.method_8608()) {
            class_2586 be = level.method_8321(pos);
            if (be instanceof BasicGeneratorBlockEntity gen) {
                boolean active = gen.isBurning();
                // Burn time is counted in ticks, and integer division by 20 gives whole seconds,
                // truncated; for example, 399 ticks shows as 19s.
                int secs = gen.getBurnTimeRemaining() / 20;
                String status = active
                        ? "§aONLINE (250 W) §8| §e" + secs + "s fuel remaining"
                        : "§cOFFLINE (No Fuel)";
                player.method_7353(class_2561.method_43470("§6[Generator] " + status), true);
            }
        }
        // SUCCESS is returned on both sides, even when no generator entity is found at the
        // position.
        return class_1269.field_5812;
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // There is no ticker on the client. On the server, method_31618 returns the lambda only
        // when the requested type is BASIC_GENERATOR_ENTITY, and null otherwise.
        if (level.method_8608()) return null;
        return method_31618(type, BlockByteBlocks.BASIC_GENERATOR_ENTITY,
                (lvl, pos, st, be) -> BasicGeneratorBlockEntity.tick(lvl, pos, st, be));
    }
}
