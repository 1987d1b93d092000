/*
 * Keeps one shared set of mining controllers and sums their live figures for a player. Controllers
 * are added and removed through register and unregister. getTelemetryForPlayer first prunes
 * entries for which class_2586::method_11015 is true. It then adds up only controllers that are
 * online and not in conflict, and that the player owns or may reach through
 * MiningTeamManager.hasAccess.
 */
package com.example.blockbyte.network;

import com.example.blockbyte.blocks.entity.MiningControllerBlockEntity;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2586;

public class MiningNetworkRegistry {
    public record Telemetry(double hashrate, double powerWatts, int activeMiners, double generatorWatts, double batteryPercent) {}

    /**
     * A concurrent key set: registering while a sum runs throws no
     * ConcurrentModificationException, though the loop may or may not see that change.
     */
    private static final Set<MiningControllerBlockEntity> ACTIVE_CONTROLLERS = ConcurrentHashMap.newKeySet();

    public static void register(MiningControllerBlockEntity controller) {
        if (controller != null) {
            ACTIVE_CONTROLLERS.add(controller);
        }
    }

    public static void unregister(MiningControllerBlockEntity controller) {
        if (controller != null) {
            ACTIVE_CONTROLLERS.remove(controller);
        }
    }

    public static Telemetry getTelemetryForPlayer(UUID playerUuid) {
        // A null player gets all-zero telemetry, and the set is not pruned.
        if (playerUuid == null) return new Telemetry(0, 0, 0, 0, 0);

        double totalHash = 0;
        double totalWatts = 0;
        int totalMiners = 0;

        double totalGenWatts = 0;
        double totalStoredJ = 0;
        double totalCapJ = 0;

        // Drop controllers whose block entity has been removed
        ACTIVE_CONTROLLERS.removeIf(class_2586::method_11015);

        for (MiningControllerBlockEntity controller : ACTIVE_CONTROLLERS) {

            UUID owner = controller.getOwner();

            if (owner != null && (owner.equals(playerUuid) || MiningTeamManager.hasAccess(owner, playerUuid))) {
                if (controller.isOnline() && !controller.isConflict()) {
                    totalHash += controller.getCurrentHashrate();
                    totalWatts += controller.getCurrentPowerWatts();
                    totalMiners += controller.getConnectedMiners();

                    totalGenWatts += controller.getConnectedGeneratorWatts();
                    totalStoredJ += controller.getConnectedBatteryJoules();
                    totalCapJ += controller.getConnectedBatteryCapacity();
                }
            }
        }

        // Percent comes from summed stored and capacity joules, not from an average of each
        // battery's percent: 500 of 1000 J plus 0 of 1000 J gives 25.0. Zero total capacity gives
        // 0 instead of dividing by zero.
        double battPct = totalCapJ > 0 ? (totalStoredJ / totalCapJ) * 100.0 : 0.0;

        return new Telemetry(totalHash, totalWatts, totalMiners, totalGenWatts, battPct);
    }
}
