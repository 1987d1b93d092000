/*
 * Lists six research branches, each holding a fixed display name and a one-line description.
 * ResearchNode tags every catalog entry with one branch, and the constants carry no ordering or
 * cost data of their own.
 */
package com.example.blockbyte.progression;

public enum ResearchBranch {
    MINING("Mining", "Hashrate efficiency and block validation algorithms"),
    POWER("Power", "Energy generation, storage, and smart grid distribution"),
    COOLING("Cooling", "Thermal dissipation, cryo loops, and supercooling"),
    HARDWARE("Hardware", "ASIC silicon binning and component durability"),
    AUTOMATION("Automation", "Manufacturing cycle times and logistical routing"),
    ECONOMY("Economy", "Exchange wholesale tiers and corporate contract bidding");

    /**
     * Both strings are set once per constant and only read through the getters.
     */
    private final String displayName;
    private final String description;

    ResearchBranch(String displayName, String description) {
        this.displayName = displayName;
        this.description = description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }
}
