/*
 * Defines the miner block used for every tier, with the tier fixed per instance and handed both to
 * each block entity it creates and to the codec. Item clicks install upgrade modules or apply
 * maintenance kits. Empty-hand clicks open the screen or, when sneaking, eject modules. Both kinds
 * of click first pass mayOperate, which asks MiningTeamManager about the rig's owner. Placing
 * records the placer as owner, removal pops the modules, and the server ticker delegates to
 * CryptoMinerBlockEntity.tick. openScreen combines the block entity's readings with the block's
 * own ACTIVE flag.
 */
package com.example.blockbyte.blocks;

import com.example.blockbyte.blocks.entity.CryptoMinerBlockEntity;
import com.example.blockbyte.items.MaintenanceKitItem;
import com.example.blockbyte.items.UpgradeModuleItem;
import com.example.blockbyte.network.MiningTeamManager;
import com.example.blockbyte.network.payloads.OpenMinerScreenPayload;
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
 * Crypto Miner – one block class for all four tiers. Mines only while a controller's scan has set
 * ACTIVE and the owner has switched it on from its screen.
 *
 * <ul>
 *   <li>Right-click with an upgrade module → install it</li>
 *   <li>Right-click with a maintenance kit → service the rig</li>
 *   <li>Right-click empty-handed → open the miner screen</li>
 *   <li>Sneak-right-click empty-handed, breaking or dismantling → eject the modules</li>
 * </ul>
 */
public class CryptoMinerBlock extends class_2237 {
    /** Set by the controller's scan; false by default. */
    public static final class_2746 ACTIVE = class_2746.method_11825("active");

    /**
     * Tier of this block instance; it is copied into every block entity created here and into the
     * block the codec rebuilds, so one instance keeps one tier.
     */
    private final int tier;

    public CryptoMinerBlock(class_4970.class_2251 properties, int tier) {
        super(properties);
        this.tier = tier;
        // ACTIVE can be set in the default state only because method_9515 has registered it, which
        // happens while the superclass constructor builds the state manager.
        this.method_9590(this.field_10647.method_11664().method_11657(ACTIVE, false));
    }

    public int getTier() {
        return tier;
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        // The codec rebuilds the block with this block's tier.
        return method_54094(settings -> new CryptoMinerBlock(settings, tier));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(ACTIVE);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // The tier is given to the block entity at creation rather than looked up later from the
        // block.
        return new CryptoMinerBlockEntity(pos, state, tier);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        // Whoever places the rig owns it.
        if (!level.method_8608() && placer != null && level.method_8321(pos) instanceof CryptoMinerBlockEntity miner) {
            miner.setOwnerUuid(placer.method_5667());
            // method_5431 marks the block entity dirty so the new owner is saved with the chunk.
            miner.method_5431();
        }
    }

    /**
     * For any item other than an upgrade module or a maintenance kit, the superclass result is
     * returned unchanged. For those two items, field_5812 is returned on both sides, but only the
     * server changes anything, and only after mayOperate agrees.
     */
    @Override
    protected class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 level,
            class_2338 pos, class_1657 player, class_1268 hand, class_3965 hitResult) {
        boolean isModule = stack.method_7909() instanceof UpgradeModuleItem;
        if (!isModule && !(stack.method_7909() instanceof MaintenanceKitItem)) {
            return super.method_55765(stack, state, level, pos, player, hand, hitResult);
        }
        if (!level.method_8608() && level.method_8321(pos) instanceof CryptoMinerBlockEntity miner && mayOperate(miner, player)) {
            if (isModule) {
                // The cast holds because isModule was computed from this same stack.
                UpgradeModuleItem.ModuleType type = ((UpgradeModuleItem) stack.method_7909()).getModuleType();
                // When installModule returns false the rig is full; the module stays in hand and
                // the player is shown the slot limit instead.
                if (miner.installModule(type)) {
                    stack.method_7934(1);
                    // The slot count is read after installing, so a first module in a rig whose
                    // getMaxSlots is 3 shows 1/3.
                    player.method_7353(class_2561.method_43470("§a✔ Installed " + type.getDisplayName() + " §7(" +
                            miner.getInstalledModules().size() + "/" + miner.getMaxSlots() + " slots)"), true);
                } else {
                    player.method_7353(class_2561.method_43470("§cAll upgrade slots are full! §7(" + miner.getMaxSlots() + " slots)"), true);
                }
            } else {
                // Kits have no refusal path here; one is consumed on every permitted use.
                miner.applyMaintenanceKit();
                stack.method_7934(1);
                player.method_7353(class_2561.method_43470("§a✔ Rig serviced: condition restored to 100%, thermal paste applied."), true);
            }
        }
        // Returned even when access was denied or the client did nothing, so the click ends here
        // with these two items.
        return class_1269.field_5812;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos,
            class_1657 player, class_3965 hitResult) {
        // The client reports success without acting; every check and change happens on the server.
        if (level.method_8608()) return class_1269.field_5812;
        // Only an empty main hand opens the screen or ejects; anything else goes on to the item.
        if (!player.method_5998(class_1268.field_5808).method_7960()) return class_1269.field_5811;
        // Sneaking ejects modules; otherwise only a server player can be sent the screen payload.
        if (level.method_8321(pos) instanceof CryptoMinerBlockEntity miner && mayOperate(miner, player)) {
            if (player.method_5715()) {
                miner.popModules(level, pos);
                player.method_7353(class_2561.method_43470("§e⏏ Modules ejected."), true);
            } else if (player instanceof class_3222 serverPlayer) {
                openScreen(serverPlayer, pos, miner);
            }
        }
        return class_1269.field_5812;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean moved) {
        // Removing the rig, by hand or with the wrench, drops its modules.
        if (!state.method_27852(newState.method_26204()) && level.method_8321(pos) instanceof CryptoMinerBlockEntity miner) {
            // Comparing the new state's block skips changes that keep a miner here, such as the
            // scan flipping ACTIVE, so modules drop only when the miner itself is replaced.
            miner.popModules(level, pos);
        }
        // super runs after popModules so the block entity is still there to read its modules.
        super.method_9536(state, level, pos, newState, moved);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // No ticker on the client; on the server method_31618 gives one only when type is
        // CRYPTO_MINER_ENTITY.
        if (level.method_8608()) return null;
        return method_31618(type, BlockByteBlocks.CRYPTO_MINER_ENTITY,
                (lvl, pos, st, be) -> CryptoMinerBlockEntity.tick(lvl, pos, st, be));
    }

    /**
     * Returns true when MiningTeamManager lets the player operate the owner's machines; otherwise
     * it sends the denial message itself, so callers simply skip their action.
     */
    private static boolean mayOperate(CryptoMinerBlockEntity miner, class_1657 player) {
        if (MiningTeamManager.canOperate(miner.getOwnerUuid(), player.method_5667())) return true;
        player.method_7353(class_2561.method_43470("§cAccess denied: you are not an operator of this rig's owner."), true);
        return false;
    }

    /**
     * Sends a full snapshot of the rig; the field order must match the OpenMinerScreenPayload
     * record and its codec.
     */
    public static void openScreen(class_3222 player, class_2338 pos, CryptoMinerBlockEntity miner) {
        // connected is read from the block state's ACTIVE flag, which the controller's scan sets,
        // not from the block entity.
        boolean connected = player.method_51469().method_8320(pos).method_11654(ACTIVE);
        // Modules travel as enum constant names, in the order getInstalledModules returns them.
        ServerPlayNetworking.send(player, new OpenMinerScreenPayload(
                pos,
                miner.getTier(),
                miner.isEnabled(),
                miner.getHashrate(),
                miner.getPowerWatts(),
                miner.getTempCelsius(),
                connected,
                miner.getCondition(),
                miner.getThermalPasteTicks(),
                miner.getMaxSlots(),
                miner.getInstalledModules().stream().map(Enum::name).toList()
        ));
    }
}
