/*
 * Holds a fixed in-memory list of tradable items with base buy and sell prices in cents, plus a
 * per-item supply index that scales those prices. The index reads 1.0 for any item without an
 * entry; recordPurchase lowers it and recordSale raises it, clamped to 0.4–2.5, and driftSupply,
 * called on each market tick, pulls every entry 5% back toward 1.0 and drops entries that get
 * close. getEffectiveBuyPrice and getEffectiveSellPrice divide the base cents by the index and
 * apply a 5% perk when ResearchManager.hasWholesaleBroker is true for the player, so a low index
 * raises both prices.
 */
package com.example.blockbyte.economy;

import com.example.blockbyte.progression.ResearchManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ShopCatalog {

    // Commodity Record
    public record Commodity(String itemId, String name, String category, long buyCents, long sellCents, String formattedPricing) {
        /**
         * Builds formattedPricing with two decimals in Locale.US, so 150 cents shows as 1.50 with
         * a dot whatever the default locale; the full constructor keeps any string it is given.
         */
        public Commodity(String itemId, String name, String category, long buyCents, long sellCents) {
            this(itemId, name, category, buyCents, sellCents,
                    "§6Buy: §e" + String.format(Locale.US, "%.2f", buyCents / 100.0) + " BCE §8| §7Sell: " + String.format(Locale.US, "%.2f", sellCents / 100.0) + " BCE");
        }
    }

    /**
     * Filled once by the static block below; getCatalog exposes it in insertion order.
     */
    private static final List<Commodity> CATALOG = new ArrayList<>();
    /**
     * Missing keys read as 1.0; keys need not be catalog ids, since recordPurchase and recordSale
     * do no lookup.
     */
    private static final Map<String, Double> SUPPLY_INDEX = new ConcurrentHashMap<>();

    static {
        // --- ORES & MINERALS ---
        CATALOG.add(new Commodity("minecraft:coal", "Coal", "Ores", 150, 80));
        CATALOG.add(new Commodity("minecraft:copper_ingot", "Copper Ingot", "Ores", 250, 150));
        CATALOG.add(new Commodity("minecraft:iron_ingot", "Iron Ingot", "Ores", 800, 500));
        CATALOG.add(new Commodity("minecraft:gold_ingot", "Gold Ingot", "Ores", 2500, 1500));
        CATALOG.add(new Commodity("minecraft:redstone", "Redstone Dust", "Ores", 300, 180));
        CATALOG.add(new Commodity("minecraft:lapis_lazuli", "Lapis Lazuli", "Ores", 350, 200));
        CATALOG.add(new Commodity("minecraft:diamond", "Diamond", "Ores", 12000, 8000));
        CATALOG.add(new Commodity("minecraft:emerald", "Emerald", "Ores", 6000, 3500));
        CATALOG.add(new Commodity("minecraft:netherite_scrap", "Netherite Scrap", "Ores", 150000, 90000));
        CATALOG.add(new Commodity("minecraft:quartz", "Nether Quartz", "Ores", 200, 120));

        // --- SELECTED BUILDING BLOCKS ---
        CATALOG.add(new Commodity("minecraft:stone_bricks", "Stone Bricks", "Building", 50, 20));
        CATALOG.add(new Commodity("minecraft:oak_log", "Oak Log", "Building", 100, 50));
        CATALOG.add(new Commodity("minecraft:glass", "Glass", "Building", 80, 40));
        CATALOG.add(new Commodity("minecraft:obsidian", "Obsidian", "Building", 2500, 1500));
        CATALOG.add(new Commodity("minecraft:crying_obsidian", "Crying Obsidian", "Building", 5000, 3000));
        CATALOG.add(new Commodity("minecraft:sea_lantern", "Sea Lantern", "Building", 3500, 2000));
        CATALOG.add(new Commodity("minecraft:deepslate_tiles", "Deepslate Tiles", "Building", 60, 30));

        // --- MOB DROPS ---
        CATALOG.add(new Commodity("minecraft:ender_pearl", "Ender Pearl", "Drops", 1500, 900));
        CATALOG.add(new Commodity("minecraft:blaze_rod", "Blaze Rod", "Drops", 2000, 1200));
        CATALOG.add(new Commodity("minecraft:ghast_tear", "Ghast Tear", "Drops", 8000, 5000));
        CATALOG.add(new Commodity("minecraft:gunpowder", "Gunpowder", "Drops", 800, 450));
        CATALOG.add(new Commodity("minecraft:slime_ball", "Slimeball", "Drops", 1200, 700));
        CATALOG.add(new Commodity("minecraft:shulker_shell", "Shulker Shell", "Drops", 60000, 35000));

        // --- CONSUMABLES & FOOD ---
        CATALOG.add(new Commodity("minecraft:cooked_beef", "Steak", "Food", 350, 200));
        CATALOG.add(new Commodity("minecraft:golden_carrot", "Golden Carrot", "Food", 1200, 700));
        CATALOG.add(new Commodity("minecraft:golden_apple", "Golden Apple", "Food", 8000, 4500));
        CATALOG.add(new Commodity("minecraft:enchanted_golden_apple", "Enchanted Golden Apple", "Food", 800000, 450000));

        // --- GEAR & UTILITY ITEMS ---
        CATALOG.add(new Commodity("minecraft:totem_of_undying", "Totem of Undying", "Gear", 500000, 300000));
        CATALOG.add(new Commodity("minecraft:elytra", "Elytra", "Gear", 2000000, 1200000));
        CATALOG.add(new Commodity("minecraft:experience_bottle", "Bottle o' Enchanting", "Gear", 2000, 1000));
        CATALOG.add(new Commodity("minecraft:name_tag", "Name Tag", "Gear", 5000, 2500));

        // --- BLOCKBYTE CUSTOM PRODUCTS ---
        CATALOG.add(new Commodity("blockbyte:guide_book", "BlockByte Handbook", "Tech", 200, 100));
        CATALOG.add(new Commodity("blockbyte:network_wrench", "Network Wrench", "Tech", 5000, 2500));
        CATALOG.add(new Commodity("blockbyte:data_cable", "Data Cable", "Tech", 500, 250));
        CATALOG.add(new Commodity("blockbyte:silicon_wafer", "Silicon Wafer", "Tech", 1500, 800));
        CATALOG.add(new Commodity("blockbyte:blank_pcb", "Blank PCB", "Tech", 2000, 1000));
        CATALOG.add(new Commodity("blockbyte:basic_chip", "Basic ASIC Chip", "Tech", 6000, 3000));
        CATALOG.add(new Commodity("blockbyte:advanced_chip", "Advanced ASIC Chip", "Tech", 24000, 12000));
        CATALOG.add(new Commodity("blockbyte:cryo_chip", "Cryo ASIC Chip", "Tech", 95000, 45000));
        CATALOG.add(new Commodity("blockbyte:quantum_chip", "Quantum ASIC Chip", "Tech", 450000, 220000));
        CATALOG.add(new Commodity("blockbyte:chip_press", "Industrial Chip Press", "Tech", 25000, 12000));
        CATALOG.add(new Commodity("blockbyte:mining_controller", "Mining Controller", "Tech", 40000, 20000));
        CATALOG.add(new Commodity("blockbyte:exchange_terminal", "Exchange Terminal", "Tech", 50000, 25000));
        CATALOG.add(new Commodity("blockbyte:hardware_wallet", "Hardware Wallet", "Tech", 15000, 7500));
        CATALOG.add(new Commodity("blockbyte:crypto_miner", "Byte Miner (T1 Copper)", "Tech", 30000, 15000));
        CATALOG.add(new Commodity("blockbyte:miner_tier_2", "Byte Miner (T2 Gold)", "Tech", 120000, 60000));
        CATALOG.add(new Commodity("blockbyte:miner_tier_3", "Byte Miner (T3 Cryo)", "Tech", 480000, 240000));
        CATALOG.add(new Commodity("blockbyte:miner_tier_4", "Byte Miner (T4 Quantum)", "Tech", 2200000, 1100000));
        CATALOG.add(new Commodity("blockbyte:basic_generator", "Basic Solid-Fuel Generator", "Tech", 35000, 18000));
        CATALOG.add(new Commodity("blockbyte:battery_cabinet", "Battery Cabinet", "Tech", 60000, 30000));
        CATALOG.add(new Commodity("blockbyte:overclock_module", "Overclock Module", "Tech", 50000, 25000));
        CATALOG.add(new Commodity("blockbyte:efficiency_module", "Efficiency Module", "Tech", 45000, 22500));
        CATALOG.add(new Commodity("blockbyte:cryo_cooling_module", "Cryo Cooling Module", "Tech", 80000, 40000));
        CATALOG.add(new Commodity("blockbyte:hash_optimizer_module", "Hash Optimizer Module", "Tech", 90000, 45000));
        CATALOG.add(new Commodity("blockbyte:reliability_module", "Reliability Module", "Tech", 65000, 32500));
        CATALOG.add(new Commodity("blockbyte:maintenance_kit", "Rig Service Kit", "Tech", 7500, 3500));
        CATALOG.add(new Commodity("blockbyte:thermal_gel", "Thermal Gel", "Salvage", 25000, 12000));
        CATALOG.add(new Commodity("blockbyte:conductive_alloy", "Conductive Alloy", "Salvage", 40000, 20000));
        CATALOG.add(new Commodity("blockbyte:quantum_fragment", "Quantum Fragment", "Salvage", 250000, 120000));
        CATALOG.add(new Commodity("blockbyte:high_purity_silicon", "High-Purity Silicon", "Salvage", 30000, 15000));
    }

    public static List<Commodity> getCatalog() {
        // Read-only view over the live list, so callers can't add or remove commodities.
        return Collections.unmodifiableList(CATALOG);
    }

    /**
     * Linear scan returning the first commodity whose id matches exactly, or null when none does,
     * including for a null id.
     */
    public static Commodity getById(String id) {
        for (Commodity c : CATALOG) {
            if (c.itemId().equals(id)) {
                return c;
            }
        }
        return null;
    }

    public static double getSupplyIndex(String itemId) {
        return SUPPLY_INDEX.getOrDefault(itemId, 1.0);
    }

    // Supply-Demand updates
    public static void recordPurchase(String itemId, int count) {
        // e.g. buying 10 with no prior entry gives delta 0.05, so the index goes from 1.0 to 0.95
        // and the price multiplier to about 1.053; the 0.4 floor caps prices at 2.5× base.
        double current = getSupplyIndex(itemId);
        // Buying pushes demand up (supply index lower) -> prices rise
        double delta = count * 0.005;
        SUPPLY_INDEX.put(itemId, Math.max(0.4, current - delta));
    }

    public static void recordSale(String itemId, int count) {
        // e.g. selling 20 from 1.0 gives 1.1; the 2.5 ceiling keeps prices from falling below 0.4×
        // base.
        double current = getSupplyIndex(itemId);
        // Selling pushes supply up (supply index higher) -> prices drop
        double delta = count * 0.005;
        SUPPLY_INDEX.put(itemId, Math.min(2.5, current + delta));
    }

    public static void driftSupply() {
        // Removing or updating entries during iteration is allowed on a ConcurrentHashMap entry
        // set, and setValue writes back to the map.
        for (Map.Entry<String, Double> entry : SUPPLY_INDEX.entrySet()) {
            double current = entry.getValue();
            // Drift towards standard 1.0 by 5%
            double drifted = current + (1.0 - current) * 0.05;
            // Within 0.005 of 1.0 the entry is dropped, so the item reads the default 1.0 again.
            if (Math.abs(drifted - 1.0) < 0.005) {
                SUPPLY_INDEX.remove(entry.getKey());
            } else {
                entry.setValue(drifted);
            }
        }
    }

    // Effective buy/sell cents based on supply index and negotiation perks
    public static long getEffectiveBuyPrice(String itemId, UUID playerId) {
        Commodity c = getById(itemId);
        // Unknown ids return 0, while the floor below keeps any listed item at 1 cent or more, so
        // 0 marks a missing item.
        if (c == null) return 0;

        double supply = getSupplyIndex(itemId);
        // e.g. Coal at index 0.8: 1 / 0.8 = 1.25 and 150 × 1.25 = 187.5 rounds to 188; with the
        // perk, 1.1875 gives 178.125, so 178.
        double priceMult = 1.0 / supply;

        // Wholesale Broker node discount
        if (playerId != null && ResearchManager.hasWholesaleBroker(playerId)) {
            priceMult *= 0.95; // 5% cheaper
        }
        return Math.max(1, Math.round(c.buyCents() * priceMult));
    }

    public static long getEffectiveSellPrice(String itemId, UUID playerId) {
        Commodity c = getById(itemId);
        if (c == null) return 0;

        double supply = getSupplyIndex(itemId);
        // Uses the same divisor as buying, so heavy buying raises the sell price too: Coal sells
        // for 80 cents at index 1.0, 100 at index 0.8, and 105 with the perk (80 × 1.3125).
        double priceMult = 1.0 / supply;

        // Wholesale Broker node premium
        if (playerId != null && ResearchManager.hasWholesaleBroker(playerId)) {
            priceMult *= 1.05; // 5% more
        }
        return Math.max(1, Math.round(c.sellCents() * priceMult));
    }
}
