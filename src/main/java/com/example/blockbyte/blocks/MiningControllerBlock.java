/*
 * Declares the block at the head of a mining network. Its ACTIVE and CONFLICT state flags start
 * false and are set by the scan in MiningControllerBlockEntity, which ticks only on the server.
 * The placer becomes the owner. A right-click is refused with a message unless MiningTeamManager
 * lets the player operate for that owner. After that check, a sneaking click with an empty main
 * hand toggles manual power, and any other click sends an OpenScreenPayload of type CONTROLLER
 * filled from the block state and block entity.
 */
package com.example.blockbyte.blocks;

import com.example.blockbyte.blocks.entity.MiningControllerBlockEntity;
import com.example.blockbyte.network.MiningTeamManager;
import com.example.blockbyte.network.payloads.OpenScreenPayload;
import com.mojang.serialization.MapCodec;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

/**
 * Mining Controller – the head of a mining network; its block entity scans the cables once a
 * second, pays the miners' owner and bills the power.
 *
 * <p>Right-click shows the controller screen; sneak-right-click empty-handed switches it off or on.</p>
 */
public class MiningControllerBlock extends class_2237 {
    /**
     * The controller has no per-instance data, so one shared codec built from the constructor
     * serves every instance.
     */
    public static final MapCodec<MiningControllerBlock> CODEC = method_54094(MiningControllerBlock::new);
    /** Set by the scan while the network mines. */
    public static final class_2746 ACTIVE = class_2746.method_11825("active");
    /** Set by the scan when a second controller shares the network. */
    public static final class_2746 CONFLICT = class_2746.method_11825("conflict");

    public MiningControllerBlock(class_4970.class_2251 properties) {
        super(properties);
        this.method_9590(this.field_10647.method_11664()
                .method_11657(ACTIVE, false)
                .method_11657(CONFLICT, false));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Both flags must be listed here for the default state set in the constructor to accept
        // them.
        builder.method_11667(ACTIVE, CONFLICT);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new MiningControllerBlockEntity(pos, state);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        // Whoever places the controller owns it and pays its power.
        if (!level.method_8608() && placer != null && level.method_8321(pos) instanceof MiningControllerBlockEntity controller) {
            controller.setOwner(placer.method_5667());
        }
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos,
            class_1657 player, class_3965 hitResult) {
        // The client returns success without acting; all checks and changes run on the server.
        if (level.method_8608()) return class_1269.field_5812;
        // Without the expected block entity the click is passed on with field_5811 rather than
        // consumed.
        if (!(level.method_8321(pos) instanceof MiningControllerBlockEntity controller)) return class_1269.field_5811;

        // Access is checked before both the power toggle and the screen, so a non-operator can
        // neither switch the controller nor see its figures.
        if (!MiningTeamManager.canOperate(controller.getOwner(), player.method_5667())) {
            player.method_7353(class_2561.method_43470("§cAccess denied: you are not an operator of this controller's owner."), true);
            return class_1269.field_5812;
        }

        // Both conditions are needed: a sneaking player holding an item gets the screen, not the
        // toggle.
        if (player.method_5715() && player.method_5998(class_1268.field_5808).method_7960()) {
            controller.toggleManualPower();
            // isOnline is read after toggleManualPower, so the message reports the state in force
            // after the switch.
            player.method_7353(class_2561.method_43470(controller.isOnline()
                    ? "§a⏻ Mining Controller switched ON" : "§c⏻ Mining Controller switched OFF"), true);
        } else if (player instanceof class_3222 serverPlayer) {
            // The active flag comes from the block state, while the counts, hashrate, power and
            // difficulty come from the controller block entity's getters.
            ServerPlayNetworking.send(serverPlayer, new OpenScreenPayload("CONTROLLER",
                    state.method_11654(ACTIVE), controller.isConflict(),
                    controller.getCablesCount(), controller.getTerminalsCount(),
                    controller.getMinersT1(), controller.getMinersT2(), controller.getMinersT3(), controller.getMinersT4(),
                    controller.getCurrentHashrate(), controller.getCurrentPowerWatts(), controller.getDifficulty()));
        }
        return class_1269.field_5812;
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        if (level.method_8608()) return null;
        // No ticker on the client; on the server method_31618 gives one only when type is
        // MINING_CONTROLLER_ENTITY.
        return method_31618(type, BlockByteBlocks.MINING_CONTROLLER_ENTITY,
                (lvl, pos, st, be) -> MiningControllerBlockEntity.tick(lvl, pos, st, be));
    }
}
