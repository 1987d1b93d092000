/*
 * Defines every item the mod adds and a creative tab that lists them. register() must run once
 * before anything reads the static fields: it creates each item through reg(), which gives the
 * item its blockbyte id and registry key before construction, then registers it and stores the
 * result in a field. The tab is registered last; its icon and entry callbacks read the fields and
 * the block item list when the game builds the tab, not while register() runs.
 */
package com.example.blockbyte.items;

import com.example.blockbyte.blocks.BlockByteBlocks;

import java.util.function.Function;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Centralized item registry mapping registration keys to runtime instances.
 */
public class BlockByteItems {
    /**
     * Each field here and in the groups below stays null until register() assigns it the instance
     * the item registry returned; nothing else in this class writes them.
     */
    public static class_1792 HARDWARE_WALLET;
    public static class_1792 CASH_VOUCHER;
    public static class_1792 GUIDE_BOOK;
    public static class_1792 NETWORK_WRENCH;

    public static class_1792 SILICON_WAFER;
    public static class_1792 BLANK_PCB;
    public static class_1792 BASIC_CHIP;
    public static class_1792 ADVANCED_CHIP;
    public static class_1792 CRYO_CHIP;
    public static class_1792 QUANTUM_CHIP;
    public static class_1792 BBY_COIN;

    public static class_1792 RAW_BASIC_CHIP;
    public static class_1792 RAW_ADVANCED_CHIP;
    public static class_1792 RAW_CRYO_CHIP;
    public static class_1792 RAW_QUANTUM_CHIP;

    public static class_1792 OVERCLOCK_MODULE;
    public static class_1792 EFFICIENCY_MODULE;
    public static class_1792 CRYO_COOLING_MODULE;
    public static class_1792 HASH_OPTIMIZER_MODULE;
    public static class_1792 RELIABILITY_MODULE;
    public static class_1792 MAINTENANCE_KIT;

    public static class_1792 THERMAL_GEL;
    public static class_1792 CONDUCTIVE_ALLOY;
    public static class_1792 QUANTUM_FRAGMENT;
    public static class_1792 HIGH_PURITY_SILICON;

    public static class_1761 BLOCKBYTE_TAB;

    /**
     * Registers items in the order written, then the tab; calling it a second time would try to
     * register the same ids again, so it belongs in one-time mod setup.
     */
    public static void register() {
        // method_7889 sets the maximum stack size, so wallets, guide books and wrenches never
        // stack.
        HARDWARE_WALLET = reg("hardware_wallet", settings -> new HardwareWalletItem(settings.method_7889(1)));
        // The settings are passed through unchanged here because the CashVoucherItem constructor
        // sets its own stack size of 64.
        CASH_VOUCHER = reg("cash_voucher", CashVoucherItem::new);
        GUIDE_BOOK = reg("guide_book", settings -> new GuideBookItem(settings.method_7889(1)));
        NETWORK_WRENCH = reg("network_wrench", settings -> new NetworkWrenchItem(settings.method_7889(1)));

        // Plain items with default settings and no behaviour beyond the base item class.
        BBY_COIN = reg("bby_coin", class_1792::new);
        SILICON_WAFER = reg("silicon_wafer", class_1792::new);
        BLANK_PCB = reg("blank_pcb", class_1792::new);
        RAW_BASIC_CHIP = reg("raw_basic_chip", class_1792::new);
        RAW_ADVANCED_CHIP = reg("raw_advanced_chip", class_1792::new);
        RAW_CRYO_CHIP = reg("raw_cryo_chip", class_1792::new);
        RAW_QUANTUM_CHIP = reg("raw_quantum_chip", class_1792::new);
        BASIC_CHIP = reg("basic_chip", class_1792::new);
        ADVANCED_CHIP = reg("advanced_chip", class_1792::new);
        CRYO_CHIP = reg("cryo_chip", class_1792::new);
        QUANTUM_CHIP = reg("quantum_chip", class_1792::new);

        // Modules stack to 16, and each one stores its ModuleType so other code can tell which
        // upgrade the item is.
        OVERCLOCK_MODULE = reg("overclock_module", settings -> new UpgradeModuleItem(UpgradeModuleItem.ModuleType.OVERCLOCK, settings.method_7889(16)));
        EFFICIENCY_MODULE = reg("efficiency_module", settings -> new UpgradeModuleItem(UpgradeModuleItem.ModuleType.EFFICIENCY, settings.method_7889(16)));
        CRYO_COOLING_MODULE = reg("cryo_cooling_module", settings -> new UpgradeModuleItem(UpgradeModuleItem.ModuleType.CRYO_COOLING, settings.method_7889(16)));
        HASH_OPTIMIZER_MODULE = reg("hash_optimizer_module", settings -> new UpgradeModuleItem(UpgradeModuleItem.ModuleType.HASH_OPTIMIZER, settings.method_7889(16)));
        RELIABILITY_MODULE = reg("reliability_module", settings -> new UpgradeModuleItem(UpgradeModuleItem.ModuleType.RELIABILITY, settings.method_7889(16)));
        // The kit is a MaintenanceKitItem rather than an UpgradeModuleItem, though it shares the
        // stack size of 16.
        MAINTENANCE_KIT = reg("maintenance_kit", settings -> new MaintenanceKitItem(settings.method_7889(16)));

        // Salvage stacks to 64, and the string becomes the tab-grey description line in that
        // item's tooltip.
        THERMAL_GEL = reg("thermal_gel", settings -> new SalvageItem("High-performance conductive cooling paste.", settings.method_7889(64)));
        CONDUCTIVE_ALLOY = reg("conductive_alloy", settings -> new SalvageItem("Superconducting alloy extracted from ancient machinery.", settings.method_7889(64)));
        QUANTUM_FRAGMENT = reg("quantum_fragment", settings -> new SalvageItem("Unstable exotic matter resonating with zero-point flux.", settings.method_7889(64)));
        HIGH_PURITY_SILICON = reg("high_purity_silicon", settings -> new SalvageItem("Ultra-pure monocrystalline semiconductor silicon.", settings.method_7889(64)));

        // The tab goes into the item group registry as blockbyte:blockbyte_tab, with a BBY_COIN
        // stack as its icon and the translatable title key itemGroup.blockbyte.general.
        BLOCKBYTE_TAB = class_2378.method_10230(class_7923.field_44687, class_2960.method_60655("blockbyte", "blockbyte_tab"), FabricItemGroup.builder()
                .method_47320(() -> new class_1799(BBY_COIN))
                .method_47321(class_2561.method_43471("itemGroup.blockbyte.general"))
                .method_47317((context, entries) -> {
                    // The order of these calls is the order of slots in the tab: tools and
                    // currency first, then components with each raw chip next to its finished
                    // chip, then modules, then salvage.
                    entries.method_45421(GUIDE_BOOK);
                    entries.method_45421(NETWORK_WRENCH);
                    entries.method_45421(HARDWARE_WALLET);
                    entries.method_45421(CASH_VOUCHER);
                    entries.method_45421(BBY_COIN);

                    entries.method_45421(SILICON_WAFER);
                    entries.method_45421(BLANK_PCB);
                    entries.method_45421(RAW_BASIC_CHIP);
                    entries.method_45421(BASIC_CHIP);
                    entries.method_45421(RAW_ADVANCED_CHIP);
                    entries.method_45421(ADVANCED_CHIP);
                    entries.method_45421(RAW_CRYO_CHIP);
                    entries.method_45421(CRYO_CHIP);
                    entries.method_45421(RAW_QUANTUM_CHIP);
                    entries.method_45421(QUANTUM_CHIP);

                    entries.method_45421(OVERCLOCK_MODULE);
                    entries.method_45421(EFFICIENCY_MODULE);
                    entries.method_45421(CRYO_COOLING_MODULE);
                    entries.method_45421(HASH_OPTIMIZER_MODULE);
                    entries.method_45421(RELIABILITY_MODULE);
                    entries.method_45421(MAINTENANCE_KIT);

                    entries.method_45421(THERMAL_GEL);
                    entries.method_45421(CONDUCTIVE_ALLOY);
                    entries.method_45421(QUANTUM_FRAGMENT);
                    entries.method_45421(HIGH_PURITY_SILICON);

                    // Block items come after all plain items; the list is read each time this
                    // callback runs, so blocks registered after register() still appear as long as
                    // they are in the list by then.
                    BlockByteBlocks.ALL_BLOCK_ITEMS.forEach(entries::method_45421);
                })
                .method_47324());
    }

    /**
     * Builds the id blockbyte:<path>, wraps it in an item registry key, puts that key on fresh
     * settings, lets the factory build the item from those settings, and returns the registered
     * item. The key has to be on the settings before the factory runs, because the item is
     * constructed from them and cannot be given a key afterwards.
     */
    private static class_1792 reg(String path, Function<class_1792.class_1793, class_1792> factory) {
        class_2960 id = class_2960.method_60655("blockbyte", path);
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, id);
        class_1792.class_1793 settings = new class_1792.class_1793().method_63686(key);
        class_1792 item = factory.apply(settings);
        return class_2378.method_10230(class_7923.field_41178, id, item);
    }
}
