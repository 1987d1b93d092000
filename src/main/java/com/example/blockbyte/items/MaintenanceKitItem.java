/*
 * Supplies the service kit item, whose only behaviour in this class is four fixed tooltip lines;
 * its stack size of 16 comes from the settings given at registration.
 */
package com.example.blockbyte.items;

import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public class MaintenanceKitItem extends class_1792 {
    public MaintenanceKitItem(class_1792.class_1793 properties) {
        // The settings are passed unchanged, unlike the wallet and voucher constructors, which set
        // their own stack size.
        super(properties);
    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 display, Consumer<class_2561> tooltipAdder, class_1836 flag) {
        super.method_67187(stack, context, display, tooltipAdder, flag);
        tooltipAdder.accept(class_2561.method_43470("§7Industrial Rig Service Kit"));
        tooltipAdder.accept(class_2561.method_43470("§a✔ Restores machine condition to 100%"));
        tooltipAdder.accept(class_2561.method_43470("§b✔ Applies Thermal Paste (-10°C for 20 mins)"));
        tooltipAdder.accept(class_2561.method_43470("§8Right-click on a Crypto Miner to service."));
    }
}
