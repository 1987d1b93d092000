/*
 * Handles use of the wrench on a block. It first decides whether the block belongs to this mod. A
 * sneaking player dismantles that block straight into their inventory, and otherwise a block with
 * a horizontal facing is turned clockwise. Each world change runs only on the server, while the
 * returned result is the same on both sides.
 */
package com.example.blockbyte.items;

import com.example.blockbyte.blocks.CryptoMinerBlock;
import com.example.blockbyte.blocks.DataCableBlock;
import com.example.blockbyte.blocks.ExchangeTerminalBlock;
import com.example.blockbyte.blocks.MiningControllerBlock;

import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class NetworkWrenchItem extends class_1792 {
    public NetworkWrenchItem(class_1792.class_1793 properties) {
        super(properties.method_7889(1));
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        class_2338 pos = context.method_8037();
        class_2680 state = level.method_8320(pos);
        class_2248 block = state.method_26204();
        class_1657 player = context.method_8036();

        // Verify it is a BlockByte component
        boolean isBlockByteComponent = block instanceof CryptoMinerBlock ||
                block instanceof MiningControllerBlock ||
                block instanceof ExchangeTerminalBlock ||
                block instanceof DataCableBlock ||
                (state.method_28498(class_2383.field_11177) && block.method_63499().contains("blockbyte"));

        if (!isBlockByteComponent) {
            // PASS leaves the use to other handlers, so the wrench does nothing special on blocks
            // from outside the mod.
            return class_1269.field_5811;
        }

        // Support Shift + Right-Click for 1-Click Picking up / Dismantling
        if (player != null && player.method_5715()) {
            if (!level.method_8608()) {
                // Retrieve the item to drop into inventory
                class_1799 dropStack = new class_1799(block.method_8389());
                
                // Break block without dropping loot
                level.method_22352(pos, false);
                
                // Give to player
                if (!player.method_31548().method_7394(dropStack)) {
                    // If the inventory is full, the stack is dropped in the world at the block's
                    // old position instead.
                    class_2248.method_9577(level, pos, dropStack);
                }
                
                level.method_8396(null, pos, class_3417.field_22463, class_3419.field_15245, 0.8f, 1.2f);
                
                if (level instanceof class_3218 sl) {
                    // Spawns 8 particles at the block centre, with a spread of 0.2 on each axis
                    // and a speed of 0.05.
                    sl.method_65096(class_2398.field_29644, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, 8, 0.2, 0.2, 0.2, 0.05);
                }
            }
            return class_1269.field_5812;
        }

        // Standard Right-Click to Rotate horizontal rotatable blocks
        if (state.method_28498(class_2383.field_11177)) {
            if (!level.method_8608()) {
                class_2350 current = state.method_11654(class_2383.field_11177);
                // method_10170 turns the facing one step clockwise, so NORTH becomes EAST, then
                // SOUTH, then WEST, and back to NORTH after four uses.
                class_2350 next = current.method_10170();
                // Flag 3 updates neighbours and sends the change to clients, so the new facing
                // shows up right away.
                level.method_8652(pos, state.method_11657(class_2383.field_11177, next), 3);
                level.method_8396(null, pos, class_3417.field_15038, class_3419.field_15245, 0.7f, 1.4f);
                if (player instanceof class_3222 sp) {
                    // The name is upper-cased for the action-bar message, so a block now facing
                    // east reports "EAST".
                    sp.method_7353(class_2561.method_43470("§b✦ Rotated to: §f" + next.method_10151().toUpperCase()), true);
                }
            }
            return class_1269.field_5812;
        }

        // Reached by a listed component that has no horizontal facing and is used without
        // sneaking.
        return class_1269.field_5811;
    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 display, Consumer<class_2561> tooltipAdder, class_1836 flag) {
        super.method_67187(stack, context, display, tooltipAdder, flag);
        tooltipAdder.accept(class_2561.method_43470("§7Precision network engineering multitool.").method_27692(class_124.field_1080));
        tooltipAdder.accept(class_2561.method_43470("§bRight-Click: §7Rotate machine facing.").method_27692(class_124.field_1075));
        tooltipAdder.accept(class_2561.method_43470("§eShift + Right-Click: §7Instant 1-click dismantle to inventory.").method_27692(class_124.field_1054));
    }
}
