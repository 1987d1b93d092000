/*
 * Defines the chip press, a directional machine with an ACTIVE flag, whose fuel, input and output
 * slots live in ChipPressBlockEntity. On the server, a use runs a fixed order of checks: wrench,
 * sneak, fuel loading, input insertion, then output collection. If none of these acts, the GUI
 * opens; opening it sends an OpenChipPressPayload that snapshots the slots and progress. While
 * ACTIVE, the client display tick spawns particles at the top and front and sometimes plays
 * machine sounds. The server-only ticker forwards each tick to the entity's static tick method.
 */
package com.example.blockbyte.blocks;

import com.example.blockbyte.blocks.entity.ChipPressBlockEntity;
import com.example.blockbyte.network.payloads.OpenChipPressPayload;
import com.example.blockbyte.items.NetworkWrenchItem;
import com.mojang.serialization.MapCodec;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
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
import net.minecraft.class_2398;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_2754;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

/**
 * Chip Press – a machine that presses items using hydraulic fuel.
 *
 * <ul>
 *   <li>Sneak-right-click → open the GUI</li>
 *   <li>Right-click with fuel → load hydraulic fuel</li>
 *   <li>Right-click with pressable item → insert into press</li>
 *   <li>Right-click empty-handed when output is ready → collect it</li>
 * </ul>
 */
public class ChipPressBlock extends class_2237 {

    public static final MapCodec<ChipPressBlock> CODEC = method_54094(ChipPressBlock::new);
    /** Horizontal facing direction. */
    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    /** Whether the hydraulic ram is currently pressing. */
    public static final class_2746 ACTIVE = class_2746.method_11825("active");

    public ChipPressBlock(class_4970.class_2251 properties) {
        super(properties);
        this.method_9590(this.field_10647.method_11664()
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(ACTIVE, false));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, ACTIVE);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // The front faces the placing player, opposite their horizontal facing, and ACTIVE stays
        // false.
        return this.method_9564()
                .method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ChipPressBlockEntity(pos, state);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    // ── Ticker (server only) ─────────────────────────────────────────────────

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state,
            class_2591<T> type) {
        if (level.method_8608()) return null;
        // Unlike the generator and battery cabinet, this does not validate the type; the lambda
        // instead skips any block entity that is not a ChipPressBlockEntity.
        return (lvl, pos, st, be) -> {
            if (be instanceof ChipPressBlockEntity press) {
                ChipPressBlockEntity.tick(lvl, pos, st, press);
            }
        };
    }

    // ── Ambient Effects (Client) ──────────────────────────────────────────────

    @Override
    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
        // This runs for client visuals only, and an idle press shows nothing.
        if (!state.method_11654(ACTIVE)) return;

        // Particles rising from the top while pressing.
        double topX = pos.method_10263() + 0.3 + random.method_43058() * 0.4;
        double topY = pos.method_10264() + 1.02;
        double topZ = pos.method_10260() + 0.3 + random.method_43058() * 0.4;
        // Top particles spawn 0.02 above the block, within 0.3 to 0.7 on each horizontal axis, and
        // rise at 0.03 to 0.05.
        level.method_8406(class_2398.field_11251, topX, topY, topZ, 0.0, 0.03 + random.method_43058() * 0.02, 0.0);

        // method_43048(3) is 0 for one of its three values, so a second particle appears at the
        // same spot on about one call in three.
        if (random.method_43048(3) == 0) {
            level.method_8406(class_2398.field_17430, topX, topY, topZ, 0.0, 0.02, 0.0);
        }

        // Particles drifting out of the front face.
        class_2350 facing = state.method_11654(FACING);
        // An offset of 0.52 puts the spawn point just past the face. For example, facing north
        // gives an X offset of 0 and a Z offset of -1, so fz = z + 0.5 - 0.52 = z - 0.02, outside
        // the block.
        double frontOffset = 0.52;
        double fx = pos.method_10263() + 0.5 + facing.method_10148() * frontOffset;
        double fy = pos.method_10264() + 0.35 + random.method_43058() * 0.2;
        double fz = pos.method_10260() + 0.5 + facing.method_10165() * frontOffset;
        // Speed along the facing axis is 0.04 ± 0.02 outward, while the other horizontal axis gets
        // only the ±0.02 jitter.
        double vx = facing.method_10148() * 0.04 + (random.method_43058() - 0.5) * 0.04;
        double vy = 0.01 + random.method_43058() * 0.02;
        double vz = facing.method_10165() * 0.04 + (random.method_43058() - 0.5) * 0.04;
        level.method_8406(class_2398.field_29644, fx, fy, fz, vx, vy, vz);

        // Occasional machine sounds.
        if (random.method_43048(10) == 0) {
            // About one call in ten plays this sound at low volume with a pitch between 1.3 and
            // 1.6; the final false means the sound has no distance delay.
            level.method_8486(
                    pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                    class_3417.field_15228,
                    class_3419.field_15245,
                    0.22f,
                    1.3f + random.method_43057() * 0.3f,
                    false
            );
        }

        if (random.method_43048(14) == 0) {
            // About one call in fourteen adds a fainter, higher sound; the two rolls are
            // independent, so both sounds can play in the same call.
            level.method_8486(
                    pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                    class_3417.field_19198,
                    class_3419.field_15245,
                    0.12f,
                    1.9f,
                    false
            );
        }
    }

    // ── Interaction ──────────────────────────────────────────────────────────

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos,
            class_1657 player, class_3965 hitResult) {
        // A main-hand wrench returns PASS before anything else, so none of the slot handling below
        // runs.
        if (player.method_5998(class_1268.field_5808).method_7909() instanceof NetworkWrenchItem) return class_1269.field_5811;
        // The client reports SUCCESS without touching the entity; all slot changes happen on the
        // server.
        if (level.method_8608()) return class_1269.field_5812;

        class_2586 be = level.method_8321(pos);
        if (!(be instanceof ChipPressBlockEntity press)) return class_1269.field_5811;

        // held is the main-hand stack, so shrinking it below removes items from the player's hand.
        class_1799 held = player.method_5998(class_1268.field_5808);

        // Shift-right-click -> Open GUI
        if (player.method_5715()) {
            // Sneaking always opens the GUI, even when holding fuel or a pressable item, so
            // nothing is loaded while sneaking.
            openGui(player, pos, state, press);
            return class_1269.field_5812;
        }

        // ── Load fuel ────────────────────────────────────────────────────────
        if (!held.method_7960() && ChipPressBlockEntity.getFuelStrokes(held.method_7909()) > 0) {
            // As in the generator, the fuel slot passes through returnEmptyBucket with the player
            // before the capacity check.
            press.setFuel(ChipPressBlockEntity.returnEmptyBucket(press.getFuel(), player));
            if (press.getFuel().method_7960() || (press.getFuel().method_7909() == held.method_7909() && press.getFuel().method_7947() < press.getFuel().method_7914())) {
                // Unlike the generator, a plain click moves as much as fits. For example, with 10
                // of a 16-stack fuel in the slot and 12 in hand, toAdd = min(6, 12) = 6 and 6 stay
                // in hand. An empty slot takes the whole held count, up to its max size.
                int toAdd = press.getFuel().method_7960() ? Math.min(held.method_7914(), held.method_7947()) : Math.min(press.getFuel().method_7914() - press.getFuel().method_7947(), held.method_7947());
                
                if (press.getFuel().method_7960()) {
                    press.setFuel(held.method_46651(toAdd));
                } else {
                    press.getFuel().method_7933(toAdd);
                }
                // held shrinks by toAdd, which matches what the slot gained.
                held.method_7934(toAdd);

                level.method_8396(null, pos, class_3417.field_15197,
                        class_3419.field_15245, 0.7f, 1.0f);
                // The count is read after the addition, so the message shows the new total.
                player.method_7353(
                        class_2561.method_43470("§a⚡ Loaded fuel into Chip Press (§f" + press.getFuel().method_7947() + "§a)."),
                        true);
                return class_1269.field_5812;
            }
        }

        // ── Insert pressable item ────────────────────────────────────────────
            if (!held.method_7960() && ChipPressBlockEntity.isPressable(held)) {
                // Fuel whose slot is full or holds another item also reaches this check. The input
                // slot follows the same fill rule as fuel: an empty slot takes the whole held
                // count, and a same-item slot takes up to its free space.
                if (press.getInputItem().method_7960() || (press.getInputItem().method_7909() == held.method_7909() && press.getInputItem().method_7947() < press.getInputItem().method_7914())) {
                    int toAdd = press.getInputItem().method_7960() ? Math.min(held.method_7914(), held.method_7947()) : Math.min(press.getInputItem().method_7914() - press.getInputItem().method_7947(), held.method_7947());

                    if (press.getInputItem().method_7960()) {
                        press.setInputItem(held.method_46651(toAdd));
                    } else {
                        press.getInputItem().method_7933(toAdd);
                    }
                    held.method_7934(toAdd);

                    level.method_8396(null, pos, class_3417.field_15197,
                            class_3419.field_15245, 0.7f, 1.3f);
                    player.method_7353(
                            class_2561.method_43470("§b⚙ Inserted item to press: §f" + press.getInputItem().method_7964().getString() + " (x" + press.getInputItem().method_7947() + ")"),
                            true);
                    return class_1269.field_5812;
                }
            }

        // ── Collect output ───────────────────────────────────────────────────
        if (held.method_7960() && !press.getOutput().method_7960()) {
            // Only an empty main hand collects output; a held item that is neither loadable fuel
            // nor an insertable input skips this and opens the GUI.
            class_1799 out = press.getOutput().method_7972();
            // Named before the insert, which empties the stack it takes in.
            String collected = out.method_7947() + "x " + out.method_7964().getString();
            // The slot is cleared before the copy is handed over, so the press keeps none of the
            // output even when the copy ends up dropped.
            press.setOutput(class_1799.field_8037);

            // Give output to the player's inventory, or drop it at the block
            if (!player.method_31548().method_7394(out)) {
                // If insertion fails, out holds whatever the inventory did not take, and that
                // remainder is dropped at the press position.
                class_2248.method_9577(level, pos, out);
            }
            level.method_8396(null, pos, class_3417.field_15197,
                    class_3419.field_15245, 0.8f, 1.5f);
            player.method_7353(
                    class_2561.method_43470("§a✔ Collected §f" + collected + "§a!"),
                    true);
            return class_1269.field_5812;
        }

        // ── Open GUI ─────────────────────────────────────────────────────────
        openGui(player, pos, state, press);
        // This is reached with an empty hand and no output, or with a held item that no branch
        // above accepted.
        return class_1269.field_5812;
    }

    /**
     * Does nothing unless the player is a server player; otherwise it snapshots the entity into
     * one payload and sends it to that player alone.
     */
    public static void openGui(class_1657 player, class_2338 pos, class_2680 state, ChipPressBlockEntity press) {
        if (player instanceof class_3222 serverPlayer) {
            // An empty slot sends an empty id string; a filled slot sends its item's registry id
            // in namespace:path form.
            String fId = press.getFuel().method_7960() ? "" : class_7923.field_41178.method_10221(press.getFuel().method_7909()).toString();
            String inId = press.getInputItem().method_7960() ? "" : class_7923.field_41178.method_10221(press.getInputItem().method_7909()).toString();
            String outId = press.getOutput().method_7960() ? "" : class_7923.field_41178.method_10221(press.getOutput().method_7909()).toString();

                // The payload carries each slot count beside its id, plus pos, the ACTIVE flag,
                // progress and hydraulic strokes, all as of this call.
                ServerPlayNetworking.send(serverPlayer, new OpenChipPressPayload(
                    pos, state.method_11654(ACTIVE),
                    press.getProgress(), press.getHydraulicStrokes(),
                    fId, press.getFuel().method_7947(),
                    inId, press.getInputItem().method_7947(),
                    outId, press.getOutput().method_7947()
                ));
        }
    }
}
