/*
 * Drives one console inside the test JVM for the whole class, with Alice joined once, and reads
 * its output from a shared byte buffer. Each test notes the buffer size before acting and reads
 * only what came after, so tests do not see each other's lines, though they do share the game
 * state. The tests cover what was registered and which way each payload may travel, refusals of
 * out-of-range requests sent with ClientPlayNetworking, and a second world starting from fresh
 * state.
 */
package com.example.blockbyte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.blockbyte.economy.BlockByteBank;
import com.example.blockbyte.economy.ContractManager;
import com.example.blockbyte.economy.MarketSimulation;
import com.example.blockbyte.network.MiningTeamManager;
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
import com.example.blockbyte.progression.ResearchManager;

import host.Console;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1747;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The game started in this JVM, as the loader does it once per game: what the loader registers, and
 * requests the screens never send, handed straight to the server's receivers.
 */
class InProcessTest {
    /**
     * Static because start() runs once for the class and builds the one console on this folder.
     */
    @TempDir
    static Path game;
    /**
     * Only grows during the class, so a byte offset taken before a step marks where that step's
     * output begins.
     */
    static final ByteArrayOutputStream BYTES = new ByteArrayOutputStream();
    /**
     * Shared by all tests, so balances, contracts and the market carry over from one test to the
     * next.
     */
    static Console console;

    @BeforeAll
    static void start() throws Exception {
        // Autoflush and UTF-8 let play() decode what a line printed as soon as handle returns.
        console = new Console(game, new PrintStream(BYTES, true, StandardCharsets.UTF_8));
        // Every test acts as this one joined player.
        console.handle("join Alice");
    }

    /** Plays the lines and answers what was printed since the mark. */
    static String play(int mark, String... lines) {
        // Lines run on this thread one after another, so all they print is in BYTES when the loop
        // ends; with mark 500 and a size of 620 the answer is the last 120 bytes.
        for (String line : lines) console.handle(line);
        return new String(BYTES.toByteArray(), mark, BYTES.size() - mark, StandardCharsets.UTF_8);
    }

    @Test
    void loaderStartsTheModAndEverythingIsRegistered() throws Exception {
        // Both commands are expected to print the portfolio header, which the count of 2 below
        // checks, and the loot roll must print a line for a single item.
        String out = play(BYTES.size(), "/blockbyte", "/bby", "loot minecraft:chests/ancient_city");

        // Each block id must be in field_41175, and the same id in field_41178 must give a
        // class_1747.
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
            // These ids only need to be present in field_41178.
            assertTrue(class_7923.field_41178.containsId(class_2960.method_60655("blockbyte", item)), item);
        }
        assertEquals(1, class_7923.field_44687.values().size());
        // 35 matches the 10 block ids plus the 25 item ids checked above.
        assertEquals(35, class_7923.field_44687.values().get(0).getEntries().size());

        class_2338 pos = new class_2338(1, 2, 3);
        // Payloads meant for the client side, each with sample field values.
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
        // transfer on the payload's own direction must give back an equal payload, and on the
        // other direction it must throw IllegalArgumentException, so no payload is accepted both
        // ways.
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

    @Test
    void serverRefusesRequestsOutOfRange() {
        // The portfolio printed here is the baseline the later one must equal.
        String out = play(BYTES.size(), "/blockbyte");
        // The refusals print from here on, before the next command runs, which is why the later
        // output must start with them.
        int mark = BYTES.size();
        // Of these ten requests only four are expected to answer in the action bar, in send order:
        // the sale of 1.0 BBY, both research actions and the unknown contract. The withdrawals,
        // the NaN and tiny sales and both purchases must print nothing, since the four lines have
        // to open the output.
        ClientPlayNetworking.send(new WithdrawCashPayload(10_000_001L));
        ClientPlayNetworking.send(new WithdrawCashPayload(0L));
        ClientPlayNetworking.send(new SellBbyPayload(Double.NaN));
        ClientPlayNetworking.send(new SellBbyPayload(0.0000004));
        ClientPlayNetworking.send(new SellBbyPayload(1.0));
        ClientPlayNetworking.send(new BuyShopItemPayload("minecraft:coal", 1001));
        ClientPlayNetworking.send(new BuyShopItemPayload("minecraft:bedrock", 1));
        ClientPlayNetworking.send(new ResearchActionPayload("mining_eff_2"));
        ClientPlayNetworking.send(new ResearchActionPayload("mining_eff_1"));
        ClientPlayNetworking.send(new ContractActionPayload("nobody_0"));
        String after = play(mark, "/blockbyte", "inv");
        // From BlockCash to the inventory the second portfolio must equal the first, so no refused
        // request moved a balance.
        assertEquals(out.substring(out.indexOf("BlockCash")), after.substring(after.indexOf("BlockCash"), after.indexOf("[inv]")));
        assertTrue(after.startsWith("[action bar] Alice: Insufficient BBY balance!\n"
                + "[action bar] Alice: Requires prerequisite: Optimized Hashing I\n"
                + "[action bar] Alice: Insufficient XP! Need 150 XP (have 0)\n"
                + "[action bar] Alice: Contract not found!\n"), after);
        // No voucher in the inventory means neither withdrawal paid out.
        assertFalse(after.contains("Voucher"), after);
    }

    @Test
    void aSecondWorldOpenedInTheSameGameStartsWithItsOwnState() {
        // Gives items before the first active contract is fulfilled through its receiver, then
        // adds a market event, a team and a save, so the first world has state to leave behind.
        play(BYTES.size(), "give minecraft:coal 32", "give minecraft:copper_ingot 16", "give minecraft:iron_ingot 8");
        ClientPlayNetworking.send(new ContractActionPayload(ContractManager.getActiveContracts().get(0).id));
        play(BYTES.size(), "/blockbyte admin event BULL_RUN", "/blockbyte team create Rigs", "save");

        // The game opens another world, as a player leaving one world for a new one does.
        new MinecraftServer(game.resolve("second"), System.out, null).start();
        // Each manager must now report the second world's starting values: 100000 cents is the
        // default 1000.00 BCE, with no XP, no team, a normal market and the first contract open
        // again.
        UUID alice = UUID.fromString(Game.ALICE);
        assertEquals(100000, BlockByteBank.getCash(alice));
        assertEquals(0, ResearchManager.getEffectiveProfile(alice).xp);
        assertNull(MiningTeamManager.getTeamForPlayer(alice));
        assertEquals(MarketSimulation.MarketEventType.NORMAL, MarketSimulation.getCurrentEvent());
        assertFalse(ContractManager.getActiveContracts().get(0).completed);
    }
}
