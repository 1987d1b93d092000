/*
 * Defines upgrade items that each carry one of five ModuleType values. The type holds a display
 * name, an effect description and a colour prefix. The tooltip combines the colour and effect of
 * the item's type between two fixed lines, and getModuleType lets other code find out which
 * upgrade an item is.
 */
package com.example.blockbyte.items;

import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/**
 * Hardware upgrade module that is installed into a Crypto Miner.
 */
public class UpgradeModuleItem extends class_1792 {
    /**
     * Each constant's colour is a section-sign formatting prefix that goes directly before its
     * effect text in the tooltip.
     */
    public enum ModuleType {
        OVERCLOCK("Overclock Module", "+20% Hashrate, +30% Watts", "§c"),
        EFFICIENCY("Efficiency Module", "-15% Watts, -5°C Operating Heat", "§a"),
        CRYO_COOLING("Cryo Cooling Module", "-20°C Operating Temperature", "§b"),
        HASH_OPTIMIZER("Hash Optimizer", "+10% Block Mining Payout Yield", "§6"),
        RELIABILITY("Reliability Module", "Thermal throttle protection up to 105°C", "§e");

        private final String displayName;
        private final String effect;
        private final String color;

        ModuleType(String displayName, String effect, String color) {
            this.displayName = displayName;
            this.effect = effect;
            this.color = color;
        }

        public String getDisplayName() { return displayName; }
        public String getEffect() { return effect; }
        public String getColor() { return color; }
    }

    /**
     * Fixed at construction, so every stack of a given registered module item has the same type.
     */
    private final ModuleType moduleType;

    public UpgradeModuleItem(ModuleType moduleType, class_1792.class_1793 properties) {
        super(properties);
        this.moduleType = moduleType;
    }

    public ModuleType getModuleType() {
        return moduleType;
    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 display, Consumer<class_2561> tooltipAdder, class_1836 flag) {
        super.method_67187(stack, context, display, tooltipAdder, flag);
        tooltipAdder.accept(class_2561.method_43470("§7Hardware Expansion Module"));
        // Example: an OVERCLOCK module adds a red line reading "✦ +20% Hashrate, +30% Watts"; the
        // display name is not part of this tooltip.
        tooltipAdder.accept(class_2561.method_43470(moduleType.getColor() + "✦ " + moduleType.getEffect()));
        tooltipAdder.accept(class_2561.method_43470("§8Right-click on a Crypto Miner to install."));
    }
}
