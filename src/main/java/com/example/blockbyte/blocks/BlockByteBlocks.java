/*
 * Registers every BlockByte block, its block item and the block entity types in one pass, and
 * keeps the results in public static fields for other classes. registerBlock builds shared
 * properties and lets a factory construct the block. It then registers the block and a matching
 * block item under the same blockbyte identifier and records the item in ALL_BLOCK_ITEMS. The
 * fields stay null until register has run, so it must run before anything reads them.
 */
package com.example.blockbyte.blocks;

import com.example.blockbyte.blocks.entity.BasicGeneratorBlockEntity;
import com.example.blockbyte.blocks.entity.BatteryCabinetBlockEntity;
import com.example.blockbyte.blocks.entity.ChipPressBlockEntity;
import com.example.blockbyte.blocks.entity.CryptoMinerBlockEntity;
import com.example.blockbyte.blocks.entity.MiningControllerBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Central registry for custom BlockByte blocks.
 */
public class BlockByteBlocks {

    /** All registered block items. */
    public static final List<class_1747> ALL_BLOCK_ITEMS = new ArrayList<>();

    // ── Block instances ───────────────────────────────────────────────────────
    public static class_2248 DATA_CABLE;
    /**
     * Like every block and entity-type field here, this stays null until register assigns it.
     */
    public static class_2248 MINING_CONTROLLER;
    public static class_2248 CRYPTO_MINER;
    public static class_2248 MINER_TIER_2;
    public static class_2248 MINER_TIER_3;
    public static class_2248 MINER_TIER_4;
    public static class_2248 EXCHANGE_TERMINAL;
    public static class_2248 CHIP_PRESS;
    public static class_2248 BASIC_GENERATOR;
    public static class_2248 BATTERY_CABINET;

    // ── Block entity types ───────────────────────────────────────────────────
    public static class_2591<MiningControllerBlockEntity> MINING_CONTROLLER_ENTITY;
    /**
     * One entity type serves all four miner tiers, because it is built over all four tier blocks
     * in register.
     */
    public static class_2591<CryptoMinerBlockEntity>     CRYPTO_MINER_ENTITY;
    public static class_2591<ChipPressBlockEntity>        CHIP_PRESS_ENTITY;
    public static class_2591<BasicGeneratorBlockEntity>   BASIC_GENERATOR_ENTITY;
    public static class_2591<BatteryCabinetBlockEntity>   BATTERY_CABINET_ENTITY;

    // ────────────────────────────────────────────────────────────────────────
    /**
     * Register all custom blocks, their block items and block entity types.
     */
    public static void register() {
        // The data cable is the only block whose factory changes the shared properties, adding
        // method_22488 before construction.
        DATA_CABLE = registerBlock("data_cable",
                props -> new DataCableBlock(props.method_22488()));

        MINING_CONTROLLER = registerBlock("mining_controller",
                MiningControllerBlock::new);

        // All four miner tiers are the same block class and differ only in the integer passed to
        // the constructor.
        CRYPTO_MINER = registerBlock("crypto_miner",
                props -> new CryptoMinerBlock(props, 1));

        MINER_TIER_2 = registerBlock("miner_tier_2",
                props -> new CryptoMinerBlock(props, 2));

        MINER_TIER_3 = registerBlock("miner_tier_3",
                props -> new CryptoMinerBlock(props, 3));

        MINER_TIER_4 = registerBlock("miner_tier_4",
                props -> new CryptoMinerBlock(props, 4));

        EXCHANGE_TERMINAL = registerBlock("exchange_terminal",
                ExchangeTerminalBlock::new);

        CHIP_PRESS = registerBlock("chip_press",
                ChipPressBlock::new);

        BASIC_GENERATOR = registerBlock("basic_generator",
                BasicGeneratorBlock::new);

        BATTERY_CABINET = registerBlock("battery_cabinet",
                BatteryCabinetBlock::new);

        // Block entity types (vanilla registry)
        MINING_CONTROLLER_ENTITY = class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655("blockbyte", "mining_controller_entity"),
                FabricBlockEntityTypeBuilder.create(MiningControllerBlockEntity::new, MINING_CONTROLLER).build()
        );

        // Entity types are built after all blocks because each builder takes the already-assigned
        // block fields; building them earlier would pass null blocks.
        CRYPTO_MINER_ENTITY = class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655("blockbyte", "crypto_miner_entity"),
                FabricBlockEntityTypeBuilder.create(CryptoMinerBlockEntity::new,
                        CRYPTO_MINER, MINER_TIER_2, MINER_TIER_3, MINER_TIER_4).build()
        );

        CHIP_PRESS_ENTITY = class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655("blockbyte", "chip_press_entity"),
                FabricBlockEntityTypeBuilder.create(ChipPressBlockEntity::new, CHIP_PRESS).build()
        );

        BASIC_GENERATOR_ENTITY = class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655("blockbyte", "basic_generator_entity"),
                FabricBlockEntityTypeBuilder.create(BasicGeneratorBlockEntity::new, BASIC_GENERATOR).build()
        );

        BATTERY_CABINET_ENTITY = class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655("blockbyte", "battery_cabinet_entity"),
                FabricBlockEntityTypeBuilder.create(BatteryCabinetBlockEntity::new, BATTERY_CABINET).build()
        );
    }

    // ────────────────────────────────────────────────────────────────────────
    /**
     * Creates a block + BlockItem pair, registers both, and returns the Block.
     *
     * @param name    internal registry name (snake_case)
     * @param factory function that creates the Block given a settings builder
     * @return the registered Block instance
     */
    private static class_2248 registerBlock(String name,
            Function<class_4970.class_2251, class_2248> factory) {

        // One identifier serves as the block registry key, the block's registry name and the
        // item's key, so block and item share a name.
        class_2960 id = class_2960.method_60655("blockbyte", name);
        // blockKey goes into the properties before the factory runs, and every block starts from
        // the same strength, sound group and method_29292 setting.
        class_5321<class_2248> blockKey = class_5321.method_29179(class_7924.field_41254, id);

        // 1. Create block properties
        class_4970.class_2251 props = class_4970.class_2251.method_9637()
                .method_63500(blockKey)
                .method_9629(2.5f, 4.0f)          // hardness, blast resistance
                .method_9626(class_2498.field_11533)
                .method_29292();

        // 2. Create block
        class_2248 block = factory.apply(props);

        // 3. Register block
        class_2378.method_10230(class_7923.field_41175, id, block);

        // 4. Create the corresponding BlockItem so it can go in inventories
        class_5321<class_1792> itemKey =
                class_5321.method_29179(class_7924.field_41197, id);

        // The item settings carry an item-registry key built from the same id, which pairs the
        // item with its block.
        class_1747 blockItem = new class_1747(
                block,
                new class_1792.class_1793().method_63686(itemKey)
        );

        // 5. Register block item
        class_2378.method_10230(class_7923.field_41178, id, blockItem);

        // Items are appended in registration order, so the list follows the order of the
        // registerBlock calls in register.
        ALL_BLOCK_ITEMS.add(blockItem);
        // The caller receives the block that was just registered, and register stores it in the
        // matching static field.
        return block;
    }
}
