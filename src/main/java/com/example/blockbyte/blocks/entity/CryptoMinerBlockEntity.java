/*
 * Keeps one tiered miner's running state (on/off flag, owner, upgrade modules, temperature, wear
 * condition and paste timer) and turns it into hashrate and power figures. The static tick runs
 * only on the server each tick. It wears the hardware while the ACTIVE block property and the
 * enabled flag both hold, and it rescans the six neighbours on the first tick and every tenth. It
 * then eases the temperature toward an equilibrium of tier heat minus module, paste and neighbour
 * cooling, and picks a thermal multiplier band. getHashrate and getPowerWatts combine that
 * multiplier, the modules and the owner's ResearchManager multipliers on demand, while
 * method_11007 and method_11014 persist the state with modules stored as a comma-joined name
 * string.
 */
package com.example.blockbyte.blocks.entity;

import com.example.blockbyte.blocks.BlockByteBlocks;
import com.example.blockbyte.blocks.CryptoMinerBlock;
import com.example.blockbyte.items.BlockByteItems;
import com.example.blockbyte.items.UpgradeModuleItem;
import com.example.blockbyte.progression.ResearchManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1264;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3486;

public class CryptoMinerBlockEntity extends class_2586 {
    /**
     * tier, baseHashrate and powerWatts are never written by method_11007; a loaded entity gets
     * them again from the constructor through initTierSpecs.
     */
    private int tier;
    private double baseHashrate;
    private double powerWatts;
    private boolean enabled = false;
    
    // Dynamic thermal system properties
    private double temperature = 22.0; // Temperature in Celsius, baseline of 22.0°C
    /**
     * Not persisted: after loading it stays 1.0 until the first server tick recomputes it from the
     * saved temperature.
     */
    private double thermalMultiplier = 1.0; // Hashrate multiplier based on temperature (throttling/boosting)
    /**
     * Drops by 0.0003 times the owner's wear multiplier on each mining tick, so at a multiplier of
     * 1.0 falling from 100 to 50 takes about 166,667 ticks.
     */
    private double condition = 100.0; // Hardware wear percentage (100% down to loss thresholds)
    /**
     * Counts down only on mining ticks, so an idle miner keeps its paste time.
     */
    private int thermalPasteTicks = 0; // Thermal paste application dynamic ticks remaining
    
    // Ownership properties
    private UUID ownerUuid = null;
    
    // Installed Upgrade Modules List Array
    private final List<UpgradeModuleItem.ModuleType> installedModules = new ArrayList<>();

    // Dynamically cached neighbor scans (updated every 10 ticks for optimization)
    private int cachedWaterBlocks = 0;
    private int cachedIceBlocks = 0;
    private int cachedBlueIceBlocks = 0;
    /**
     * Sized for the six faces checked in the neighbour scan.
     */
    private final List<class_2338> cachedWaterPositions = new ArrayList<>(6);
    /**
     * Not persisted, so a freshly loaded miner scans on its first tick instead of waiting for a
     * multiple of 10.
     */
    private boolean scannedOnce = false;

    public CryptoMinerBlockEntity(class_2338 pos, class_2680 state, int tier) {
        super(BlockByteBlocks.CRYPTO_MINER_ENTITY, pos, state);
        this.tier = tier;
        initTierSpecs(tier);
    }

    public CryptoMinerBlockEntity(class_2338 pos, class_2680 state) {
        // The tier comes from the block when it is a CryptoMinerBlock; any other block gives tier
        // 1.
        this(pos, state, state.method_26204() instanceof CryptoMinerBlock block ? block.getTier() : 1);
    }

    /**
     * Any tier outside 2 to 4 is rewritten to 1 with tier-1 specs, e.g. tier 0 or 7 both become
     * tier 1 at 2.5 hashrate and 40 W.
     */
    private void initTierSpecs(int tier) {
        this.tier = tier;
        switch (tier) {
            case 2 -> {
                this.baseHashrate = 12.5;
                this.powerWatts = 150.0;
            }
            case 3 -> {
                this.baseHashrate = 65.0;
                this.powerWatts = 600.0;
            }
            case 4 -> {
                this.baseHashrate = 300.0;
                this.powerWatts = 2500.0;
            }
            default -> {
                this.tier = 1;
                this.baseHashrate = 2.5;
                this.powerWatts = 40.0;
            }
        }
    }

    public int getTier() {
        return this.tier;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Calls method_5431 after changing state, the same call the tick makes after wear changes.
        this.method_5431();
    }

    public void togglePower() {
        this.enabled = !this.enabled;
        this.method_5431();
    }

    public UUID getOwnerUuid() {
        return this.ownerUuid;
    }

    public void setOwnerUuid(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
    }

    public double getCondition() {
        // Rounded to one decimal for display, e.g. 73.46 becomes 73.5; the stored value keeps full
        // precision.
        return Math.round(this.condition * 10.0) / 10.0;
    }

    public int getThermalPasteTicks() {
        return this.thermalPasteTicks;
    }

    public List<UpgradeModuleItem.ModuleType> getInstalledModules() {
        // Returns a copy, so callers cannot add modules past the slot limit through the list.
        return new ArrayList<>(this.installedModules);
    }

    /**
     * Slots equal the tier plus the owner's research bonus, e.g. tier 3 with 2 extra gives 5; with
     * no owner only the tier counts.
     */
    public int getMaxSlots() {
        int slots = this.tier;
        if (this.ownerUuid != null) {
            slots += ResearchManager.getExtraUpgradeSlots(this.ownerUuid);
        }
        return slots;
    }

    public boolean installModule(UpgradeModuleItem.ModuleType type) {
        // A full miner rejects the module and returns false without any change, so the caller
        // keeps the item.
        if (this.installedModules.size() >= getMaxSlots()) {
            return false;
        }
        this.installedModules.add(type);
        this.method_5431();
        return true;
    }

    public void popModules(class_1937 level, class_2338 pos) {
        if (this.installedModules.isEmpty()) return;

        for (UpgradeModuleItem.ModuleType mod : this.installedModules) {
            // The switch has no default and covers every module type, so adding a type requires a
            // case here.
            class_1799 stack = switch (mod) {
                case OVERCLOCK -> new class_1799(BlockByteItems.OVERCLOCK_MODULE);
                case EFFICIENCY -> new class_1799(BlockByteItems.EFFICIENCY_MODULE);
                case CRYO_COOLING -> new class_1799(BlockByteItems.CRYO_COOLING_MODULE);
                case HASH_OPTIMIZER -> new class_1799(BlockByteItems.HASH_OPTIMIZER_MODULE);
                case RELIABILITY -> new class_1799(BlockByteItems.RELIABILITY_MODULE);
            };
            // Each module drops as its item at the block centre, one block up.
            class_1264.method_5449(level, pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5, stack);
        }
        // Cleared after dropping, so a second call drops nothing.
        this.installedModules.clear();
        this.method_5431();
    }

    public void applyMaintenanceKit() {
        this.condition = 100.0;
        this.thermalPasteTicks = 24000; // 20 minutes of dynamic heat reduction
        this.method_5431();
    }

    /**
     * Example: tier 2 (12.5) with no owner and two overclocks gives 12.5 × 1.4 = 17.5; condition
     * 30 applies 0.6 for 10.5; a 1.15 thermal band gives 12.075.
     */
    public double getHashrate() {
        if (!this.enabled) return 0.0;
        
        double rate = this.baseHashrate;
        
        // Research Buffs
        if (this.ownerUuid != null) {
            rate *= ResearchManager.getHashrateMultiplier(this.ownerUuid);
        }

        // Module Effectiveness Multiplier
        double modEffectiveness = this.ownerUuid != null ? ResearchManager.getModuleEffectivenessMultiplier(this.ownerUuid) : 1.0;

        // Local Upgrades (Overclock increases base hashrate by 20% additively)
        int overclockCount = 0;
        for (UpgradeModuleItem.ModuleType mod : this.installedModules) {
            if (mod == UpgradeModuleItem.ModuleType.OVERCLOCK) {
                overclockCount++;
            }
        }
        rate *= (1.0 + overclockCount * 0.2 * modEffectiveness);

        // Condition Loss penalty (below 50% degrades performance linearly; below 10%, rig is crippled at 20% hashrate)
        if (this.condition < 50.0) {
            // Below condition 10 the ratio falls under 0.2, so the floor holds, e.g. condition 5
            // still gives 0.2.
            double wearPenalty = Math.max(0.2, this.condition / 50.0);
            rate *= wearPenalty;
        }

        return rate * this.thermalMultiplier;
    }

    /**
     * Example: tier 3 (600 W) with one overclock and two efficiency modules at effectiveness 1.0
     * gives 600 × 1.3 = 780, then × 0.7 = 546 W.
     */
    public double getPowerWatts() {
        if (!this.enabled) return 0.0;
        
        double watts = this.powerWatts;

        // Module Effectiveness Multiplier
        double modEffectiveness = this.ownerUuid != null ? ResearchManager.getModuleEffectivenessMultiplier(this.ownerUuid) : 1.0;

        // Installed upgrades adjust energy draw
        int overclockCount = 0;
        int efficiencyCount = 0;
        for (UpgradeModuleItem.ModuleType mod : this.installedModules) {
            if (mod == UpgradeModuleItem.ModuleType.OVERCLOCK) {
                overclockCount++;
            }
            if (mod == UpgradeModuleItem.ModuleType.EFFICIENCY) {
                efficiencyCount++;
            }
        }
        watts *= (1.0 + overclockCount * 0.3 * modEffectiveness);
        // The 0.4 floor is reached at four efficiency modules (1 − 0.6), so further ones save
        // nothing at effectiveness 1.0.
        watts *= Math.max(0.4, 1.0 - (efficiencyCount * 0.15 * modEffectiveness));

        return watts;
    }

    public double getBaseHashrate() {
        return this.baseHashrate;
    }

    public double getBasePowerWatts() {
        return this.powerWatts;
    }

    public double getTempCelsius() {
        return Math.round(this.temperature * 10.0) / 10.0;
    }

    public double getThermalMultiplier() {
        return this.thermalMultiplier;
    }

    public static void tick(class_1937 level, class_2338 pos, class_2680 state, CryptoMinerBlockEntity miner) {
        // Client-side levels return at once, so all simulation and particles run on the server.
        if (level.method_8608()) return;

        // The cast holds because client levels have already returned.
        class_3218 serverLevel = (class_3218) level;
        // Wear, paste countdown, steam damage and heat all need both the ACTIVE property and the
        // enabled flag.
        boolean isConnectedAndMining = state.method_11654(CryptoMinerBlock.ACTIVE) && miner.enabled;

        // 1. Condition & Wear System (only while mining)
        if (isConnectedAndMining) {
            double wearRate = miner.ownerUuid != null ? ResearchManager.getWearRateMultiplier(miner.ownerUuid) : 1.0;
            // Clamped so condition never goes below 0.
            miner.condition = Math.max(0.0, miner.condition - (0.0003 * wearRate));

            if (miner.thermalPasteTicks > 0) {
                miner.thermalPasteTicks--;
            }
            // Wear and paste change every mining tick, so the chunk must be saved with them.
            miner.method_5431();
        }

        // 2. Cached Neighbor Scans (Scanning every 10 game ticks for optimization, or if uncached)
        if (!miner.scannedOnce || level.method_75260() % 10L == 0L) {
            // Runs on the first tick and whenever method_75260 of the level is a multiple of 10;
            // the counters are reset first, so each scan replaces the last one.
            miner.scannedOnce = true;
            miner.cachedWaterBlocks = 0;
            miner.cachedIceBlocks = 0;
            miner.cachedBlueIceBlocks = 0;
            miner.cachedWaterPositions.clear();

            // Each face lands in at most one bucket, and the water check runs first, so the water
            // count stays within 0 to 6, matching the cooling switch.
            for (class_2350 dir : class_2350.values()) {
                class_2338 neighbor = pos.method_10093(dir);
                class_2680 neighborState = level.method_8320(neighbor);
                if (neighborState.method_27852(class_2246.field_10382) || level.method_8316(neighbor).method_15767(class_3486.field_15517)) {
                    miner.cachedWaterBlocks++;
                    miner.cachedWaterPositions.add(neighbor);
                } else if (neighborState.method_27852(class_2246.field_10384)) {
                    miner.cachedBlueIceBlocks++;
                } else if (neighborState.method_27852(class_2246.field_10295) || neighborState.method_27852(class_2246.field_10225)) {
                    miner.cachedIceBlocks++;
                }
            }
        }

        // 2.1 Thermal Effects: Boiling Particles and Harmful Scalding Steam
        if (isConnectedAndMining && miner.temperature >= 55.0 && miner.cachedWaterBlocks > 0) {
            // Spawn boiling hissing steam particles
            if (level.method_75260() % 8L == 0L) {
                // One particle rises above each cached water position, which may be up to ten
                // ticks stale.
                for (class_2338 wp : miner.cachedWaterPositions) {
                    serverLevel.method_65096(class_2398.field_17430, 
                            wp.method_10263() + 0.5, wp.method_10264() + 0.85, wp.method_10260() + 0.5, 
                            1, 0.15, 0.1, 0.15, 0.02);
                }
            }
            
            if (level.method_75260() % 20L == 0L) {
                // Targets are searched in the block's box grown by 1.2 on every side.
                List<class_1309> victims = level.method_18467(class_1309.class, new class_238(pos).method_1014(1.2));
                for (class_1309 victim : victims) {
                    // Only targets for which method_5799 is true take 1.0 damage and play the
                    // sound.
                    if (victim.method_5799()) {
                        victim.method_64397(serverLevel, level.method_48963().method_48820(), 1.0f);
                        level.method_8396(null, victim.method_24515(), class_3417.field_14821, class_3419.field_15245, 0.4f, 1.8f);
                    }
                }
            }
        }

        // 3. Thermal Simulation Math
        double targetTemp = 22.0; // Cold/disconnected baseline
        // Only a mining miner heats up; otherwise the target stays at 22.
        if (isConnectedAndMining) {
            // Active miner generates thermal heat based on hardware tier parameters
            double baseline = switch (miner.tier) {
                case 2 -> 102.0;
                case 3 -> 118.0;
                case 4 -> 138.0;
                default -> 88.0; // Tier 1 thermal baseline
            };

            // Module Effectiveness Multiplier
            double modEffectiveness = miner.ownerUuid != null ? ResearchManager.getModuleEffectivenessMultiplier(miner.ownerUuid) : 1.0;

            // Thermal module impacts
            for (UpgradeModuleItem.ModuleType mod : miner.installedModules) {
                // Each module reduces the baseline on its own, so duplicates stack, and
                // effectiveness scales every reduction.
                if (mod == UpgradeModuleItem.ModuleType.EFFICIENCY) baseline -= (5.0 * modEffectiveness);
                if (mod == UpgradeModuleItem.ModuleType.CRYO_COOLING) baseline -= (20.0 * modEffectiveness);
            }

            // Active Thermal Paste reduces base operating temp by 10°C
            if (miner.thermalPasteTicks > 0) {
                baseline -= 10.0;
            }

            // Cooling depends on neighboring thermal volumes and research multipliers
            double coolantResearchMult = miner.ownerUuid != null ? ResearchManager.getCoolingEfficiencyMultiplier(miner.ownerUuid) : 1.0;
            // Water cooling grows more slowly with each added block (24 for one, 110 for six); a
            // count of 0 gives no cooling.
            double waterCooling = switch (miner.cachedWaterBlocks) {
                case 1 -> 24.0;
                case 2 -> 44.0;
                case 3 -> 62.0;
                case 4 -> 80.0;
                case 5 -> 96.0;
                case 6 -> 110.0;
                default -> 0.0;
            } * coolantResearchMult;

            // Ice cooling is linear per block, e.g. one ice and one blue ice give 98 before the
            // research multiplier.
            double iceCooling = (miner.cachedIceBlocks * 38.0 + miner.cachedBlueIceBlocks * 60.0) * coolantResearchMult;
            // Example: tier 4 (138) with one cryo module → 118, paste → 108, two water (44) plus
            // one ice (38) → target 26; the target is floored at 4, and temperature then closes 6%
            // of the gap each tick, e.g. 22 toward 26 gives 22.24.
            double totalCooling = waterCooling + iceCooling;

            // Equilibrium temperature is target thermal heat baseline minus ambient cooling
            targetTemp = Math.max(4.0, baseline - totalCooling);
        }

        // Smoothly interpolate current temperature toward the computed equilibrium state (Newton's law of cooling)
        miner.temperature += (targetTemp - miner.temperature) * 0.06;

        // 4. Update Thermal Multiplier & Throttling curves
        boolean hasReliability = miner.installedModules.contains(UpgradeModuleItem.ModuleType.RELIABILITY);
        // A reliability module fixes the ceiling at 105 whatever the research gives; without an
        // owner the ceiling is 85.
        double maxThrottleTemp = hasReliability ? 105.0 : (miner.ownerUuid != null ? ResearchManager.getMaxThermalCeiling(miner.ownerUuid) : 85.0);

        // Bands are tested from hot to cold and the first match wins; they apply even when idle,
        // so a cooling miner passes through them.
        if (miner.temperature > maxThrottleTemp) {
            miner.thermalMultiplier = 0.25; // Severe thermal throttling
            
            // Render throttled cooling haze over the overheating miner
            if (isConnectedAndMining && level.method_75260() % 40L == 0L) {
                serverLevel.method_65096(class_2398.field_11237, 
                        pos.method_10263() + 0.5, pos.method_10264() + 1.05, pos.method_10260() + 0.5, 
                        2, 0.2, 0.1, 0.2, 0.03);
            }
        } else if (miner.temperature < 10.0) {
            // Below 10 degrees the multiplier is 1.35, or 1.55 when the owner has the
            // absolute-zero research.
            miner.thermalMultiplier = miner.ownerUuid != null && ResearchManager.hasAbsoluteZero(miner.ownerUuid) ? 1.55 : 1.35; // Overclocking benefit due to arctic freeze
            
            // Render frosted snow-particle sparkles to highlight excellent performance
            if (isConnectedAndMining && level.method_75260() % 30L == 0L) {
                serverLevel.method_65096(class_2398.field_29643, 
                        pos.method_10263() + 0.5, pos.method_10264() + 1.05, pos.method_10260() + 0.5, 
                        2, 0.2, 0.05, 0.2, 0.02);
            }
        } else if (miner.temperature < 20.0) {
            miner.thermalMultiplier = 1.25; // Great cold boosting
            
            // Render faint cool rising cold-mists to showcase status
            if (isConnectedAndMining && level.method_75260() % 35L == 0L) {
                serverLevel.method_65096(class_2398.field_28013, 
                        pos.method_10263() + 0.5, pos.method_10264() + 1.05, pos.method_10260() + 0.5, 
                        2, 0.2, 0.05, 0.2, 0.01);
            }
        } else if (miner.temperature < 30.0) {
            // From 20 up to just under 30 gives 1.15; from 30 up to the ceiling gives 1.0.
            miner.thermalMultiplier = 1.15; // Warm running boosting
        } else {
            miner.thermalMultiplier = 1.0; // Normal climate baseline
        }
    }

    @Override
    protected void method_11007(class_11372 output) {
        super.method_11007(output);
        // Only the state that changes over time is written; the scan cache and thermal multiplier
        // are rebuilt by tick.
        output.method_71472("Enabled", this.enabled);
        output.method_71463("Temperature", this.temperature);
        output.method_71463("Condition", this.condition);
        output.method_71465("ThermalPaste", this.thermalPasteTicks);
        if (this.ownerUuid != null) {
            // The owner key is written only when set, so an unowned miner loads with the empty
            // default.
            output.method_71469("OwnerUuid", this.ownerUuid.toString());
        }
        
        // Modules are joined by commas, e.g. "OVERCLOCK,OVERCLOCK,EFFICIENCY"; an empty list
        // writes an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.installedModules.size(); i++) {
            if (i > 0) sb.append(",");
            sb.append(this.installedModules.get(i).name());
        }
        output.method_71469("Modules", sb.toString());
    }

    @Override
    protected void method_11014(class_11368 input) {
        super.method_11014(input);
        // Defaults match the field initial values, so missing keys load as a fresh miner.
        this.enabled = input.method_71433("Enabled", false);
        this.temperature = input.method_71422("Temperature", 22.0);
        this.condition = input.method_71422("Condition", 100.0);
        this.thermalPasteTicks = input.method_71424("ThermalPaste", 0);
        
        // An empty or unparseable owner string leaves ownerUuid as it was rather than resetting it
        // to null.
        String uuidStr = input.method_71428("OwnerUuid", "");
        if (!uuidStr.isEmpty()) {
            try {
                this.ownerUuid = UUID.fromString(uuidStr);
            } catch (Exception ignored) {}
        }
        
        // Cleared first so loading replaces the list instead of appending to it.
        this.installedModules.clear();
        String mods = input.method_71428("Modules", "");
        if (!mods.isEmpty()) {
            for (String part : mods.split(",")) {
                try {
                    // Each part is trimmed before lookup, and names that match no module type are
                    // skipped, so one bad entry does not drop the others.
                    this.installedModules.add(UpgradeModuleItem.ModuleType.valueOf(part.trim()));
                } catch (Exception ignored) {}
            }
        }
    }
}
