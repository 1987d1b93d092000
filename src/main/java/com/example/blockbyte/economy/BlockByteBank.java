/*
 * Keeps each player's coin and cash wallet and a simulated blockchain state in static memory,
 * loads both from JSON files in a blockbyte folder when init runs, and writes them back on save.
 * The mutators change a wallet or the stats and set a shared dirty flag, so saveIfDirty writes
 * only after a change; save also calls the market and mining-team saves. Mining work enters
 * through advanceNetworkWork, which adds blocks, retunes difficulty and fires a halving at every
 * block height divisible by 1000. syncPlayer packs a wallet, the market price, the chart history
 * and mining telemetry into one payload for a client.
 */
package com.example.blockbyte.economy;

import com.example.blockbyte.config.BlockByteConfig;
import com.example.blockbyte.network.MiningNetworkRegistry;
import com.example.blockbyte.network.MiningTeamManager;
import com.example.blockbyte.network.payloads.SyncBlockBytePayload;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlockByteBank {
    private static final Logger LOGGER = LoggerFactory.getLogger("blockbyte");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Stays null until init runs, and while it is null load and save touch no files.
     */
    private static File dataFile;

    public static class Wallet {
        /**
         * Kept as a decimal string so the six-place value passes through JSON without
         * floating-point loss; it is read back only through getBby.
         */
        public String bby = "0.000000"; // High precision coin balance
        public long cashCents = 0L;     // $BCE cash stored in cents
        public long lifetimeEarnedCents = 0L;
        public long lifetimeSpentCents = 0L;
    }

    /** Persisted blockchain state */
    public static class NetworkStats {
        /**
         * The height is raised before the halving test, so with this start of 1000 the first
         * halving happens at height 2000.
         */
        public long blockHeight = 1000L;
        public long totalBlocksMined = 0L;
        public int halvingCount = 0;
        /**
         * Work carried toward the next block; finding a block subtracts only the difficulty, so
         * any surplus counts toward the block after.
         */
        public double accumulatedWork = 0.0;
        public double networkDifficulty = 100.0; // neutral starting difficulty
        public long totalTransactions = 0L;
        public double totalVolumeBby = 0.0;
    }

    /**
     * ConcurrentHashMap makes computeIfAbsent in getOrCreate atomic, so two callers for the same
     * UUID get the same wallet.
     */
    private static final Map<UUID, Wallet> WALLETS = new ConcurrentHashMap<>();
    private static NetworkStats networkStats = new NetworkStats();
    /**
     * Set by every mutator and cleared only after a save has finished every write.
     */
    private static boolean dirty = false;
    private static File networkFile;

    public static void init(MinecraftServer server) {
        File worldDir = server.method_27050(class_5218.field_24188).toFile();
        File modDir = new File(worldDir, "blockbyte");
        modDir.mkdirs();
        dataFile = new File(modDir, "balances.json");
        networkFile = new File(modDir, "network.json");
        // Each world starts from nothing, so a world without files keeps nothing of the last one.
        WALLETS.clear();
        networkStats = new NetworkStats();
        // Runs after the reset above, so every value now comes from this world's files, and before
        // the market and team managers start.
        load();
        MarketSimulation.init(server);
        MiningTeamManager.init(server);
    }

    /**
     * A missing or unparsable file leaves the in-memory state as it was (an unparsable one is kept
     * aside as .corrupt); wallets are only replaced when the JSON yields a non-null map.
     */
    public static void load() {
        if (dataFile != null && dataFile.exists()) {
            try (FileReader reader = new FileReader(dataFile)) {
                Type type = new TypeToken<Map<UUID, Wallet>>() {}.getType();
                // Gson builds each Wallet with its no-arg constructor, so a field missing from the
                // JSON keeps its default, such as "0.000000".
                Map<UUID, Wallet> loaded = GSON.fromJson(reader, type);
                if (loaded != null) {
                    WALLETS.clear();
                    WALLETS.putAll(loaded);
                }
            } catch (Exception e) {
                LOGGER.error("Failed to load blockbyte balances", e);
                // The unreadable file is kept aside, so the next save does not write over it.
                dataFile.renameTo(new File(dataFile.getPath() + ".corrupt"));
            }
        }
        if (networkFile != null && networkFile.exists()) {
            try (FileReader reader = new FileReader(networkFile)) {
                NetworkStats stats = GSON.fromJson(reader, NetworkStats.class);
                if (stats != null) {
                    networkStats = stats;
                    // A difficulty of zero or less would let any positive work amount mint a block
                    // at once, so it is put back to the starting 100.
                    if (networkStats.networkDifficulty <= 0) {
                        networkStats.networkDifficulty = 100.0;
                    }
                    if (networkStats.blockHeight <= 0) {
                        networkStats.blockHeight = 1000L;
                    }
                }
            } catch (Exception e) {
                LOGGER.error("Failed to load blockbyte network stats", e);
                // The unreadable file is kept aside, so the next save does not write over it.
                networkFile.renameTo(new File(networkFile.getPath() + ".corrupt"));
            }
        }
    }

    public static void save() {
        if (dataFile != null) {
            try {
                dataFile.getParentFile().mkdirs();
                try (FileWriter writer = new FileWriter(dataFile)) {
                    GSON.toJson(WALLETS, writer);
                }
                // The network file is written only after the balances file succeeds; an exception
                // from any write, or from either dependent save, skips the dirty reset so
                // saveIfDirty tries again.
                if (networkFile != null) {
                    try (FileWriter writer = new FileWriter(networkFile)) {
                        GSON.toJson(networkStats, writer);
                    }
                }
                MarketSimulation.save();
                MiningTeamManager.save();
                dirty = false;
            } catch (Exception e) {
                LOGGER.error("Failed to save blockbyte balances", e);
            }
        }
    }

    public static void saveIfDirty() {
        if (dirty) {
            save();
        }
    }

    /**
     * A new wallet starts with the configured startingCash in cents and zero coin; creating one
     * does not set dirty, so it reaches disk only with a later change or save.
     */
    public static Wallet getOrCreate(UUID uuid) {
        return WALLETS.computeIfAbsent(uuid, id -> {
            Wallet w = new Wallet();
            w.cashCents = BlockByteConfig.get().startingCash;
            return w;
        });
    }

    public static BigDecimal getBby(UUID uuid) {
        try {
            // A stored "1.2345678" reads as 1.234568; a string that cannot be parsed reads as zero
            // instead of throwing.
            return new BigDecimal(getOrCreate(uuid).bby).setScale(6, RoundingMode.HALF_UP);
        } catch (Exception e) {
            return new BigDecimal("0.000000");
        }
    }

    public static long getCash(UUID uuid) {
        return getOrCreate(uuid).cashCents;
    }

    public static void addBby(UUID uuid, BigDecimal amount) {
        Wallet w = getOrCreate(uuid);
        // Reading through getBby means an unparsable stored string counts as zero and is replaced
        // by the new sum.
        BigDecimal current = getBby(uuid);
        // Example: 1.000000 plus 0.0000005 gives 1.0000005, which HALF_UP rounds to 1.000001.
        BigDecimal updated = current.add(amount).setScale(6, RoundingMode.HALF_UP);
        w.bby = updated.toPlainString();
        dirty = true;
    }

    public static boolean deductBby(UUID uuid, BigDecimal amount) {
        Wallet w = getOrCreate(uuid);
        BigDecimal current = getBby(uuid);
        // Leaves the wallet untouched and returns false; a balance exactly equal to the amount is
        // allowed and ends at 0.000000.
        if (current.compareTo(amount) < 0) return false;
        BigDecimal updated = current.subtract(amount).setScale(6, RoundingMode.HALF_UP);
        w.bby = updated.toPlainString();
        dirty = true;
        return true;
    }

    public static void addCash(UUID uuid, long cents) {
        Wallet w = getOrCreate(uuid);
        // Every credit counts toward the lifetime total, including contract rewards paid by
        // ContractManager.
        w.cashCents += cents;
        w.lifetimeEarnedCents += cents;
        dirty = true;
    }

    public static boolean deductCash(UUID uuid, long cents) {
        Wallet w = getOrCreate(uuid);
        // Fails without changing anything; spending the exact balance is allowed and leaves zero.
        if (w.cashCents < cents) return false;
        w.cashCents -= cents;
        w.lifetimeSpentCents += cents;
        dirty = true;
        return true;
    }

    // --- Blockchain Stats Accessors ---

    public static void recordTransaction(double bbyAmount, long cents) {
        // Each call counts as one transaction whatever the amount.
        networkStats.totalTransactions++;
        networkStats.totalVolumeBby += bbyAmount;
        dirty = true;
    }

    public static long getBlockHeight() {
        return networkStats.blockHeight;
    }

    public static long getTotalBlocksMined() {
        return networkStats.totalBlocksMined;
    }

    public static int getHalvingCount() {
        return networkStats.halvingCount;
    }

    public static double getHalvingMultiplier() {
        // Example: after two halvings this is 0.5 squared, 0.25.
        return Math.pow(0.5, networkStats.halvingCount);
    }

    public static int getBlocksUntilHalving() {
        // Example: at height 1999 this gives 1; at height 2000, right after a halving, it gives
        // 1000.
        long mod = networkStats.blockHeight % 1000L;
        return (int) (1000L - mod);
    }

    public static double getNetworkDifficulty() {
        return networkStats.networkDifficulty;
    }

    public static long getTotalTransactions() {
        return networkStats.totalTransactions;
    }

    public static double getTotalVolumeBby() {
        return networkStats.totalVolumeBby;
    }

    /**
     * Advance the simulated network with mining work.
     * At most one block is added per call.
     */
    public static void advanceNetworkWork(MinecraftServer server, double workAmount) {
        // Zero or negative work changes nothing and leaves the dirty flag alone.
        if (workAmount <= 0) return;

        networkStats.accumulatedWork += workAmount;
        dirty = true;

        // A single test, not a loop: a large contribution can finish only one block here, and the
        // rest stays in accumulatedWork for later calls.
        if (networkStats.accumulatedWork >= networkStats.networkDifficulty) {
            networkStats.accumulatedWork -= networkStats.networkDifficulty;
            networkStats.blockHeight++;
            networkStats.totalBlocksMined++;

            // Difficulty adapts to the size of the latest work contribution
            networkStats.networkDifficulty = Math.max(50.0, workAmount * 25.0);

            // Halving check
            if (networkStats.blockHeight % 1000 == 0) {
                networkStats.halvingCount++;
                // The market halving and the counter change happen even without a server; only the
                // broadcast, sound and sync need one.
                MarketSimulation.triggerHalving();
                if (server != null) {
                    server.method_3760().method_43514(
                            class_2561.method_43470("§6§l[BLOCKBYTE HALVING] §eBlockchain reached block height §f#" +
                                    networkStats.blockHeight + "§e! Base reward halved, spot price surged §a+40%§e!"),
                            false);

                    // Halving sound for all players
                    for (class_3222 p : server.method_3760().method_14571()) {
                        p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(),
                                class_3417.field_15195, class_3419.field_15248, 0.8f, 1.0f);
                        // Each online player is resynced so the client's halving count and
                        // blocks-until-halving update at once.
                        syncPlayer(p);
                    }
                }
            }
        }
    }

    /**
     * Record a block-mining event for chain-height and difficulty tracking.
     */
    public static void recordBlockMined(MinecraftServer server) {
        // At the starting difficulty of 100 the first block takes 20 mined blocks; after that the
        // difficulty is 125, so each later block takes 25.
        advanceNetworkWork(server, 5.0);
    }

    public static void syncPlayer(class_3222 player) {
        Wallet w = getOrCreate(player.method_5667());
        // The coin balance travels to the client as a double, so digits past double precision are
        // lost there.
        double bbyVal = Double.parseDouble(w.bby);
        double price = MarketSimulation.getCurrentPrice();
        String chartJson = GSON.toJson(MarketSimulation.getHistoricalPrices());
        
        // Hashrate, power, miner count, generator watts and battery level come from the registry
        // for this player alone.
        MiningNetworkRegistry.Telemetry telemetry = MiningNetworkRegistry.getTelemetryForPlayer(player.method_5667());
        
        ServerPlayNetworking.send(player, new SyncBlockBytePayload(
                bbyVal, 
                w.cashCents,
                price,
                telemetry.hashrate(),
                telemetry.powerWatts(),
                telemetry.activeMiners(),
                chartJson,
                getBlocksUntilHalving(),
                networkStats.halvingCount,
                telemetry.generatorWatts(),
                telemetry.batteryPercent()
        ));
    }
}
