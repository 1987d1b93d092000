/*
 * Wires the BlockByte economy into a Fabric server: on load it reads the config, registers blocks,
 * items, loot changes, commands and every network payload type, then attaches server-side
 * receivers for client requests. Each receiver queues its work through context.server().execute,
 * checks the request, moves money through BlockByteBank and items through the player's inventory,
 * awards research XP and pushes a fresh sync back. Lifecycle hooks start the four persistent
 * managers once the server exists and save them on shutdown and world save. A shared tick counter
 * drives periodic syncs, market and contract updates, and dirty-state saves.
 */
package com.example.blockbyte;

import com.example.blockbyte.blocks.BlockByteBlocks;
import com.example.blockbyte.blocks.ChipPressBlock;
import com.example.blockbyte.blocks.CryptoMinerBlock;
import com.example.blockbyte.blocks.entity.ChipPressBlockEntity;
import com.example.blockbyte.blocks.entity.CryptoMinerBlockEntity;
import com.example.blockbyte.commands.BlockByteCommand;
import com.example.blockbyte.config.BlockByteConfig;
import com.example.blockbyte.economy.BlockByteBank;
import com.example.blockbyte.economy.ContractManager;
import com.example.blockbyte.economy.MarketSimulation;
import com.example.blockbyte.economy.ShopCatalog;
import com.example.blockbyte.items.BlockByteItems;
import com.example.blockbyte.items.CashVoucherItem;
import com.example.blockbyte.network.MiningTeamManager;
import com.example.blockbyte.network.payloads.BuyShopItemPayload;
import com.example.blockbyte.network.payloads.ChipPressActionPayload;
import com.example.blockbyte.network.payloads.ContractActionPayload;
import com.example.blockbyte.network.payloads.OpenChipPressPayload;
import com.example.blockbyte.network.payloads.OpenMinerScreenPayload;
import com.example.blockbyte.network.payloads.OpenScreenPayload;
import com.example.blockbyte.network.payloads.ResearchActionPayload;
import com.example.blockbyte.network.payloads.SellBbyPayload;
import com.example.blockbyte.network.payloads.SellShopItemPayload;
import com.example.blockbyte.network.payloads.SyncBlockBytePayload;
import com.example.blockbyte.network.payloads.SyncContractsPayload;
import com.example.blockbyte.network.payloads.SyncResearchPayload;
import com.example.blockbyte.network.payloads.ToggleMinerPayload;
import com.example.blockbyte.network.payloads.WithdrawCashPayload;
import com.example.blockbyte.progression.ResearchManager;
import com.example.blockbyte.world.BlockByteLootModifiers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Single mod entry point; it holds no per-server state apart from the static tick counter, and
 * every handler it registers reaches shared data through the static managers.
 */
public class BlockByteMod implements ModInitializer {
    public static final String MOD_ID = "blockbyte";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Counts END_SERVER_TICK callbacks and nothing in this class resets it, so the modulo
     * schedules below keep running on one continuous count; a long makes wrap-around irrelevant in
     * practice.
     */
    private static long tickCounter = 0L;

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing BlockByte Exchange Mod...");

        // Load Config
        BlockByteConfig.load();

        // Register Blocks and Items
        BlockByteBlocks.register();
        BlockByteItems.register();

        // Register all cross-boundary payload Types to clients and configure direction
        PayloadTypeRegistry.playS2C().register(SyncBlockBytePayload.TYPE, SyncBlockBytePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenScreenPayload.TYPE, OpenScreenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenMinerScreenPayload.TYPE, OpenMinerScreenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenChipPressPayload.TYPE, OpenChipPressPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncResearchPayload.TYPE, SyncResearchPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncContractsPayload.TYPE, SyncContractsPayload.CODEC);

        // These eight client-to-server types match the eight receivers registered below one for
        // one, and they are registered before those receivers so each type already has its codec
        // bound.
        PayloadTypeRegistry.playC2S().register(SellBbyPayload.TYPE, SellBbyPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BuyShopItemPayload.TYPE, BuyShopItemPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SellShopItemPayload.TYPE, SellShopItemPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(WithdrawCashPayload.TYPE, WithdrawCashPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ToggleMinerPayload.TYPE, ToggleMinerPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ChipPressActionPayload.TYPE, ChipPressActionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ResearchActionPayload.TYPE, ResearchActionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ContractActionPayload.TYPE, ContractActionPayload.CODEC);

        // Register Native Loot Tables
        BlockByteLootModifiers.register();

        // Register Server-Side Packet Receivers
        // Action: Chip Press Loading / Output Collecting
        ServerPlayNetworking.registerGlobalReceiver(ChipPressActionPayload.TYPE, (payload, context) -> {
            // Every handler in this method follows the same shape: the packet callback only queues
            // a task on the server, and all world, inventory and bank access happens inside that
            // task.
            context.server().execute(() -> {
                class_3222 player = context.player();

                // Security verification: Distance check
                if (player.method_5649(payload.pos().method_10263() + 0.5, payload.pos().method_10264() + 0.5, payload.pos().method_10260() + 0.5) > 64.0) {
                    return;
                }

                // If the block entity at that position is not a chip press, including when there
                // is none, the request is silently ignored.
                class_2586 be = player.method_51469().method_8321(payload.pos());
                if (be instanceof ChipPressBlockEntity press) {
                    // Action codes are 0 to load fuel, 1 to insert an item and 2 to collect
                    // output; any other code changes nothing, but the GUI is still reopened so the
                    // client sees the current state.
                    if (payload.action() == 0) {
                        press.loadFuelFromPlayer(player);
                    } else if (payload.action() == 1) {
                        press.insertItemFromPlayer(player);
                    } else if (payload.action() == 2) {
                        press.collectOutputToPlayer(player);
                    }

                    // Reopen GUI to update UI display statuses
                    ChipPressBlock.openGui(player, payload.pos(), player.method_51469().method_8320(payload.pos()), press);
                }
            });
        });

        // Action: Miner Toggle Power
        ServerPlayNetworking.registerGlobalReceiver(ToggleMinerPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();
                // Uses the same 64.0 reach rule as the chip press handler before the miner is
                // touched.
                if (player.method_5649(payload.pos().method_10263() + 0.5, payload.pos().method_10264() + 0.5, payload.pos().method_10260() + 0.5) > 64.0) {
                    return;
                }

                class_2586 be = player.method_51469().method_8321(payload.pos());
                if (be instanceof CryptoMinerBlockEntity miner) {
                    // The screen is opened only after togglePower, so the snapshot it sends
                    // already carries the new power state.
                    miner.togglePower();

                    // Push live HUD status update: a full snapshot rather than a delta.
                    CryptoMinerBlock.openScreen(player, payload.pos(), miner);
                }
            });
        });

        // Action: Sell asset to Blockchain Market Exchange
        ServerPlayNetworking.registerGlobalReceiver(SellBbyPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();
                // Rejects NaN, infinities, zero, negatives and anything above one billion before
                // any balance is touched.
                if (Double.isNaN(payload.amount()) || !Double.isFinite(payload.amount()) || payload.amount() <= 0 || payload.amount() > 1_000_000_000) {
                    return;
                }
                // Fixes the amount to six decimals, e.g. 1.23456789 becomes 1.234568; a tiny
                // positive value such as 0.0000004 rounds to 0.000000 and is refused by the next
                // check.
                BigDecimal amount = BigDecimal.valueOf(payload.amount()).setScale(6, RoundingMode.HALF_UP);
                if (amount.compareTo(BigDecimal.ZERO) <= 0) {
                    return;
                }

                // deductBby must succeed before anything is paid out, so a failed deduction leaves
                // both balances untouched.
                if (BlockByteBank.deductBby(player.method_5667(), amount)) {
                    // The price is read at the moment of sale, so two sales of the same amount can
                    // pay differently after a market tick.
                    double price = MarketSimulation.getCurrentPrice();
                    // Apply Arbitrage Trader research bonus
                    double arbBonus = ResearchManager.getArbitrageMultiplier(player.method_5667());
                    // Payout uses the rounded amount that was deducted.
                    // Example: 2.5 BBY at price 40.0 with a 1.1 bonus gives round(2.5*40*100*1.1)
                    // = 11000 cents, shown as 110.00 BCE.
                    long earnedCents = Math.round(amount.doubleValue() * price * 100.0 * arbBonus);

                    BlockByteBank.addCash(player.method_5667(), earnedCents);

                    // Award XP
                    ResearchManager.addXp(player, 15, "BBY Liquidation");

                    player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                            class_3417.field_14709, class_3419.field_15248, 0.8f, 1.4f);

                    player.method_7353(class_2561.method_43470("§a✔ Sold " + amount.toPlainString() + " BBY for §e" +
                            String.format(Locale.US, "%.2f", earnedCents / 100.0) + " BCE§a!"), true);

                    // Force sync back
                    BlockByteBank.syncPlayer(player);
                } else {
                    // Reached only when the deduction fails; no cash, XP or sound is given.
                    player.method_7353(class_2561.method_43470("§cInsufficient BBY balance!"), true);
                }
            });
        });

        // Action: Purchase item from Commodity Market
        ServerPlayNetworking.registerGlobalReceiver(BuyShopItemPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();
                // An unknown item id makes getById return null and ends the request; quantities
                // are limited to 1 through 1000.
                ShopCatalog.Commodity commodity = ShopCatalog.getById(payload.itemId());
                if (commodity == null || payload.quantity() <= 0 || payload.quantity() > 1000) {
                    return;
                }

                // The base unit price already depends on the player; during a TECH_SHORTAGE event,
                // Tech commodities get the event multiplier on top, rounded to whole cents, e.g.
                // 250 cents with a 1.5 multiplier would become 375.
                long unitCost = ShopCatalog.getEffectiveBuyPrice(payload.itemId(), player.method_5667());
                if (commodity.category().equals("Tech") && MarketSimulation.getCurrentEvent() == MarketSimulation.MarketEventType.TECH_SHORTAGE) {
                    unitCost = Math.round(unitCost * MarketSimulation.getCurrentEvent().techPriceMultiplier);
                }

                try {
                    // multiplyExact throws on long overflow; the catch below then logs a warning,
                    // and since this runs before deductCash, nothing is charged or given.
                    long totalCost = Math.multiplyExact(unitCost, payload.quantity());

                    // Cash is deducted before any items are created, so a failed deduction
                    // produces only the error message.
                    if (BlockByteBank.deductCash(player.method_5667(), totalCost)) {
                        // Provide commodity to inventory
                        class_2960 id = class_2960.method_12829(commodity.itemId());
                        class_1792 item = id != null ? class_7923.field_41178.method_63535(id) : null;

                        if (item != null) {
                            // Items are handed out in stacks no larger than method_7882 allows,
                            // e.g. 150 items with a limit of 64 become stacks of 64, 64 and 22;
                            // any stack the inventory call reports as not added is passed to
                            // method_7328.
                            int remaining = payload.quantity();
                            while (remaining > 0) {
                                int count = Math.min(remaining, item.method_7882());
                                class_1799 stack = new class_1799(item, count);
                                if (!player.method_31548().method_7394(stack)) {
                                    player.method_7328(stack, false);
                                }
                                remaining -= count;
                            }
                        }

                        // Record buy volume
                        ShopCatalog.recordPurchase(payload.itemId(), payload.quantity());

                        // Award XP
                        ResearchManager.addXp(player, 5, "Exchange Trading");

                        player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                                class_3417.field_15197, class_3419.field_15248, 0.8f, 1.2f);

                        player.method_7353(class_2561.method_43470("§a✔ Purchased " + payload.quantity() + "x " +
                                commodity.name() + " for " + String.format(Locale.US, "%.2f", totalCost / 100.0) + " BCE"), true);

                        BlockByteBank.syncPlayer(player);
                    } else {
                        // The failure message shows the full computed cost, e.g. 3 units at 375
                        // cents each reads 11.25 BCE.
                        player.method_7353(class_2561.method_43470("§cInsufficient BlockCash! Total cost: " +
                                String.format(Locale.US, "%.2f", totalCost / 100.0) + " BCE"), true);
                    }
                } catch (ArithmeticException e) {
                    LOGGER.warn("Integer overflow prevented for buy order from player {}", player.method_5477().getString());
                }
            });
        });

        // Action: Sell item to Commodity Market
        ServerPlayNetworking.registerGlobalReceiver(SellShopItemPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();
                // Same id and 1 to 1000 quantity checks as the buy handler.
                ShopCatalog.Commodity commodity = ShopCatalog.getById(payload.itemId());
                if (commodity == null || payload.quantity() <= 0 || payload.quantity() > 1000) {
                    return;
                }

                class_2960 id = class_2960.method_12829(commodity.itemId());
                class_1792 item = id != null ? class_7923.field_41178.method_63535(id) : null;
                // If the catalog id cannot be resolved to an item, the sale stops here before any
                // count or removal.
                if (item == null) return;

                // Count current amount in player inventory
                int countAvailable = 0;
                // Sums every matching stack across all method_5439 slots, so items split over
                // several slots count together.
                for (int i = 0; i < player.method_31548().method_5439(); i++) {
                    class_1799 stack = player.method_31548().method_5438(i);
                    if (stack.method_31574(item)) {
                        countAvailable += stack.method_7947();
                    }
                }

                // The full quantity must be present before anything is removed, which ensures the
                // removal loop below always finds enough; e.g. having 12 when 20 are asked gives
                // "Have: 12, Need: 20".
                if (countAvailable < payload.quantity()) {
                    player.method_7353(class_2561.method_43470("§cNot enough " + commodity.name() + " to sell! Have: " +
                            countAvailable + ", Need: " + payload.quantity()), true);
                    return;
                }

                // Consume items from inventory
                int toRemove = payload.quantity();
                // Takes from the lowest slot indexes first and stops once the quantity is met,
                // e.g. slots holding 10 and 64 with 30 to sell lose 10 and 20.
                for (int i = 0; i < player.method_31548().method_5439() && toRemove > 0; i++) {
                    class_1799 stack = player.method_31548().method_5438(i);
                    if (stack.method_31574(item)) {
                        int take = Math.min(toRemove, stack.method_7947());
                        stack.method_7934(take);
                        toRemove -= take;
                    }
                }

                try {
                    // The per-unit sell price is looked up after removal and also depends on the
                    // player; e.g. 120 cents times 25 items gives 3000 cents, shown as 30.00 BCE.
                    long unitSell = ShopCatalog.getEffectiveSellPrice(payload.itemId(), player.method_5667());
                    long earnedCents = Math.multiplyExact(unitSell, payload.quantity());

                    // The cash credit uses the same overflow-checked total that the message
                    // displays.
                    BlockByteBank.addCash(player.method_5667(), earnedCents);

                    // Record sell volume
                    ShopCatalog.recordSale(payload.itemId(), payload.quantity());

                    // Award XP
                    ResearchManager.addXp(player, 5, "Commodity Sale");

                    player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                            class_3417.field_14627, class_3419.field_15248, 0.8f, 1.2f);

                    player.method_7353(class_2561.method_43470("§a✔ Sold " + payload.quantity() + "x " +
                            commodity.name() + " for " + String.format(Locale.US, "%.2f", earnedCents / 100.0) + " BCE"), true);

                    BlockByteBank.syncPlayer(player);
                } catch (ArithmeticException e) {
                    LOGGER.warn("Integer overflow prevented for sell order from player {}", player.method_5477().getString());
                }
            });
        });

        // Action: Unlocking Research Nodes
        ServerPlayNetworking.registerGlobalReceiver(ResearchActionPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                // This handler does no checks of its own; the player and the raw node id go
                // straight to ResearchManager.unlockNode.
                ResearchManager.unlockNode(context.player(), payload.nodeId());
            });
        });

        // Action: Fulfilling Procurement Contracts
        ServerPlayNetworking.registerGlobalReceiver(ContractActionPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                // As with research, the contract id is passed through unchanged to
                // ContractManager.fulfillContract.
                ContractManager.fulfillContract(context.player(), payload.contractId());
            });
        });

        // Action: Withdraw Digital BCE to physical Cash Voucher
        ServerPlayNetworking.registerGlobalReceiver(WithdrawCashPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                class_3222 player = context.player();
                // Vouchers hold 1 to 10,000,000 cents, that is at most 100,000.00 BCE each.
                if (payload.cents() <= 0 || payload.cents() > 10_000_000) {
                    return;
                }

                // The voucher is created only after the same number of cents has been deducted, so
                // the amount it carries has already left the digital balance.
                if (BlockByteBank.deductCash(player.method_5667(), payload.cents())) {
                    class_1799 voucher = CashVoucherItem.createWithAmount(payload.cents());
                    if (!player.method_31548().method_7394(voucher)) {
                        player.method_7328(voucher, false);
                    }

                    player.method_7353(class_2561.method_43470("§a✔ Withdrew " + String.format(Locale.US, "%.2f", payload.cents() / 100.0) + " BCE into Cash Voucher!"), true);
                    BlockByteBank.syncPlayer(player);
                } else {
                    player.method_7353(class_2561.method_43470("§cInsufficient balance for withdrawal!"), true);
                }
            });
        });

        // Register Commands
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // BlockByteCommand.register is handed every dispatcher this callback provides.
            BlockByteCommand.register(dispatcher);
        });

        // Server Lifecycle listeners
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // The four managers receive the running server here; they have nothing to load before
            // this point, which is why none of them is touched in onInitialize.
            BlockByteBank.init(server);
            MiningTeamManager.init(server);
            ResearchManager.init(server);
            ContractManager.init(server);
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Shutdown saves the same four managers in the same order as the world-save hook
            // below; MarketSimulation is written only through saveIfDirty in the tick handler.
            BlockByteBank.save();
            MiningTeamManager.save();
            ResearchManager.save();
            ContractManager.save();
        });

        ServerLifecycleEvents.BEFORE_SAVE.register((server, flush, force) -> {
            BlockByteBank.save();
            MiningTeamManager.save();
            ResearchManager.save();
            ContractManager.save();
        });

        // Player Login to sync wallet data, grant the Handbook, and sync research/contracts state
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // The joining player comes from the handler; syncing right away means the client has
            // its wallet, research and contract data without waiting up to 20 ticks for the
            // periodic sync.
            class_3222 player = handler.field_14140;
            BlockByteBank.syncPlayer(player);
            ResearchManager.syncPlayer(player);
            ContractManager.syncPlayer(player);

            // Grant Guide Book on first join
            if (!player.method_5752().contains("blockbyte_received_guide")) {
                player.method_5780("blockbyte_received_guide");
                class_1799 guide = new class_1799(BlockByteItems.GUIDE_BOOK);
                if (!player.method_31548().method_7394(guide)) {
                    player.method_7328(guide, false);
                }
                player.method_7353(class_2561.method_43470("§6[BlockByte] §eReceived §fBlockByte Handbook§e! Right-click to read the hardware & network manual."), false);
            }
        });

        // Periodic ticker to sync player state, process markets, and auto-save
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Because 20 divides 600 and 600 divides 1200, on tick 1200 all three blocks run in
            // order: sync, then market and contract ticks, then saves.
            tickCounter++;

            // Sync wallet state to all online players every second (20 ticks)
            if (tickCounter % 20 == 0) {
                // Each online player receives all three syncs once per second, whether or not
                // anything has changed.
                for (class_3222 p : server.method_3760().method_14571()) {
                    BlockByteBank.syncPlayer(p);
                    ResearchManager.syncPlayer(p);
                    ContractManager.syncPlayer(p);
                }
            }

            // Update market simulation and contracts every 30 seconds (600 ticks)
            if (tickCounter % 600 == 0) {
                // The market is advanced before contracts on the same tick, so a contract update
                // sees the new market state.
                MarketSimulation.tick(server);
                ContractManager.tick(server);
            }

            // Throttle auto-save checks to every 60 seconds (1200 ticks)
            if (tickCounter % 1200 == 0) {
                // The three managers and the market write only when dirty, while
                // MiningTeamManager.save runs unconditionally every 1200 ticks.
                BlockByteBank.saveIfDirty();
                ResearchManager.saveIfDirty();
                ContractManager.saveIfDirty();
                MarketSimulation.saveIfDirty();
                MiningTeamManager.save();
            }
        });

        LOGGER.info("BlockByte Exchange Mod initialized successfully!");
    }
}
