/*
 * Simulates one coin price in BCE as a noisy random walk pulled toward 45000, clamped to
 * 15000–95000 and rounded to cents, with a rolling price history and a timed market event whose
 * priceMultiplier shifts that pull. All state is static and shared: tick, setEvent and
 * triggerHalving change it and set dirty, save writes it to market.json and clears dirty, and
 * saveIfDirty skips the write when nothing changed. init must run first, because load and save do
 * nothing while marketFile is null. Each tick also calls ShopCatalog.driftSupply, so shop supply
 * indices relax at the same pace as the price.
 */
package com.example.blockbyte.economy;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.class_2561;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MarketSimulation {
    private static final Logger LOGGER = LoggerFactory.getLogger("blockbyte");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static File marketFile;

    /**
     * Each constant carries a chat headline and three multipliers; tick reads only
     * priceMultiplier, and the other two are exposed as public fields.
     */
    public enum MarketEventType {
        NORMAL("§7Normal Market Conditions", 1.0, 1.0, 1.0),
        BULL_RUN("§a🚀 BULL RUN: Heavy buying! Spot surging!", 1.35, 1.0, 1.0),
        MARKET_CRASH("§c📉 CRASH: Panic selloff across rigs!", 0.70, 1.0, 1.0),
        TECH_SHORTAGE("§e⚡ SILICON CRUNCH: Chip prices surging!", 1.0, 1.3, 1.0),
        ENERGY_CRISIS("§c⚡ ENERGY CRISIS: Electricity rates spiked!", 1.0, 1.0, 1.5);

        public final String headline;
        public final double priceMultiplier;
        public final double techPriceMultiplier;
        public final double powerCostMultiplier;

        MarketEventType(String headline, double priceMultiplier, double techPriceMultiplier, double powerCostMultiplier) {
            this.headline = headline;
            this.priceMultiplier = priceMultiplier;
            this.techPriceMultiplier = techPriceMultiplier;
            this.powerCostMultiplier = powerCostMultiplier;
        }
    }

    private static double currentPrice = 45280.00; // starting price in BCE
    private static final double TARGET_PRICE = 45000.00;
    /**
     * Oldest entry is at index 0; tick and triggerHalving trim the list to 40 entries after each
     * append.
     */
    private static final List<Double> HISTORICAL_PRICES = Collections.synchronizedList(new ArrayList<>());
    private static final Random RANDOM = new Random();

    private static MarketEventType currentEvent = MarketEventType.NORMAL;
    /**
     * Drops by 600 per tick, so 6000 lasts 10 steps; 0 means no event is counting down and tick
     * may roll a new one.
     */
    private static int eventTicksRemaining = 0;
    private static boolean dirty = false;

    /**
     * Gson shape of market.json; these field defaults apply when a key is missing from the file.
     */
    public static class MarketData {
        public double currentPrice = 45280.00;
        public List<Double> history = new ArrayList<>();
        public String event = "NORMAL";
        public int eventTicks = 0;
    }

    static {
        seedInitialHistory();
    }

    /**
     * Runs only on an empty history: from 45000, each of 30 steps adds a value in [-384, 416),
     * slightly biased upward, then clamps and rounds to cents, and currentPrice becomes the last
     * value.
     */
    private static void seedInitialHistory() {
        if (HISTORICAL_PRICES.isEmpty()) {
            double p = TARGET_PRICE;
            for (int i = 0; i < 30; i++) {
                p += (RANDOM.nextDouble() - 0.48) * 800.0;
                p = Math.max(15000.0, Math.min(95000.0, p));
                HISTORICAL_PRICES.add(Math.round(p * 100.0) / 100.0);
            }
            currentPrice = HISTORICAL_PRICES.get(HISTORICAL_PRICES.size() - 1);
        }
    }

    public static void init(MinecraftServer server) {
        File worldDir = server.method_27050(class_5218.field_24188).toFile();
        File modDir = new File(worldDir, "blockbyte");
        modDir.mkdirs();
        marketFile = new File(modDir, "market.json");
        // A world without a market file gets a freshly seeded market, not the last world's.
        HISTORICAL_PRICES.clear();
        currentEvent = MarketEventType.NORMAL;
        eventTicksRemaining = 0;
        seedInitialHistory();
        // Runs after reseeding, so a valid file replaces the seeded history, while a missing,
        // history-less or unreadable file leaves it in place.
        load();
    }

    public static void load() {
        if (marketFile != null && marketFile.exists()) {
            try (FileReader reader = new FileReader(marketFile)) {
                MarketData data = GSON.fromJson(reader, MarketData.class);
                // A file with a missing or empty history is ignored as a whole, so its price and
                // event are not applied either.
                if (data != null && data.history != null && !data.history.isEmpty()) {
                    currentPrice = data.currentPrice;
                    HISTORICAL_PRICES.clear();
                    HISTORICAL_PRICES.addAll(data.history);
                    try {
                        // An unknown or missing event name throws, and the catch falls back to
                        // NORMAL.
                        currentEvent = MarketEventType.valueOf(data.event);
                    } catch (Exception ignored) {
                        currentEvent = MarketEventType.NORMAL;
                    }
                    eventTicksRemaining = data.eventTicks;
                }
            } catch (Exception e) {
                LOGGER.error("Failed to load blockbyte market data", e);
                // The unreadable file is kept aside, so the next save does not write over it.
                marketFile.renameTo(new File(marketFile.getPath() + ".corrupt"));
            }
        }
    }

    public static void save() {
        if (marketFile != null) {
            try {
                marketFile.getParentFile().mkdirs();
                MarketData data = new MarketData();
                data.currentPrice = currentPrice;
                data.history = new ArrayList<>(HISTORICAL_PRICES);
                data.event = currentEvent.name();
                data.eventTicks = eventTicksRemaining;

                try (FileWriter writer = new FileWriter(marketFile)) {
                    GSON.toJson(data, writer);
                }
                // Reached only after a successful write; a failed write leaves dirty as it was, so
                // a pending change is retried by the next saveIfDirty.
                dirty = false;
            } catch (Exception e) {
                LOGGER.error("Failed to save blockbyte market data", e);
            }
        }
    }

    public static void saveIfDirty() {
        if (dirty) {
            save();
        }
    }

    public static double getCurrentPrice() {
        return currentPrice;
    }

    public static List<Double> getHistoricalPrices() {
        // Returns a copy, so callers can't change the stored history.
        return new ArrayList<>(HISTORICAL_PRICES);
    }

    public static MarketEventType getCurrentEvent() {
        return currentEvent;
    }

    /** Starts an event for 6000 ticks, as a roll does; NORMAL ends the current one. */
    public static void setEvent(MarketEventType event) {
        currentEvent = event;
        eventTicksRemaining = event == MarketEventType.NORMAL ? 0 : 6000;
        dirty = true;
    }

    public static String getEventHeadline() {
        return currentEvent.headline;
    }

    public static void tick(MinecraftServer server) {
        // Handle active event countdown
        if (eventTicksRemaining > 0) {
            eventTicksRemaining -= 600; // each simulation step counts as 600 ticks
            // The event reverts before the price step below, so the rolling step plus the next
            // nine use the event's multiplier and the tenth, reverting step uses NORMAL.
            if (eventTicksRemaining <= 0) {
                currentEvent = MarketEventType.NORMAL;
                if (server != null) {
                    server.method_3760().method_43514(class_2561.method_43470("§7[MARKET UPDATE] Market conditions have stabilized back to normal."), false);
                }
            }
        } else {
            // Roll for a new event (20% chance every simulation step)
            if (RANDOM.nextDouble() < 0.20) {
                // Only the four non-NORMAL events are candidates, each equally likely; no roll
                // happens on the step where an event just ended.
                MarketEventType[] events = {
                    MarketEventType.BULL_RUN,
                    MarketEventType.MARKET_CRASH,
                    MarketEventType.TECH_SHORTAGE,
                    MarketEventType.ENERGY_CRISIS
                };
                currentEvent = events[RANDOM.nextInt(events.length)];
                eventTicksRemaining = 6000;
                if (server != null) {
                    server.method_3760().method_43514(class_2561.method_43470(currentEvent.headline), false);
                }
            }
        }

        // Mean reversion with noise, weighted by active event multiplier
        double baseTarget = TARGET_PRICE * currentEvent.priceMultiplier;
        // e.g. during BULL_RUN the target is 45000 × 1.35 = 60750; from 45000 the pull is 0.05 ×
        // 15750 = 787.5, shrinking as the price closes in.
        double drift = 0.05 * (baseTarget - currentPrice); // mean reversion pull
        // Noise lies in [-588, 612), so its mean is +12 per step.
        double shock = (RANDOM.nextDouble() - 0.49) * 1200.0; // market noise

        currentPrice += drift + shock;
        currentPrice = Math.max(15000.0, Math.min(95000.0, currentPrice));
        currentPrice = Math.round(currentPrice * 100.0) / 100.0;

        HISTORICAL_PRICES.add(currentPrice);
        ShopCatalog.driftSupply();
        if (HISTORICAL_PRICES.size() > 40) {
            HISTORICAL_PRICES.remove(0);
        }
        dirty = true;
    }

    // Raises the price by 40% on a halving, capped at the price ceiling
    public static void triggerHalving() {
        // Rounds before capping: 50000 becomes 70000, while 70000 would become 98000 and is capped
        // at 95000; the event and its countdown are left unchanged.
        currentPrice = Math.min(95000.0, Math.round((currentPrice * 1.40) * 100.0) / 100.0);
        HISTORICAL_PRICES.add(currentPrice);
        if (HISTORICAL_PRICES.size() > 40) {
            HISTORICAL_PRICES.remove(0);
        }
        dirty = true;
    }
}
