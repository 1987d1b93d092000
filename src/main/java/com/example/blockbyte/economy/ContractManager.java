/*
 * Maintains three daily supply contracts in a copy-on-write list saved to contracts.json in a
 * blockbyte folder. init loads the file, migrating older single-item entries, and builds a new set
 * when the result is not three contracts with at least two requirements each. tick compares the
 * in-game day with the last rotation day, and when they differ it regenerates the set, saves it
 * and resyncs online players. fulfillContract finds a contract by id, checks its completed flag,
 * tier certification and the player's inventory, then removes the items, pays cash through
 * BlockByteBank and XP through ResearchManager, and marks it completed. Each change sets isDirty
 * so saveIfDirty writes only after one.
 */
package com.example.blockbyte.economy;

import com.example.blockbyte.network.payloads.SyncContractsPayload;
import com.example.blockbyte.progression.ResearchManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5218;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContractManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("blockbyte");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static File contractsFile;
    /**
     * Set by generateDailyContracts and fulfillContract, cleared only by a save that finishes
     * writing.
     */
    private static boolean isDirty = false;
    /**
     * Kept only in memory and never saved.
     */
    private static long lastRotationDay = -1L;

    public static class ItemRequirement {
        public String itemId;
        public int count;

        public ItemRequirement() {}

        public ItemRequirement(String itemId, int count) {
            this.itemId = itemId;
            this.count = count;
        }
    }

    public static class CorporateContract {
        public String id;
        public String company; // "Hyperion", "CryoTech", "Aether"
        public String title;
        public String description;
        /**
         * Every entry must be met in full before a contract can be fulfilled.
         */
        public List<ItemRequirement> requirements = new ArrayList<>(); // List of required items
        public long rewardCashCents;
        public long rewardXp;
        public int tier; // 1, 2, 3
        public boolean completed;

        // Temporary field to hold legacy data during GSON deserialization
        public String requiredItemId;
        /**
         * load reads these two fields only when requirements is empty and this count is above
         * zero.
         */
        public int requiredCount;

        public CorporateContract() {}

        public CorporateContract(String id, String company, String title, String description, List<ItemRequirement> requirements, long rewardCashCents, long rewardXp, int tier) {
            this.id = id;
            this.company = company;
            this.title = title;
            this.description = description;
            // Copying gives each contract its own mutable list, apart from the fixed lists built
            // in generateDailyContracts.
            this.requirements = requirements != null ? new ArrayList<>(requirements) : new ArrayList<>();
            this.rewardCashCents = rewardCashCents;
            this.rewardXp = rewardXp;
            this.tier = tier;
            this.completed = false;
        }
    }

    /**
     * Loops over a copy-on-write list walk a snapshot, so a rotation clearing it cannot break a
     * sync or a fulfilment that is still looping.
     */
    private static final List<CorporateContract> ACTIVE_CONTRACTS = new CopyOnWriteArrayList<>();

    public static void init(MinecraftServer server) {
        File worldDir = server.method_27050(class_5218.field_24188).toFile();
        File modDir = new File(worldDir, "blockbyte");
        modDir.mkdirs();
        contractsFile = new File(modDir, "contracts.json");
        // A world without a contracts file gets a new set below, not the last world's.
        ACTIVE_CONTRACTS.clear();
        load();

        // Regenerate if the saved set is incomplete or still uses single-item contracts
        boolean needsRegen = ACTIVE_CONTRACTS.isEmpty() || ACTIVE_CONTRACTS.size() != 3;
        for (CorporateContract c : ACTIVE_CONTRACTS) {
            if (c.requirements == null || c.requirements.size() < 2) {
                needsRegen = true;
                break;
            }
        }

        if (needsRegen) {
            // The day number is the seed, and saving at once makes the file match the new set.
            generateDailyContracts(server.method_30002().method_8532() / 24000L);
            save();
        }
    }

    public static void tick(MinecraftServer server) {
        // One in-game day is 24000 ticks. lastRotationDay starts at -1, so the first tick after
        // startup rotates too, unless the loaded contracts are already today's (their ids end in
        // the day): those are kept with their completed flags.
        long currentDay = server.method_30002().method_8532() / 24000L;
        if (currentDay != lastRotationDay) {
            lastRotationDay = currentDay;
            if (!ACTIVE_CONTRACTS.isEmpty() && ACTIVE_CONTRACTS.get(0).id.endsWith("_" + currentDay)) return;
            // New contract objects are built, so every completed flag starts false again.
            generateDailyContracts(currentDay);
            save();

            // Notify online players
            for (class_3222 player : server.method_3760().method_14571()) {
                // Each online player gets the new list and a chat notice.
                syncPlayer(player);
                player.method_64398(class_2561.method_43470("§6[BlockByte Exchange] §eNew Corporate Supply Contracts are now available on the Exchange!"));
            }
        }
    }

    /**
     * The seed appears only in the ids, so the items and rewards are the same every day; the id
     * suffix is what lets tick recognise today's set.
     */
    public static void generateDailyContracts(long seed) {
        ACTIVE_CONTRACTS.clear();

        // Tier 1: coal, copper and iron
        List<ItemRequirement> t1Reqs = List.of(
                new ItemRequirement("minecraft:coal", 32),
                new ItemRequirement("minecraft:copper_ingot", 16),
                new ItemRequirement("minecraft:iron_ingot", 8)
        );
        // Added first, so its id is the one tick checks at index 0.
        ACTIVE_CONTRACTS.add(new CorporateContract(
                "hyperion_power_" + seed,
                "Hyperion",
                "Power Grid Infra",
                "Supply coal and conductors for generator turbines.",
                t1Reqs,
                11500L, // 115.00 BCE
                150L,   // 150 XP
                1
        ));

        // Tier 2 (requires 'Corporate Certification'): silicon wafers, blank PCBs and redstone
        List<ItemRequirement> t2Reqs = List.of(
                new ItemRequirement("blockbyte:silicon_wafer", 16),
                new ItemRequirement("blockbyte:blank_pcb", 8),
                new ItemRequirement("minecraft:redstone", 32)
        );
        ACTIVE_CONTRACTS.add(new CorporateContract(
                "aether_avionics_" + seed,
                "Aether",
                "Avionics Circuits",
                "Precision stamped wafers and substrates for avionics.",
                t2Reqs,
                36000L, // 360.00 BCE
                350L,   // 350 XP
                2
        ));

        // Tier 3 (requires 'Corporate Certification'): basic chips, packed ice and gold ingots
        List<ItemRequirement> t3Reqs = List.of(
                new ItemRequirement("blockbyte:basic_chip", 4),
                new ItemRequirement("minecraft:packed_ice", 16),
                new ItemRequirement("minecraft:gold_ingot", 8)
        );
        ACTIVE_CONTRACTS.add(new CorporateContract(
                "cryotech_computing_" + seed,
                "CryoTech",
                "Cryo Rig Assembly",
                "Assembled microchips, coolant ice, and conductive alloys.",
                t3Reqs,
                34000L, // 340.00 BCE
                600L,   // 600 XP
                3
        ));

        // Nothing is written here; init and tick call save right after.
        isDirty = true;
    }

    /**
     * Returns true only when items were removed and rewards paid; each failure with a message
     * shows it on the player's action bar.
     */
    public static boolean fulfillContract(class_3222 player, String contractId) {
        if (player == null || contractId == null) return false;

        CorporateContract target = null;
        // The first contract with exactly this id is the target.
        for (CorporateContract c : ACTIVE_CONTRACTS) {
            if (c.id.equals(contractId)) {
                target = c;
                break;
            }
        }

        if (target == null) {
            player.method_7353(class_2561.method_43470("§cContract not found!"), true);
            return false;
        }

        // The flag belongs to this contract object, so it stays set until a rotation replaces the
        // set.
        if (target.completed) {
            player.method_7353(class_2561.method_43470("§eContract already fulfilled today!"), true);
            return false;
        }

        // Verify tier corporate certification if > 1
        if (target.tier > 1 && !ResearchManager.hasCorporateRelations(player.method_5667())) {
            player.method_7353(class_2561.method_43470("§cRequires 'Corporate Certification' research to claim Tier " + target.tier + " contracts!"), true);
            return false;
        }

        // Check requirements
        if (target.requirements != null && !target.requirements.isEmpty()) {
            // First, pre-validate ALL requirements
            for (ItemRequirement req : target.requirements) {
                // An item id that does not parse or resolve ends the attempt with false and no
                // message; nothing has been removed yet because this pass only checks.
                class_2960 itemId = class_2960.method_12829(req.itemId);
                class_1792 item = itemId != null ? class_7923.field_41178.method_63535(itemId) : null;
                if (item == null) return false;

                // Counts are summed over every inventory slot: 20 coal in one slot and 12 in
                // another give 32, enough for the tier-1 coal need.
                int total = 0;
                for (int i = 0; i < player.method_31548().method_5439(); i++) {
                    class_1799 s = player.method_31548().method_5438(i);
                    if (!s.method_7960() && s.method_31574(item)) total += s.method_7947();
                }

                // Only the first short requirement is reported, and no item of any kind is taken.
                if (total < req.count) {
                    String itemName = item.method_7864(new class_1799(item)).getString();
                    player.method_7353(class_2561.method_43470("§cInsufficient items! Need " + req.count + "x " + itemName + " (have " + total + ")"), true);
                    return false;
                }
            }

            // Secondly, perform deduction!
            for (ItemRequirement req : target.requirements) {
                class_2960 itemId = class_2960.method_12829(req.itemId);
                // The first pass already resolved these same ids, so no null check is repeated
                // here.
                class_1792 item = class_7923.field_41178.method_63535(itemId);
                int remainingToDeduct = req.count;
                for (int i = 0; i < player.method_31548().method_5439(); i++) {
                    class_1799 s = player.method_31548().method_5438(i);
                    if (!s.method_7960() && s.method_31574(item)) {
                        // Example: needing 32 with slots of 20 and then 64 takes 20, then 12,
                        // leaving 52 in the second slot.
                        int take = Math.min(remainingToDeduct, s.method_7947());
                        s.method_7934(take);
                        remainingToDeduct -= take;
                        if (remainingToDeduct <= 0) break;
                    }
                }
            }

            // Award rewards
            BlockByteBank.addCash(player.method_5667(), target.rewardCashCents);
            ResearchManager.addXp(player, target.rewardXp, "Contract: " + target.company);

            target.completed = true;
            isDirty = true;

            player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14709, class_3419.field_15248, 0.8f, 1.2f);
            // Example: 36000 cents prints as "360.00"; the US locale keeps a dot as the decimal
            // mark.
            player.method_64398(class_2561.method_43470("§6[" + target.company + "] §a✔ Contract Fulfilled: §f" + target.title + " §7(+§e" + String.format(Locale.US, "%.2f", target.rewardCashCents / 100.0) + " BCE§7, +§6" + target.rewardXp + " XP§7)"));
            // The wallet sync refreshes the cash shown, and the contract sync shows the contract
            // as completed.
            BlockByteBank.syncPlayer(player);
            syncPlayer(player);
            return true;
        }
        // Reached only by a contract with no requirements, which pays nothing.
        return false;
    }

    public static List<CorporateContract> getActiveContracts() {
        // The list is read-only, but the contracts in it are the live objects, so changes to their
        // fields reach the active set.
        return Collections.unmodifiableList(ACTIVE_CONTRACTS);
    }

    public static void syncPlayer(class_3222 player) {
        if (player == null) return;
        List<SyncContractsPayload.ContractEntry> entries = new ArrayList<>();
        for (CorporateContract c : ACTIVE_CONTRACTS) {
            List<SyncContractsPayload.RequirementEntry> reqEntries = new ArrayList<>();
            if (c.requirements != null) {
                for (ItemRequirement r : c.requirements) {
                    reqEntries.add(new SyncContractsPayload.RequirementEntry(r.itemId, r.count));
                }
            }
            entries.add(new SyncContractsPayload.ContractEntry(
                    c.id, c.company, c.title, c.description, reqEntries,
                    c.rewardCashCents, c.rewardXp, c.tier, c.completed
            ));
        }
        ServerPlayNetworking.send(player, new SyncContractsPayload(entries));
    }

    public static void load() {
        if (contractsFile != null && contractsFile.exists()) {
            try (FileReader reader = new FileReader(contractsFile)) {
                Type type = new TypeToken<List<CorporateContract>>(){}.getType();
                // Gson builds each contract with its no-arg constructor, so fields missing from
                // the JSON keep their defaults.
                List<CorporateContract> data = GSON.fromJson(reader, type);
                if (data != null) {
                    ACTIVE_CONTRACTS.clear();
                    for (CorporateContract c : data) {
                        // Migrate legacy single-item contracts and old "Sub-Assembly" titles
                        if (c.requirements == null) c.requirements = new ArrayList<>();
                        // Example: an old entry with requiredItemId "minecraft:coal" and
                        // requiredCount 32 becomes one requirement; init then regenerates the set
                        // because it has fewer than two.
                        if (c.requirements.isEmpty() && c.requiredItemId != null && c.requiredCount > 0) {
                            c.requirements.add(new ItemRequirement(c.requiredItemId, c.requiredCount));
                        }

                        if (c.title != null && c.title.contains("Sub-Assembly")) {
                            c.title = "Cryo Rig Assembly";
                        }
                        ACTIVE_CONTRACTS.add(c);
                    }
                    LOGGER.info("Loaded {} corporate contracts.", ACTIVE_CONTRACTS.size());
                }
            } catch (Exception e) {
                // Only the exception message is logged, not the stack trace.
                LOGGER.error("Failed to load contracts data: {}", e.getMessage());
                // The unreadable file is kept aside, so the next save does not write over it.
                contractsFile.renameTo(new File(contractsFile.getPath() + ".corrupt"));
            }
        }
    }

    public static void save() {
        if (contractsFile == null) return;
        try (FileWriter writer = new FileWriter(contractsFile)) {
            GSON.toJson(ACTIVE_CONTRACTS, writer);
            // Reached only after the write succeeds; a failure leaves isDirty set so saveIfDirty
            // tries again.
            isDirty = false;
        } catch (Exception e) {
            LOGGER.error("Failed to save contracts data: {}", e.getMessage());
        }
    }

    public static void saveIfDirty() {
        if (isDirty) {
            save();
        }
    }
}
