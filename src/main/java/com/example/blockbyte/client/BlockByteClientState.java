/*
 * Holds the client's copy of the server-synced economy, miner, energy, research and contract
 * values as plain static fields. The receivers in BlockByteClientMod overwrite these fields and
 * then call refreshDisplayStrings. That call turns the raw numbers into colour-coded strings that
 * the HUD can draw without formatting on every frame. The fields have no locking, so their
 * consistency depends on every write coming from the client-thread tasks.
 */
package com.example.blockbyte.client;

import com.example.blockbyte.network.payloads.SyncContractsPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class BlockByteClientState {
    // Populated from SyncBlockBytePayload
    public static double bby = 0.0;
    /**
     * The balance is held in cents and shown divided by 100, so 250075 displays as 2500.75.
     */
    public static long cashCents = 0;
    /**
     * This default price, and the other defaults here, only show until the first sync arrives.
     */
    public static double bbyPrice = 45000.0;

    // Miner details
    public static double hashrate = 0.0;
    public static double watts = 0.0;
    public static int minersCount = 0;

    // Network & Halving Details
    public static int blocksUntilHalving = 1000;
    public static int halvingCount = 0;

    // Energy details
    public static double generatorWatts = 0.0;
    public static double batteryPercent = 0.0;

    public static List<Double> chartData = new ArrayList<>();

    // Populated from SyncResearchPayload
    public static long engineeringXp = 0;
    public static long lifetimeXp = 0;
    public static int engineeringLevel = 1;
    public static List<String> unlockedResearchNodes = new ArrayList<>();

    // Populated from SyncContractsPayload
    public static List<SyncContractsPayload.ContractEntry> corporateContracts = new ArrayList<>();

    // --- PRE-FORMATTED DISPLAY STRINGS ---
    public static String portfolioBalanceStr = "§e0.00 BCE §7| §60.0000 BBY";
    public static String spotPriceStr = "§fSpot Price: §e45000.00 BCE";
    public static String halvingStr = "§6Halving: §fin 1000 blks §8(#0)";

    public static String telemetryMinersStr = "§7Active Miners: §e0";
    public static String telemetryHashrateStr = "§7Cumulative Hashrate: §a0.0 MH/s";
    public static String telemetryWattsStr = "§7Total Power Draw: §e0 W";
    public static String telemetryGenWattsStr = "§aLocal Generation: §e0 W";
    public static String telemetryBatteryStr = "§bBattery Reserve: §f0.0%";
    public static String telemetryEstYieldStr = "§7Est. Yield: §60.000000 BBY/hr";
    public static String telemetryPowerFeeStr = "§7Power Fee: §c-0.00 BCE/hr";
    public static String telemetryHalvingsStr = "§7Network Halvings: §d0";

    public static String progressionHeaderStr = "§6Engineering Lv. §e1 §7(0 XP)";

    /**
     * Checks by linear search of the synced node list, so an id is unlocked only if the last
     * research sync listed it.
     */
    public static boolean hasUnlocked(String nodeId) {
        return unlockedResearchNodes.contains(nodeId);
    }

    public static void refreshDisplayStrings() {
        // Portfolio & Halving strings
        portfolioBalanceStr = "§e" + String.format(Locale.US, "%.2f", cashCents / 100.0) +
                               " BCE §7| §6" + String.format(Locale.US, "%.4f", bby) + " BBY";
        spotPriceStr = "§fSpot: §e" + String.format(Locale.US, "%.2f", bbyPrice) + " BCE";
        halvingStr = "§6Halving: §fin " + blocksUntilHalving + " blks";

        // Telemetry strings
        telemetryMinersStr = "§7Miners: §e" + minersCount;
        telemetryHashrateStr = "§7Hash: §a" + String.format(Locale.US, "%.1f", hashrate) + " MH/s";
        telemetryWattsStr = "§7Power: §e" + String.format(Locale.US, "%.0f", watts) + " W";
        telemetryGenWattsStr = "§aGenerators: §e" + String.format(Locale.US, "%.0f", generatorWatts) + " W";
        telemetryBatteryStr = "§bBattery: §f" + String.format(Locale.US, "%.1f", batteryPercent) + "%";

        // Hourly Yield Calculations
        double estBbyHr = (hashrate * 0.00000005 * 20 * 3600);
        telemetryEstYieldStr = "§7Yield: §6" + String.format(Locale.US, "%.4f", estBbyHr) + " BBY/h";

        // Hourly Fee Calculation (Max(0, watts - generatorWatts) / 1000 * 0.05 * 3600 seconds/hr)
        double netWatts = Math.max(0, watts - generatorWatts);
        double estElec = (netWatts / 1000.0) * 0.05 * 3600.0;
        // The fee is divided by 100 before display, as cashCents is, so 360 shows as -3.60 BCE/h.
        telemetryPowerFeeStr = "§7Fee: §c-" + String.format(Locale.US, "%.2f", estElec / 100.0) + " BCE/h";
        telemetryHalvingsStr = "§7Halvings: §d" + halvingCount;

        // Header progression
        progressionHeaderStr = "§6Eng. Lv. §e" + engineeringLevel + " §8| §fXP: §e" + engineeringXp;
    }
}
