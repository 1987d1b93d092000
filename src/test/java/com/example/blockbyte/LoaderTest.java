package com.example.blockbyte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.blockbyte.network.payloads.BuyShopItemPayload;
import com.example.blockbyte.network.payloads.ChipPressActionPayload;
import com.example.blockbyte.network.payloads.ContractActionPayload;
import com.example.blockbyte.network.payloads.OpenChipPressPayload;
import com.example.blockbyte.network.payloads.OpenMinerScreenPayload;
import com.example.blockbyte.network.payloads.OpenScreenPayload;
import com.example.blockbyte.network.payloads.ResearchActionPayload;
import com.example.blockbyte.network.payloads.SellBbyPayload;
import com.example.blockbyte.network.payloads.SellShopItemPayload;
import com.example.blockbyte.network.payloads.SyncBlockBytePayload;
import com.example.blockbyte.network.payloads.SyncContractsPayload;
import com.example.blockbyte.network.payloads.SyncResearchPayload;
import com.example.blockbyte.network.payloads.ToggleMinerPayload;
import com.example.blockbyte.network.payloads.WithdrawCashPayload;

import host.Console;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1747;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 2: the loader starts the mod from fabric.mod.json and everything it offers is registered. */
class LoaderTest {
    @Test
    void loaderStartsTheModAndEverythingIsRegistered(@TempDir Path game) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new Console(game, new PrintStream(bytes, true, StandardCharsets.UTF_8))
                .run(new BufferedReader(new StringReader("join Alice\n/blockbyte\n/bby\nloot minecraft:chests/ancient_city\ntab\n")));
        String out = bytes.toString(StandardCharsets.UTF_8);

        for (String block : List.of("data_cable", "mining_controller", "crypto_miner", "miner_tier_2", "miner_tier_3", "miner_tier_4",
                "exchange_terminal", "chip_press", "basic_generator", "battery_cabinet")) {
            class_2960 id = class_2960.method_60655("blockbyte", block);
            assertTrue(class_7923.field_41175.containsId(id), block);
            assertInstanceOf(class_1747.class, class_7923.field_41178.method_63535(id), block);
        }
        for (String item : List.of("hardware_wallet", "cash_voucher", "guide_book", "network_wrench", "bby_coin", "silicon_wafer",
                "blank_pcb", "raw_basic_chip", "raw_advanced_chip", "raw_cryo_chip", "raw_quantum_chip", "basic_chip", "advanced_chip",
                "cryo_chip", "quantum_chip", "overclock_module", "efficiency_module", "cryo_cooling_module", "hash_optimizer_module",
                "reliability_module", "maintenance_kit", "thermal_gel", "conductive_alloy", "quantum_fragment", "high_purity_silicon")) {
            assertTrue(class_7923.field_41178.containsId(class_2960.method_60655("blockbyte", item)), item);
        }
        assertEquals(1, class_7923.field_44687.values().size());
        assertEquals(35, class_7923.field_44687.values().get(0).getEntries().size());

        class_2338 pos = new class_2338(1, 2, 3);
        List<class_8710> toClient = List.of(
                new SyncBlockBytePayload(1.5, 100, 45000, 2.5, 40, 1, "[1.0]", 1000, 0, 250, 50),
                new OpenScreenPayload("CONTROLLER", true, false, 1, 0, 1, 0, 0, 0, 2.5, 40, 1.05),
                new OpenMinerScreenPayload(pos, 1, true, 2.5, 40, 22, true, 100, 0, 1, List.of("OVERCLOCK")),
                new OpenChipPressPayload(pos, false, 0, 16, "minecraft:coal", 1, "", 0, "", 0),
                new SyncResearchPayload(15, 15, 1, List.of("mining_eff_1")),
                new SyncContractsPayload(List.of(new SyncContractsPayload.ContractEntry("id", "Co", "T", "D",
                        List.of(new SyncContractsPayload.RequirementEntry("minecraft:coal", 32)), 11500, 150, 1, false))));
        List<class_8710> toServer = List.of(new SellBbyPayload(0.5), new BuyShopItemPayload("minecraft:coal", 8),
                new SellShopItemPayload("minecraft:coal", 8), new WithdrawCashPayload(1000), new ToggleMinerPayload(pos),
                new ChipPressActionPayload(pos, 2), new ResearchActionPayload("mining_eff_1"), new ContractActionPayload("id"));
        for (class_8710 payload : toClient) {
            assertEquals(payload, PayloadTypeRegistry.playS2C().transfer(payload));
            assertThrows(IllegalArgumentException.class, () -> PayloadTypeRegistry.playC2S().transfer(payload));
        }
        for (class_8710 payload : toServer) {
            assertEquals(payload, PayloadTypeRegistry.playC2S().transfer(payload));
            assertThrows(IllegalArgumentException.class, () -> PayloadTypeRegistry.playS2C().transfer(payload));
        }

        assertEquals(2, Game.count(out, "=== BlockByte Portfolio ==="), out);
        assertTrue(out.contains("[loot] 1x "), out);
    }
}
