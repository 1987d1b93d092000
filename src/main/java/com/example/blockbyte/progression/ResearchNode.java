/*
 * Defines the research catalog: eighteen nodes, three per branch, each with an id, branch, display
 * name, description, XP cost and optional prerequisite id. Every constant passes through register
 * as it is created, so ALL_NODES holds the catalog in declaration order. ResearchManager finds
 * nodes through get when unlocking, and its bonus getters check these same id strings.
 */
package com.example.blockbyte.progression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResearchNode {
    /**
     * This list is declared above every constant because static initializers run top to bottom,
     * and register needs the list to exist before the first node is built.
     */
    private static final List<ResearchNode> ALL_NODES = new ArrayList<>();

    // --- RESEARCH CATALOG ---

    // Branch 1: Mining (Hashrate Efficiency)
    public static final ResearchNode MINING_EFF_1 = register(new ResearchNode(
            "mining_eff_1", ResearchBranch.MINING, "Optimized Hashing I",
            "+10% network rig hashrate", 150, null));

    /**
     * Within each branch the first node has no prerequisite and each later node names the previous
     * one's id, forming a chain of three. The id is only a string, resolved at unlock time and not
     * checked here.
     */
    public static final ResearchNode MINING_EFF_2 = register(new ResearchNode(
            "mining_eff_2", ResearchBranch.MINING, "Optimized Hashing II",
            "+15% additional hashrate", 400, "mining_eff_1"));

    /**
     * Costs grow along each chain, from 150 to 400 to 1000 XP in this branch.
     */
    public static final ResearchNode PARALLEL_PROCESSING = register(new ResearchNode(
            "parallel_processing", ResearchBranch.MINING, "Parallel Cores",
            "+25% additional hashrate", 1000, "mining_eff_2"));

    // Branch 2: Power (Storage & Grid)
    public static final ResearchNode SMART_GRID = register(new ResearchNode(
            "smart_grid", ResearchBranch.POWER, "Smart Grid Shedding",
            "Rigs throttle under low power", 200, null));

    public static final ResearchNode HIGH_DENSITY_CELLS = register(new ResearchNode(
            "high_density_cells", ResearchBranch.POWER, "High-Density Cells",
            "+50% battery capacity", 500, "smart_grid"));

    /**
     * The description strings are display text only; the effect values live in ResearchManager's
     * getters, where superconductivity gives getCommercialPowerMultiplier 0.50.
     */
    public static final ResearchNode SUPERCONDUCTIVITY = register(new ResearchNode(
            "superconductivity", ResearchBranch.POWER, "Superconducting Lines",
            "-50% grid billing rate", 1200, "high_density_cells"));

    // Branch 3: Cooling (Thermal Management)
    public static final ResearchNode COOLANT_DYNAMICS = register(new ResearchNode(
            "coolant_dynamics", ResearchBranch.COOLING, "Coolant Dynamics",
            "+25% block cooling power", 150, null));

    public static final ResearchNode CRYO_INSULATION = register(new ResearchNode(
            "cryo_insulation", ResearchBranch.COOLING, "Cryo Insulation",
            "Throttle ceiling raised to 95°C", 450, "coolant_dynamics"));

    public static final ResearchNode ABSOLUTE_ZERO = register(new ResearchNode(
            "absolute_zero", ResearchBranch.COOLING, "Absolute Zero Boost",
            "+20% speed below 15°C", 1100, "cryo_insulation"));

    // Branch 4: Hardware (Module Efficiency)
    public static final ResearchNode SILICON_BINNING = register(new ResearchNode(
            "silicon_binning", ResearchBranch.HARDWARE, "Silicon Binning",
            "+25% upgrade module effect", 250, null));

    public static final ResearchNode MULTI_DIE_PCB = register(new ResearchNode(
            "multi_die_pcb", ResearchBranch.HARDWARE, "Multi-Die Packaging",
            "+1 module slot on all miners", 600, "silicon_binning"));

    public static final ResearchNode QUANTUM_RELIABILITY = register(new ResearchNode(
            "quantum_reliability", ResearchBranch.HARDWARE, "Quantum Hardening",
            "-50% machine wear rate", 1300, "multi_die_pcb"));

    // Branch 5: Automation (Production Cycles)
    public static final ResearchNode RAPID_STAMPING = register(new ResearchNode(
            "rapid_stamping", ResearchBranch.AUTOMATION, "Rapid Stamping",
            "Chip press cycle cut to 35t", 200, null));

    public static final ResearchNode THERMAL_SCAVENGING = register(new ResearchNode(
            "thermal_scavenging", ResearchBranch.AUTOMATION, "Thermal Scavenging",
            "+25% generator fuel burn time", 500, "rapid_stamping"));

    public static final ResearchNode AUTO_EJECT = register(new ResearchNode(
            "auto_eject", ResearchBranch.AUTOMATION, "Pneumatic Ejection",
            "Eject chips into chests", 1000, "thermal_scavenging"));

    // Branch 6: Economy (Markets & Contracts)
    public static final ResearchNode WHOLESALE_BROKER = register(new ResearchNode(
            "wholesale_broker", ResearchBranch.ECONOMY, "Wholesale Broker Tier",
            "-50% catalog trading fees", 200, null));

    public static final ResearchNode CORPORATE_RELATIONS = register(new ResearchNode(
            "corporate_relations", ResearchBranch.ECONOMY, "Corporate Certification",
            "Unlocks Tier 2 & 3 contracts", 500, "wholesale_broker"));

    public static final ResearchNode ALGORITHMIC_ARBITRAGE = register(new ResearchNode(
            "algorithmic_arbitrage", ResearchBranch.ECONOMY, "Algorithmic Arbitrage",
            "+5% payout on BBY sales", 1200, "corporate_relations"));

    // --- CATALOG MANAGER ---

    private final String id;
    private final ResearchBranch branch;
    private final String name;
    private final String description;
    /**
     * costXp is compared against and subtracted from the profile's spendable xp, never lifetimeXp.
     */
    private final long costXp;
    private final String prerequisiteId;

    /**
     * The constructor is public but register is private, so a node built elsewhere never appears
     * in getAll or get.
     */
    public ResearchNode(String id, ResearchBranch branch, String name, String description, long costXp, String prerequisiteId) {
        this.id = id;
        this.branch = branch;
        this.name = name;
        this.description = description;
        this.costXp = costXp;
        this.prerequisiteId = prerequisiteId;
    }

    /**
     * register returns the same node so that registration fits inside each constant's initializer.
     */
    private static ResearchNode register(ResearchNode node) {
        ALL_NODES.add(node);
        return node;
    }

    /**
     * The view is read-only but live over the list, not a copy.
     */
    public static List<ResearchNode> getAll() {
        return Collections.unmodifiableList(ALL_NODES);
    }

    /**
     * This is a linear scan that ignores case, and the first match in registration order wins. A
     * null id matches nothing, since equalsIgnoreCase returns false for null, so the result is
     * null.
     */
    public static ResearchNode get(String id) {
        for (ResearchNode node : ALL_NODES) {
            if (node.getId().equalsIgnoreCase(id)) return node;
        }
        return null;
    }

    public String getId() { return id; }
    public ResearchBranch getBranch() { return branch; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public long getCostXp() { return costXp; }
    public String getPrerequisiteId() { return prerequisiteId; }
}
