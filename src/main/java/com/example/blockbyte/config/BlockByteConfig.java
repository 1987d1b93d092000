package com.example.blockbyte.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server settings, kept as pretty JSON in config/blockbyte.json of the game folder. A missing file
 * is written with the defaults; a file that cannot be read leaves the defaults in force.
 */
public class BlockByteConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("blockbyte");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Grid electricity price in cents per kilowatt-second (the client's fee estimate uses the same rate). */
    private static final double POWER_CENTS_PER_KILOWATT_SECOND = 0.05;

    /**
     * These defaults are in force before load() first runs and after any failed read.
     */
    private static BlockByteConfig instance = new BlockByteConfig();

    /** Cash a new wallet starts with, in cents: 100,000 is 1,000.00 BCE. */
    public long startingCash = 100_000L;
    /** Cap on the blocks one controller scan may visit. */
    public int maxNetworkTraversalNodes = 1024;
    /** Output of a burning Basic Generator. */
    public double basicGeneratorWatts = 250.0;
    /** Capacity of a newly placed Battery Cabinet. */
    public double batteryCapacityJoules = 500_000.0;

    public static BlockByteConfig get() {
        return instance;
    }

    public static void load() {
        File file = FabricLoader.getInstance().getConfigDir().resolve("blockbyte.json").toFile();
        // First run: defaults are written out. A failed write is only logged, and the defaults
        // still apply.
        if (!file.exists()) {
            instance = new BlockByteConfig();
            try {
                // Creates the config folder when it does not exist yet, so the writer can open the
                // file.
                file.getParentFile().mkdirs();
                try (FileWriter writer = new FileWriter(file)) {
                    GSON.toJson(instance, writer);
                }
            } catch (Exception e) {
                LOGGER.error("Failed to write default blockbyte config", e);
            }
            return;
        }
        try (FileReader reader = new FileReader(file)) {
            BlockByteConfig loaded = GSON.fromJson(reader, BlockByteConfig.class);
            // Gson yields null for an empty file, which falls back to defaults as well.
            instance = loaded != null ? loaded : new BlockByteConfig();
        } catch (Exception e) {
            // Malformed JSON such as "{ not json" lands here. Defaults apply for this run only.
            LOGGER.error("Failed to read blockbyte config, using defaults", e);
            instance = new BlockByteConfig();
        }
    }

    /**
     * Cost in cents of drawing the given watts for the given seconds: kilowatts x seconds x rate x
     * multiplier. Example: 1000 W for 1 s at multiplier 1.0 costs 0.05 cents.
     */
    public static double calculatePowerCostCents(double watts, double seconds, double multiplier) {
        // No clamping: zero watts, seconds or multiplier cost 0, and a negative input gives a
        // negative cost.
        return watts / 1000.0 * seconds * POWER_CENTS_PER_KILOWATT_SECOND * multiplier;
    }
}
