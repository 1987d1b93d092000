/*
 * Supplies loot-style crafting items that differ only in a description string. Each one shows a
 * fixed header, its own grey description and a fixed footer in its tooltip.
 */
package com.example.blockbyte.items;

import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public class SalvageItem extends class_1792 {
    /**
     * Set once by the constructor and shown as the middle tooltip line; it is plain text, so any
     * formatting codes in it would be shown as written.
     */
    private final String description;

    /**
     * The settings are passed unchanged, so the stack size of 64 is the one set at registration.
     */
    public SalvageItem(String description, class_1792.class_1793 properties) {
        super(properties);
        this.description = description;
    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 display, Consumer<class_2561> tooltipAdder, class_1836 flag) {
        super.method_67187(stack, context, display, tooltipAdder, flag);
        tooltipAdder.accept(class_2561.method_43470("§6Rare Exploration Salvage"));
        tooltipAdder.accept(class_2561.method_43470("§7" + description));
        tooltipAdder.accept(class_2561.method_43470("§8Found in dungeon, mineshaft, and temple ruins."));
    }
}
