/*
 * Keeps player teams in memory and mirrors them to a JSON file in the world folder. TEAMS maps a
 * team id to its Team, and PLAYER_TEAM_MAP maps a player to one team id. The mutating methods keep
 * both maps in step and follow each change to a team with save, which rewrites the whole file.
 * init must run first, since load and save do nothing until it sets teamFile. hasAccess and
 * canOperate check a visitor against an owner and the owner's team.
 */
package com.example.blockbyte.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MiningTeamManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("blockbyte");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static File teamFile;

    /**
     * Public fields and a no-arg constructor let Gson build Teams. Since that constructor runs the
     * field initializers, a team saved without roles still loads with an empty map for load to
     * fill.
     */
    public static class Team {
        public String id;
        public String name;
        public UUID owner;
        public Set<UUID> members = new HashSet<>();

        public Map<UUID, TeamRole> roles = new HashMap<>();

        public Team() {}
        public Team(String id, String name, UUID owner) {
            this.id = id;
            this.name = name;
            this.owner = owner;
            this.members.add(owner);
            this.roles.put(owner, TeamRole.OWNER);
        }
    }

    public enum TeamRole {
        OWNER, OPERATOR, TECHNICIAN, VIEWER
    }
    private static final Map<String, Team> TEAMS = new ConcurrentHashMap<>();
    private static final Map<UUID, String> PLAYER_TEAM_MAP = new ConcurrentHashMap<>();

    public static void init(MinecraftServer server) {
        File worldDir = server.method_27050(class_5218.field_24188).toFile();
        File modDir = new File(worldDir, "blockbyte");
        modDir.mkdirs();
        teamFile = new File(modDir, "teams.json");
        // A world without a team file starts with no teams, not the last world's.
        TEAMS.clear();
        PLAYER_TEAM_MAP.clear();
        // load touches the maps only when the file exists and parses to a non-null map, and Gson
        // yields null for an empty file, so the clears above are what reset them.
        load();
    }

    public static void load() {
        if (teamFile != null && teamFile.exists()) {
            try (FileReader reader = new FileReader(teamFile)) {
                Type type = new TypeToken<Map<String, Team>>(){}.getType();
                Map<String, Team> loaded = GSON.fromJson(reader, type);
                if (loaded != null) {
                    TEAMS.clear();
                    PLAYER_TEAM_MAP.clear();
                    TEAMS.putAll(loaded);

                    for (Team t : TEAMS.values()) {
                        for (UUID m : t.members) {
                            // A player listed in two saved teams ends up mapped to whichever team
                            // the loop reaches last.
                            PLAYER_TEAM_MAP.put(m, t.id);

                            // Members saved without a role get a default one
                            if (!t.roles.containsKey(m)) {
                                // OWNER goes to the owner and OPERATOR to anyone else, the same
                                // roles the Team constructor and addMember hand out.
                                t.roles.put(m, t.owner.equals(m) ? TeamRole.OWNER : TeamRole.OPERATOR);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LOGGER.error("Failed to load blockbyte teams", e);
                // The unreadable file is kept aside, so the next save does not write over it.
                teamFile.renameTo(new File(teamFile.getPath() + ".corrupt"));
            }
        }
    }

    public static void save() {
        if (teamFile != null) {
            try {
                teamFile.getParentFile().mkdirs();
                try (FileWriter writer = new FileWriter(teamFile)) {
                    GSON.toJson(TEAMS, writer);
                }
            } catch (Exception e) {
                // Errors are only logged, so the caller's in-memory change stands even when the
                // write fails.
                LOGGER.error("Failed to save blockbyte teams", e);
            }
        }
    }

    public static Team createTeam(UUID owner, String name) {
        // Leaving first means an owner who already runs a team disbands it before the new one is
        // made.
        leaveTeam(owner);
        String id = UUID.randomUUID().toString().substring(0, 8);
        Team team = new Team(id, name, owner);
        TEAMS.put(id, team);
        PLAYER_TEAM_MAP.put(owner, id);
        save();
        return team;
    }

    public static boolean addMember(String teamId, UUID member) {
        Team team = TEAMS.get(teamId);
        // An unknown teamId or a player already in this team returns false and changes nothing.
        if (team != null && !team.members.contains(member)) {
            // Joining takes the player out of any other team, disbanding it if they own it; new
            // members start as OPERATOR.
            leaveTeam(member);
            team.members.add(member);
            team.roles.put(member, TeamRole.OPERATOR);
            PLAYER_TEAM_MAP.put(member, teamId);
            save();
            return true;
        }
        return false;
    }

    public static boolean setMemberRole(String teamId, UUID member, TeamRole role) {
        Team team = TEAMS.get(teamId);
        if (team != null && team.members.contains(member) && !team.owner.equals(member)) {
            team.roles.put(member, role);
            save();
            return true;
        }
        return false;
    }

    public static TeamRole getRole(UUID player) {
        Team team = getTeamForPlayer(player);
        if (team != null) {
            // null means the player has no team; a member without a role entry reads as VIEWER.
            return team.roles.getOrDefault(player, TeamRole.VIEWER);
        }
        return null;
    }

    public static boolean removeMember(String teamId, UUID member) {
        Team team = TEAMS.get(teamId);
        // The owner cannot be removed here; the owner leaves only through leaveTeam, which
        // disbands the team.
        if (team != null && team.members.contains(member) && !team.owner.equals(member)) {
            team.members.remove(member);
            team.roles.remove(member);
            PLAYER_TEAM_MAP.remove(member);
            save();
            return true;
        }
        return false;
    }

    public static void leaveTeam(UUID member) {
        String teamId = PLAYER_TEAM_MAP.remove(member);
        if (teamId != null) {
            Team team = TEAMS.get(teamId);
            if (team != null) {
                team.members.remove(member);
                team.roles.remove(member);
                // An owner leaving disbands the team
                if (team.owner.equals(member)) {
                    TEAMS.remove(teamId);

                    // Remaining members lose their mapping, so getTeamForPlayer gives null for
                    // each of them.
                    for (UUID m : team.members) {
                        PLAYER_TEAM_MAP.remove(m);
                    }
                }
                save();
            }
        }
    }

    public static Team getTeamForPlayer(UUID player) {
        String teamId = PLAYER_TEAM_MAP.get(player);
        return teamId != null ? TEAMS.get(teamId) : null;
    }

    public static boolean hasAccess(UUID owner, UUID visitor) {
        // A missing owner or visitor grants access, as does an owner visiting themself.
        if (owner == null || visitor == null) return true;
        if (owner.equals(visitor)) return true;

        Team ownerTeam = getTeamForPlayer(owner);
        // Only the owner's team is checked, and it works both ways: if A owns a team with B,
        // hasAccess(A, B) and hasAccess(B, A) are both true.
        if (ownerTeam != null && ownerTeam.members.contains(visitor)) return true;
        return false;
    }

    public static boolean canOperate(UUID owner, UUID visitor) {
        if (owner == null || visitor == null) return true;
        if (owner.equals(visitor)) return true;

        Team ownerTeam = getTeamForPlayer(owner);
        if (ownerTeam != null && ownerTeam.members.contains(visitor)) {
            // Only OWNER and OPERATOR may operate; TECHNICIAN, VIEWER and a member with no role
            // entry (null here) are refused.
            TeamRole role = ownerTeam.roles.get(visitor);
            return role == TeamRole.OWNER || role == TeamRole.OPERATOR;
        }
        return false;
    }
}
