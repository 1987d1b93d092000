/*
 * Runs the mining-network controller: once a second on the server it floods outward from its own
 * block through adjacent cables and machines, tallies what it finds and then pays mined coin to
 * the owner and bills any power shortfall. tick gates the work to every twentieth tick and calls
 * scanNetwork, which goes in a fixed order: restart check, search, conflict check, totals and
 * difficulty, state, block-state writes, owner claim, payout, then power balancing. The totals are
 * rebuilt by each scan. The fractional accumulators, uptime, lifetime total, switch and starvation
 * flag carry over between scans and are saved and loaded. Registration with MiningNetworkRegistry
 * follows the entity's lifecycle hooks and is repeated on every server tick.
 */
package com.example.blockbyte.blocks.entity;

import com.example.blockbyte.blocks.BasicGeneratorBlock;
import com.example.blockbyte.blocks.BatteryCabinetBlock;
import com.example.blockbyte.blocks.BlockByteBlocks;
import com.example.blockbyte.blocks.CryptoMinerBlock;
import com.example.blockbyte.blocks.DataCableBlock;
import com.example.blockbyte.blocks.ExchangeTerminalBlock;
import com.example.blockbyte.blocks.MiningControllerBlock;
import com.example.blockbyte.config.BlockByteConfig;
import com.example.blockbyte.economy.BlockByteBank;
import com.example.blockbyte.economy.MarketSimulation;
import com.example.blockbyte.network.MiningNetworkRegistry;
import com.example.blockbyte.progression.ResearchManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public class MiningControllerBlockEntity extends class_2586 {
    /**
     * Every scan recomputes this state. Only POWER_STARVED is saved, and it is cleared either by
     * toggleManualPower or by the restart check at the top of scanNetwork.
     */
    public enum ControllerState {
        ONLINE,          // Healthy mining
        STANDBY,         // Connected but no miners
        PAUSED,          // Paused by redstone
        POWER_STARVED,   // Insufficient funds or energy
        CONFLICT         // Multiple controllers in one network cluster
    }

    /**
     * Stays null until setOwner, a load or the nearest-player claim in scanNetwork fills it; while
     * it is null, nothing is paid out and nothing is billed.
     */
    private UUID ownerUuid = null;
    private String networkName = "Main Facility Grid";
    
    // Transient stats (rebuilt every scan)
    private double currentHashrate = 0.0;
    private double currentPowerWatts = 0.0;
    private double connectedGeneratorWatts = 0.0;
    private double connectedBatteryJoules = 0.0;
    private double connectedBatteryCapacity = 0.0;
    private int connectedMiners = 0;
    private int minersT1 = 0;
    private int minersT2 = 0;
    private int minersT3 = 0;
    private int minersT4 = 0;
    private int cablesCount = 0;
    private int terminalsCount = 0;
    /**
     * Every scan that gets past the conflict check sets this to at least 1.05, because the
     * hashrate term is floored at 1.
     */
    private double difficulty = 1.0;
    /**
     * Manual switch, also cleared by a failed power payment; a starved controller is told apart
     * from one switched off by hand only by state being POWER_STARVED.
     */
    private boolean isOnline = true;
    private boolean conflict = false;
    
    // Accumulators for sub-second mining payouts
    private double fractionalPowerCents = 0.0;
    /**
     * Holds mined coin below the 0.000001 payout unit, as fractionalPowerCents holds cost below
     * one whole cent; both are saved so the remainders carry across reloads.
     */
    private double fractionalBby = 0.0;
    private long uptimeSeconds = 0;
    private double lifetimeBbyMined = 0.0;
    
    private ControllerState state = ControllerState.STANDBY;

    public MiningControllerBlockEntity(class_2338 pos, class_2680 state) {
        super(BlockByteBlocks.MINING_CONTROLLER_ENTITY, pos, state);
    }

    @Override
    public void method_11012() {
        super.method_11012();
        // Drops this controller from the registry when the superclass hook runs; the paired
        // override below adds it back.
        MiningNetworkRegistry.unregister(this);
    }

    @Override
    public void method_10996() {
        super.method_10996();
        MiningNetworkRegistry.register(this);
    }

    // ====== Setters & Getters ======
    public void setOwner(UUID uuid) {
        this.ownerUuid = uuid;
        this.method_5431();
    }

    public UUID getOwner() {
        return ownerUuid;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String name) {
        this.networkName = name;
        this.method_5431();
    }

    public ControllerState getState() {
        return state;
    }

    public long getUptimeSeconds() {
        return uptimeSeconds;
    }

    public double getLifetimeBbyMined() {
        return lifetimeBbyMined;
    }

    public double getCurrentHashrate() {
        return currentHashrate;
    }

    public double getCurrentPowerWatts() {
        return currentPowerWatts;
    }

    public double getConnectedGeneratorWatts() {
        return connectedGeneratorWatts;
    }

    public double getConnectedBatteryJoules() {
        return connectedBatteryJoules;
    }

    public double getConnectedBatteryCapacity() {
        return connectedBatteryCapacity;
    }

    public int getConnectedMiners() {
        return connectedMiners;
    }

    public int getMinersT1() {
        return minersT1;
    }

    public int getMinersT2() {
        return minersT2;
    }

    public int getMinersT3() {
        return minersT3;
    }

    public int getMinersT4() {
        return minersT4;
    }

    public int getCablesCount() {
        return cablesCount;
    }

    public int getTerminalsCount() {
        return terminalsCount;
    }

    public double getDifficulty() {
        return difficulty;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isConflict() {
        return conflict;
    }

    /**
     * Turning the switch back on clears POWER_STARVED at once so the next scan can mine; turning
     * it off leaves state alone until the next scan sets STANDBY or PAUSED.
     */
    public void toggleManualPower() {
        this.isOnline = !this.isOnline;
        if (this.isOnline && this.state == ControllerState.POWER_STARVED) {
            this.state = ControllerState.STANDBY; // Clear starvation until next scan
        }
        this.method_5431();
    }

    // ====== Tick Logic ======
    public static void tick(class_1937 level, class_2338 pos, class_2680 state, MiningControllerBlockEntity be) {
        if (level.method_8608()) {
            return; // Only run on server
        }

        // Register if not already registered (failsafe)
        MiningNetworkRegistry.register(be);

        if (level.method_75260() % 20 == 0) { // Every 1 second (20 ticks)
            be.scanNetwork(level, pos, state);
        }
    }

    /**
     * The order matters: the conflict check must come before the totals and the payout so that a
     * cluster with two controllers neither mines nor pays; all payment math assumes exactly one
     * second between calls.
     */
    public void scanNetwork(class_1937 level, class_2338 startPos, class_2680 controllerState) {
        // connectedGeneratorWatts here still holds the previous scan's total, because it is
        // recomputed further down; a controller switched off by hand stays in STANDBY and never
        // enters this branch.
        if (!isOnline && state == ControllerState.POWER_STARVED && ownerUuid != null) {
            // Check if we can restart from starvation
            if (BlockByteBank.getCash(ownerUuid) > 0 || connectedGeneratorWatts > 0) {
                isOnline = true;
                state = ControllerState.STANDBY;
                method_5431();
            }
        }

        // Read once per scan. When set, it forces PAUSED and turns off mining, blocks and billing
        // for this second.
        boolean redstonePaused = level.method_49803(startPos);

        // Read BFS traversal cap from config
        int maxNodes = BlockByteConfig.get().maxNetworkTraversalNodes;
        
        // Perform Breadth-First Search to find all connected blocks
        Set<class_2338> visited = new HashSet<>(Math.min(maxNodes, 256));
        ArrayDeque<class_2338> queue = new ArrayDeque<>(64);
        
        // The start is seeded into visited so that the search never walks back into this
        // controller and adds it to controllers a second time.
        visited.add(startPos);
        queue.add(startPos);

        List<MiningControllerBlockEntity> controllers = new ArrayList<>();
        List<CryptoMinerBlockEntity> miners = new ArrayList<>();
        List<BasicGeneratorBlockEntity> generators = new ArrayList<>();
        List<BatteryCabinetBlockEntity> batteries = new ArrayList<>();
        List<class_2338> cables = new ArrayList<>();
        int terminals = 0;

        // Initialize with the current controller
        controllers.add(this);

        // The cap is checked only before each poll, so visited can end up to six entries past
        // maxNodes; blocks beyond the cap are left out of this scan's totals.
        while (!queue.isEmpty() && visited.size() < maxNodes) {
            class_2338 current = queue.poll();

            // Only the six face neighbours are examined. Only the listed block types join the
            // search, so any other block stops it, while terminals and other controllers relay it
            // onward like cables.
            for (class_2350 dir : class_2350.values()) {
                class_2338 neighbor = current.method_10093(dir);

                if (!visited.contains(neighbor)) {
                    class_2680 neighborState = level.method_8320(neighbor);
                    class_2248 neighborBlock = neighborState.method_26204();

                    // Check block type
                    if (neighborBlock instanceof DataCableBlock) {
                        visited.add(neighbor);
                        queue.add(neighbor);
                        cables.add(neighbor);
                    } else if (neighborBlock instanceof CryptoMinerBlock) {
                        visited.add(neighbor);
                        queue.add(neighbor);
                        // The block is marked visited and keeps relaying even when its entity is
                        // missing or of another type; it just adds nothing to the lists.
                        class_2586 entity = level.method_8321(neighbor);
                        if (entity instanceof CryptoMinerBlockEntity minerEntity) {
                            miners.add(minerEntity);
                        }
                    } else if (neighborBlock instanceof BasicGeneratorBlock) {
                        visited.add(neighbor);
                        queue.add(neighbor);
                        class_2586 entity = level.method_8321(neighbor);
                        if (entity instanceof BasicGeneratorBlockEntity genEntity) {
                            generators.add(genEntity);
                        }
                    } else if (neighborBlock instanceof BatteryCabinetBlock) {
                        visited.add(neighbor);
                        queue.add(neighbor);
                        class_2586 entity = level.method_8321(neighbor);
                        if (entity instanceof BatteryCabinetBlockEntity batEntity) {
                            batteries.add(batEntity);
                        }
                    } else if (neighborBlock instanceof MiningControllerBlock) {
                        visited.add(neighbor);
                        queue.add(neighbor);
                        class_2586 entity = level.method_8321(neighbor);
                        // The this check guards against counting the scanning controller itself as
                        // a second controller.
                        if (entity instanceof MiningControllerBlockEntity cEntity && cEntity != this) {
                            controllers.add(cEntity);
                        }
                    } else if (neighborBlock instanceof ExchangeTerminalBlock) {
                        visited.add(neighbor);
                        queue.add(neighbor);
                        terminals++;
                    }
                }
            }
        }

        // Update network stats
        this.cablesCount = cables.size();
        this.terminalsCount = terminals;

        // Conflict checking: if there is more than 1 controller in this cluster, it is a conflict
        if (controllers.size() > 1) {
            // With two or more controllers, hashrate, power, generator and miner totals are
            // zeroed, but battery totals and cable and terminal counts keep their values.
            this.conflict = true;
            this.state = ControllerState.CONFLICT;
            
            // Reset stats since networks are split/cannot mine until re-merged or cleared
            this.currentHashrate = 0.0;
            this.currentPowerWatts = 0.0;
            this.connectedGeneratorWatts = 0.0;
            this.connectedMiners = 0;
            this.minersT1 = 0;
            this.minersT2 = 0;
            this.minersT3 = 0;
            this.minersT4 = 0;
            
            // Update block status
            if (controllerState.method_11654(MiningControllerBlock.ACTIVE) || !controllerState.method_11654(MiningControllerBlock.CONFLICT)) {
                // The block state is written only when ACTIVE is still true or CONFLICT not yet
                // set, which avoids rewriting an unchanged state every second.
                level.method_8652(startPos, controllerState.method_11657(MiningControllerBlock.ACTIVE, false).method_11657(MiningControllerBlock.CONFLICT, true), 3);
            }
            // Returning here skips miner and cable block updates, owner claiming, payout and
            // billing, and uptime does not advance.
            return;
        }

        this.conflict = false;

        // Calculate connected resources
        double totalGenWatts = 0.0;
        for (BasicGeneratorBlockEntity gen : generators) {
            totalGenWatts += gen.getPowerOutputWatts();
        }
        this.connectedGeneratorWatts = totalGenWatts;

        double totalBatJoules = 0.0;
        double totalBatCap = 0.0;
        for (BatteryCabinetBlockEntity bat : batteries) {
            totalBatJoules += bat.getStoredJoules();
            totalBatCap += bat.getCapacityJoules();
        }
        this.connectedBatteryJoules = totalBatJoules;
        this.connectedBatteryCapacity = totalBatCap;

        // Calculate miners and hashrate
        this.connectedMiners = miners.size();
        int t1 = 0, t2 = 0, t3 = 0, t4 = 0;
        double totalHash = 0.0;
        double totalWatts = 0.0;

        for (CryptoMinerBlockEntity miner : miners) {
            totalHash += miner.getHashrate();
            totalWatts += miner.getPowerWatts();
            // A tier of 2, 3 or 4 has its own counter; tier 1 and any other value are counted as
            // T1.
            switch (miner.getTier()) {
                default -> t1++;
                case 2 -> t2++;
                case 3 -> t3++;
                case 4 -> t4++;
            }
        }
        this.minersT1 = t1;
        this.minersT2 = t2;
        this.minersT3 = t3;
        this.minersT4 = t4;
        this.currentHashrate = totalHash;
        
        this.currentPowerWatts = totalWatts;

        // Calculate dynamic network difficulty: D = 1.0 + 0.05 * (max(1, Hsys / 10))^0.75
        this.difficulty = 1.0 + 0.05 * Math.pow(Math.max(1.0, totalHash / 10.0), 0.75);

        // Status evaluation
        boolean canOperate = isOnline && !redstonePaused;
        // Miners alone do not count as active: it needs a positive total hashrate, the switch on
        // and no redstone pause.
        boolean active = canOperate && (totalHash > 0);
        
        // A redstone pause takes priority. Uptime counts only seconds spent ONLINE, and the last
        // branch keeps POWER_STARVED only while the switch is still off from a failed payment.
        if (redstonePaused) {
            this.state = ControllerState.PAUSED;
        } else if (active) {
            this.state = ControllerState.ONLINE;
            this.uptimeSeconds += 1; // Increment uptime since this triggers every 1 sec
        } else {
            // Only a failed payment starves; a controller switched off by hand stays in STANDBY
            // and is not restarted by the starvation check.
            this.state = isOnline || state != ControllerState.POWER_STARVED ? ControllerState.STANDBY : ControllerState.POWER_STARVED;
        }

        // Update active block states
        boolean currentActive = controllerState.method_11654(MiningControllerBlock.ACTIVE);
        // Also written when the block still shows CONFLICT from an earlier split, so that flag is
        // cleared once the cluster has one controller.
        if (currentActive != active || controllerState.method_11654(MiningControllerBlock.CONFLICT)) {
            level.method_8652(startPos, controllerState.method_11657(MiningControllerBlock.ACTIVE, active).method_11657(MiningControllerBlock.CONFLICT, false), 3);
        }

        // Update Crypto Miners states
        for (CryptoMinerBlockEntity m : miners) {
            class_2680 ms = m.method_11010();
            // A miner shows active only while the network is active and its own isEnabled is true;
            // blocks of another type at the miner's position are skipped.
            boolean minerActive = active && m.isEnabled();
            if (ms.method_26204() instanceof CryptoMinerBlock) {
                if (ms.method_11654(CryptoMinerBlock.ACTIVE) != minerActive) {
                    level.method_8652(m.method_11016(), ms.method_11657(CryptoMinerBlock.ACTIVE, minerActive), 3);
                }
            }
        }

        // Update Data Cables states
        for (class_2338 cablePos : cables) {
            class_2680 cs = level.method_8320(cablePos);
            if (cs.method_26204() instanceof DataCableBlock) {
                // Cables follow the network's active flag directly, and a cable position whose
                // block has changed since the search is skipped.
                if (cs.method_11654(DataCableBlock.ACTIVE) != active) {
                    level.method_8652(cablePos, cs.method_11657(DataCableBlock.ACTIVE, active), 3);
                }
            }
        }

        // Mining economy ticks (every 1 second)
        // Try to resolve owner if not set and near a player
        if (ownerUuid == null) {
            // Claims the first player found within 32 blocks as owner; until someone is in range,
            // the network can run without paying or billing.
            class_1657 nearest = level.method_18459(startPos.method_10263(), startPos.method_10264(), startPos.method_10260(), 32.0, false);
            if (nearest != null) {
                ownerUuid = nearest.method_5667();
                method_5431();
            }
        }

        if (active && ownerUuid != null) {
            // 1. Coin Mining Payout (with dynamic difficulty divider and global halving multiplier)
            double effectiveHash = totalHash / difficulty;
            double halvingMult = BlockByteBank.getHalvingMultiplier();
            // The per-second yield is effectiveHash times 1e-6 times the halving multiplier. For
            // example, a hashrate of 100 gives a difficulty of 1 + 0.05 * 10^0.75 ≈ 1.281, so the
            // effective rate is ≈ 78.06 and ≈ 0.0000781 coin is mined at a multiplier of 1.
            double minedThisSecond = effectiveHash * 5e-08 * 20.0 * halvingMult;
            fractionalBby += minedThisSecond;
            lifetimeBbyMined += minedThisSecond;

            // Advance global network work by the effective hashrate
            if (level.method_8503() != null) {
                // The global work counter is fed the effective rate after difficulty, not the raw
                // hashrate.
                BlockByteBank.advanceNetworkWork(level.method_8503(), effectiveHash);
            }

            // Round mined fractions down to 6 decimal places
            if (fractionalBby >= 0.000001) {
                // Flooring to six decimals pays whole millionths and keeps the rest: 0.0000781
                // pays 0.000078 and leaves ≈ 0.0000001 in fractionalBby.
                BigDecimal bbyDelta = BigDecimal.valueOf(fractionalBby).setScale(6, RoundingMode.FLOOR);
                if (bbyDelta.compareTo(BigDecimal.ZERO) > 0) {
                    fractionalBby -= bbyDelta.doubleValue();
                    BlockByteBank.addBby(ownerUuid, bbyDelta);
                    method_5431();
                }
            }

            // 2. Electricity cost and battery balancing (every 1 second)
            if (totalWatts > 0) {
                // Because a scan spans one second, watts and joules are interchangeable in this
                // block, hence the * 1.0 and / 1.0 conversions.
                double netDemandWatts = totalWatts - totalGenWatts;
                if (netDemandWatts <= 0) {
                    // Surplus generation! Charge excess into batteries
                    double excessJoules = Math.abs(netDemandWatts) * 1.0;
                    if (!batteries.isEmpty() && excessJoules > 0) {
                        // On a surplus, generator output with no miners drawing power never
                        // reaches this branch. Here the excess is split evenly without regard to
                        // each cabinet's free room.
                        double perBattery = excessJoules / batteries.size();
                        for (BatteryCabinetBlockEntity bat : batteries) {
                            bat.charge(perBattery);
                        }
                    }
                } else {
                    // Deficit! Pull from batteries first
                    double deficitJoules = netDemandWatts * 1.0;
                    double dischargedJoules = 0.0;
                    
                    if (!batteries.isEmpty()) {
                        // Batteries are drained in the order the search found them; each discharge
                        // returns what it actually gave, and that amount is taken off the
                        // remaining deficit.
                        for (BatteryCabinetBlockEntity bat : batteries) {
                            if (deficitJoules <= 0) break;
                            double taken = bat.discharge(deficitJoules);
                            dischargedJoules += taken;
                            deficitJoules -= taken;
                        }
                    }

                    // Cover remaining deficit with cash payments
                    double uncoveredWatts = deficitJoules / 1.0;
                    if (uncoveredWatts > 0) {
                        double eventPowerMult = MarketSimulation.getCurrentEvent().powerCostMultiplier;
                        // Cash is charged only for the part of the demand that batteries did not
                        // cover, scaled by the current market event's power multiplier and the
                        // owner's Superconducting Lines research.
                        double costThisSecondCents = BlockByteConfig.calculatePowerCostCents(uncoveredWatts, 1.0,
                                eventPowerMult * ResearchManager.getCommercialPowerMultiplier(ownerUuid));
                        fractionalPowerCents += costThisSecondCents;

                        if (fractionalPowerCents >= 1.0) {
                            // Only whole cents are charged: at 0.4 cents a second, the third
                            // second brings the total to 1.2, so 1 cent is deducted and 0.2 kept.
                            long powerCents = (long) fractionalPowerCents;
                            fractionalPowerCents -= powerCents;

                            // The cents are already subtracted from the accumulator, so a refused
                            // payment is not retried. The controller then starves until the
                            // restart check sees cash or generator output.
                            if (!BlockByteBank.deductCash(ownerUuid, powerCents)) {
                                this.isOnline = false;
                                this.state = ControllerState.POWER_STARVED;
                            }
                            method_5431();
                        }
                    }
                }
            }
        }
    }

    // ====== NBT Persistence ======
    @Override
    protected void method_11007(class_11372 output) {
        super.method_11007(output);
        if (ownerUuid != null) {
            // The key is left out when there is no owner, which the loader reads back as an empty
            // string.
            output.method_71469("OwnerUuid", ownerUuid.toString());
        }
        output.method_71469("NetworkName", networkName);
        output.method_71472("IsOnline", isOnline);
        // Starvation is saved so that a starved controller still restarts once cash comes back.
        output.method_71472("PowerStarved", state == ControllerState.POWER_STARVED);
        output.method_71463("FractionalBby", fractionalBby);
        output.method_71463("FractionalPowerCents", fractionalPowerCents);
        output.method_71466("UptimeSeconds", uptimeSeconds);
        output.method_71463("LifetimeBbyMined", lifetimeBbyMined);
    }

    @Override
    protected void method_11014(class_11368 input) {
        super.method_11014(input);
        // An empty or unparsable value leaves ownerUuid as it was, because the parse exception is
        // ignored.
        String uuidStr = input.method_71428("OwnerUuid", "");
        if (!uuidStr.isEmpty()) {
            try {
                this.ownerUuid = UUID.fromString(uuidStr);
            } catch (Exception ignored) {
            }
        }
        this.networkName = input.method_71428("NetworkName", "Main Facility Grid");
        this.isOnline = input.method_71433("IsOnline", true);
        // Only starvation is restored. Otherwise state keeps its current value, and the next scan
        // recomputes it anyway.
        if (input.method_71433("PowerStarved", false)) {
            this.state = ControllerState.POWER_STARVED;
        }
        this.fractionalBby = input.method_71422("FractionalBby", 0.0);
        this.fractionalPowerCents = input.method_71422("FractionalPowerCents", 0.0);
        this.uptimeSeconds = input.method_71425("UptimeSeconds", 0);
        this.lifetimeBbyMined = input.method_71422("LifetimeBbyMined", 0.0);
    }
}
