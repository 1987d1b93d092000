/*
 * Tracks research XP and unlocked technologies per player, or per mining team when the player has
 * one, and turns unlocks into gameplay values. init points the store at the world folder and loads
 * research.json. addXp and unlockNode change the effective profile, set the dirty flag and push a
 * SyncResearchPayload, and saveIfDirty writes the file back. All state is static and shared.
 */
package com.example.blockbyte.progression;

import com.example.blockbyte.network.MiningTeamManager;
import com.example.blockbyte.network.payloads.SyncResearchPayload;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResearchManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("blockbyte");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * This stays null until init runs, and load and save both return early while it is null.
     */
    private static File researchFile;
    /**
     * addXp and unlockNode raise this flag, and only a successful write clears it, so after a
     * failed save saveIfDirty tries again.
     */
    private static boolean isDirty = false;

    /**
     * xp is the spendable balance that unlockNode deducts from; within this class only addXp
     * changes lifetimeXp, and only upward, so spending never lowers the level.
     */
    public static class ResearchProfile {
        public long xp = 0;
        public long lifetimeXp = 0;
        public Set<String> unlockedNodes = new HashSet<>();

        /**
         * Level n is reached at 50*(n-1)^2 lifetime XP: 0 gives 1, 50 gives 2, 199 gives 1 +
         * floor(1.99) = 2, 200 gives 3, and 450 gives 4.
         */
        public int getLevel() {
            // Level curve: 1 + floor(sqrt(lifetime_xp / 50))
            return 1 + (int) Math.sqrt(lifetimeXp / 50.0);
        }
    }

    /**
     * Team membership decides which map is used, so a player's personal profile sits untouched
     * while they are in a team and is used again whenever getTeamForPlayer returns null.
     */
    private static final Map<UUID, ResearchProfile> PLAYER_PROFILES = new ConcurrentHashMap<>();
    private static final Map<String, ResearchProfile> TEAM_PROFILES = new ConcurrentHashMap<>();

    public static void init(MinecraftServer server) {
        File worldDir = server.method_27050(class_5218.field_24188).toFile();
        File modDir = new File(worldDir, "blockbyte");
        modDir.mkdirs();

        researchFile = new File(modDir, "research.json");
        // A world without a research file starts with no profiles, not the last world's.
        PLAYER_PROFILES.clear();
        TEAM_PROFILES.clear();
        load();
    }

    /**
     * A null id gets a fresh profile that is not stored, so changes to it are lost. Otherwise
     * computeIfAbsent stores an empty profile on the first lookup, even from read-only callers
     * such as hasUnlocked, and that lookup does not set the dirty flag.
     */
    public static ResearchProfile getEffectiveProfile(UUID playerId) {
        if (playerId == null) return new ResearchProfile();

        // Check if player is in a mining team
        MiningTeamManager.Team team = MiningTeamManager.getTeamForPlayer(playerId);
        if (team != null) {
            return TEAM_PROFILES.computeIfAbsent(team.id, k -> new ResearchProfile());
        }

        return PLAYER_PROFILES.computeIfAbsent(playerId, k -> new ResearchProfile());
    }

    public static void addXp(class_3222 player, long amount, String reason) {
        if (player == null || amount <= 0L) return;
        ResearchProfile profile = getEffectiveProfile(player.method_5667());
        
        // Comparing levels before and after means a gain that crosses several levels sends one
        // message with the final level: lifetime 150 (level 2) plus 300 gives 450, which is level
        // 4.
        int prevLevel = profile.getLevel();
        profile.xp += amount;
        profile.lifetimeXp += amount;
        isDirty = true;

        player.method_7353(class_2561.method_43470("§6+§e" + amount + " §6Engineering XP §7(" + reason + ")"), true);

        int newLevel = profile.getLevel();
        if (newLevel > prevLevel) {
            player.method_64398(class_2561.method_43470("§6[Engineering] §a⭐ LEVEL UP! You are now Engineering Level §e" + newLevel + "§a!"));
        }

        // The sync goes only to this player, so other team members sharing the profile are not
        // sent the new totals here.
        syncPlayer(player);
    }

    /**
     * The checks run in order: known node, not yet unlocked, prerequisite unlocked, then enough
     * spendable XP. The first failure messages the player and returns false. Only a full pass
     * deducts XP, records the node and returns true, and in a team the unlock lands on the shared
     * profile.
     */
    public static boolean unlockNode(class_3222 player, String nodeId) {
        if (player == null || nodeId == null) return false;

        // ResearchNode.get ignores case, and the node's own id is what gets stored, so
        // "Smart_Grid" records "smart_grid".
        ResearchNode node = ResearchNode.get(nodeId);
        if (node == null) return false;

        ResearchProfile profile = getEffectiveProfile(player.method_5667());

        // 1. Check if already unlocked
        if (profile.unlockedNodes.contains(node.getId())) {
            player.method_7353(class_2561.method_43470("§eTechnology already researched!"), true);
            return false;
        }

        // 2. Check prerequisites
        if (node.getPrerequisiteId() != null && !profile.unlockedNodes.contains(node.getPrerequisiteId())) {
            ResearchNode req = ResearchNode.get(node.getPrerequisiteId());
            // A prerequisite id with no catalog entry still blocks the unlock and is shown as the
            // raw id.
            String reqName = req != null ? req.getName() : node.getPrerequisiteId();
            player.method_7353(class_2561.method_43470("§cRequires prerequisite: " + reqName), true);
            return false;
        }

        // 3. Check XP budget
        if (profile.xp < node.getCostXp()) {
            player.method_7353(class_2561.method_43470("§cInsufficient XP! Need " + node.getCostXp() + " XP (have " + profile.xp + ")"), true);
            return false;
        }

        // 4. Deduct spent XP and unlock node
        profile.xp -= node.getCostXp();
        profile.unlockedNodes.add(node.getId());
        isDirty = true;

        player.method_64398(class_2561.method_43470("§6[Research] §a✔ Researched: §e" + node.getName() + " §7- " + node.getDescription()));
        syncPlayer(player);
        return true;
    }

    // --- Getters for Modifiers / Bonuses ---

    public static boolean hasUnlocked(UUID playerId, String nodeId) {
        // This is an exact, case-sensitive set lookup, unlike ResearchNode.get, so callers must
        // pass the catalog id as written.
        if (playerId == null || nodeId == null) return false;
        ResearchProfile profile = getEffectiveProfile(playerId);
        return profile.unlockedNodes.contains(nodeId);
    }

    /**
     * The bonuses add rather than multiply: the first two nodes give 1.25 and all three give 1.50.
     */
    public static double getHashrateMultiplier(UUID playerId) {
        double mult = 1.0;
        if (hasUnlocked(playerId, "mining_eff_1")) mult += 0.10;
        if (hasUnlocked(playerId, "mining_eff_2")) mult += 0.15;
        if (hasUnlocked(playerId, "parallel_processing")) mult += 0.25;
        return mult;
    }

    /**
     * This and the getters below each map one node id to a fixed value. They fall back to the
     * neutral value (false, 1.0, 0, 85.0 or 60) when the node is missing or the id is null.
     */
    public static boolean hasSmartGrid(UUID playerId) {
        return hasUnlocked(playerId, "smart_grid");
    }

    public static double getBatteryCapacityMultiplier(UUID playerId) {
        return hasUnlocked(playerId, "high_density_cells") ? 1.5 : 1.0;
    }

    public static double getCommercialPowerMultiplier(UUID playerId) {
        return hasUnlocked(playerId, "superconductivity") ? 0.50 : 1.0;
    }

    public static double getCoolingEfficiencyMultiplier(UUID playerId) {
        return hasUnlocked(playerId, "coolant_dynamics") ? 1.25 : 1.0;
    }

    public static double getMaxThermalCeiling(UUID playerId) {
        return hasUnlocked(playerId, "cryo_insulation") ? 95.0 : 85.0;
    }

    public static boolean hasAbsoluteZero(UUID playerId) {
        return hasUnlocked(playerId, "absolute_zero");
    }

    public static double getModuleEffectivenessMultiplier(UUID playerId) {
        return hasUnlocked(playerId, "silicon_binning") ? 1.25 : 1.0;
    }

    public static int getExtraUpgradeSlots(UUID playerId) {
        return hasUnlocked(playerId, "multi_die_pcb") ? 1 : 0;
    }

    public static double getWearRateMultiplier(UUID playerId) {
        return hasUnlocked(playerId, "quantum_reliability") ? 0.50 : 1.0;
    }

    public static int getChipPressDuration(UUID playerId) {
        return hasUnlocked(playerId, "rapid_stamping") ? 35 : 60;
    }

    public static double getGeneratorFuelEfficiency(UUID playerId) {
        return hasUnlocked(playerId, "thermal_scavenging") ? 1.25 : 1.0;
    }

    public static boolean hasAutoEject(UUID playerId) {
        return hasUnlocked(playerId, "auto_eject");
    }

    public static boolean hasWholesaleBroker(UUID playerId) {
        return hasUnlocked(playerId, "wholesale_broker");
    }

    public static boolean hasCorporateRelations(UUID playerId) {
        return hasUnlocked(playerId, "corporate_relations");
    }

    public static double getArbitrageMultiplier(UUID playerId) {
        return hasUnlocked(playerId, "algorithmic_arbitrage") ? 1.05 : 1.0;
    }

    // Networking Sync
    public static void syncPlayer(class_3222 player) {
        if (player == null) return;
        // The effective profile is used, so a team member receives the team's totals and unlocks,
        // and the node set is copied into a list for the payload.
        ResearchProfile profile = getEffectiveProfile(player.method_5667());

        SyncResearchPayload payload = new SyncResearchPayload(
                profile.xp,
                profile.lifetimeXp,
                profile.getLevel(),
                new ArrayList<>(profile.unlockedNodes)
        );

        ServerPlayNetworking.send(player, payload);
    }

    // Persistence
    public static void load() {
        if (researchFile == null || !researchFile.exists()) return;
        try (FileReader reader = new FileReader(researchFile)) {
            Type type = new TypeToken<SaveData>(){}.getType();
            SaveData data = GSON.fromJson(reader, type);
            // A null result leaves both maps untouched rather than cleared.
            if (data != null) {
                PLAYER_PROFILES.clear();
                TEAM_PROFILES.clear();
                if (data.players != null) PLAYER_PROFILES.putAll(data.players);
                if (data.teams != null) TEAM_PROFILES.putAll(data.teams);
                LOGGER.info("Loaded {} player and {} team research profiles.", PLAYER_PROFILES.size(), TEAM_PROFILES.size());
            }
        } catch (Exception e) {
            LOGGER.error("Failed to load research data: {}", e.getMessage());
            // The unreadable file is kept aside, so the next save does not write over it.
            researchFile.renameTo(new File(researchFile.getPath() + ".corrupt"));
        }
    }

    public static void save() {
        if (researchFile == null) return;
        SaveData data = new SaveData();
        // The maps are copied into plain HashMaps to match SaveData's field types; the profile
        // objects inside are shared, not duplicated.
        data.players = new HashMap<>(PLAYER_PROFILES);
        data.teams = new HashMap<>(TEAM_PROFILES);
        try (FileWriter writer = new FileWriter(researchFile)) {
            GSON.toJson(data, writer);
            isDirty = false;
        } catch (Exception e) {
            LOGGER.error("Failed to save research data: {}", e.getMessage());
        }
    }

    public static void saveIfDirty() {
        if (isDirty) {
            save();
        }
    }

    /**
     * Gson maps these two fields by name, so renaming one makes files written with the old key
     * load with that map null, and load then skips it.
     */
    private static class SaveData {
        public Map<UUID, ResearchProfile> players;
        public Map<String, ResearchProfile> teams;
    }
}
