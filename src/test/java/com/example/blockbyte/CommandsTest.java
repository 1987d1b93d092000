/*
 * Runs console-scripted games through Game.play and checks the text they print for commands,
 * teams, admin tools, vouchers, the hardware wallet, the handbook, tooltips, the creative tab,
 * chest loot and the config file. JUnit gives each test method a fresh temporary game folder, so
 * wallets start at the default 1000.00 BCE and nothing carries over between tests. Scripts are
 * lists of steps such as join, as, give, hold, click and inv. Assertions match exact chat, screen
 * or inventory lines, and Game.count checks how often a line appears. The whole output is the
 * failure message, so a failed assertion shows the full run.
 */
package com.example.blockbyte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 4: commands, teams, admin, vouchers, wallet, handbook, tooltips, tab, loot and config. */
class CommandsTest {
    @TempDir
    Path game;

    @Test
    void portfolioAndItsAliasAlone() throws Exception {
        // /bby and /blockbyte alone both print the portfolio, hence the count of 2. The alias also
        // accepts subcommands such as withdraw, and the second portfolio already shows the new
        // team.
        String out = Game.play(game, "join Alice", "/bby", "/bby withdraw 5", "/blockbyte team create Rigs", "/blockbyte");
        assertEquals(2, Game.count(out, "=== BlockByte Portfolio ==="), out);
        assertTrue(out.contains("BlockCash: 1000.00 BCE"), out);
        assertTrue(out.contains("Withdrew 5 BCE into a physical Cash Voucher!"), out);
        assertTrue(out.contains("Mining Team: Rigs (OWNER, 1 members)"), out);
        assertFalse(out.contains("Unknown or incomplete command"), out);
    }

    @Test
    void withdrawTakesCentsAndRefusesPastTheBalanceOrTheOverflowBound() throws Exception {
        // Amounts are whole BCE: withdrawing 5 leaves 995.00, and 1000 then exceeds the balance.
        // Both 10^17 arguments are refused by the argument parser before any balance change.
        String out = Game.play(game, "join Alice", "/blockbyte withdraw 5", "/blockbyte withdraw 1000",
                "/blockbyte withdraw 100000000000000000", "/blockbyte admin give Alice 100000000000000000", "/blockbyte", "inv");
        assertTrue(out.contains("[inv] slot 1: 1x BlockCash Voucher (5.00 BCE)"), out);
        assertTrue(out.contains("Insufficient BlockCash! Balance: 995.00 BCE"), out);
        // One refusal comes from withdraw and one from admin give. The bound 92233720368547758
        // equals Long.MAX_VALUE divided by 100.
        assertEquals(2, Game.count(out, "Long must not be more than 92233720368547758, found 100000000000000000"), out);
        assertTrue(out.contains("BlockCash: 995.00 BCE"), out);
    }

    @Test
    void teamsActOnlyOnMembersAndOnlyForTheOwner() throws Exception {
        // Carol founds her own team first, so Alice's kick and role change on her both fail as
        // non-member. Bob is made TECHNICIAN, is refused owner-only actions and can still read
        // team info. After Alice kicks him he has no team.
        String out = Game.play(game, "join Alice", "join Bob", "join Carol", "as Carol", "/blockbyte team create Others",
                "as Alice", "/blockbyte team create Rigs",
                "/blockbyte team kick Carol", "/blockbyte team role Carol viewer",
                "/blockbyte team add Bob", "/blockbyte team role Bob owner", "/blockbyte team role Bob janitor",
                "/blockbyte team role Bob technician", "/blockbyte team kick Alice", "/blockbyte team add Alice", "/blockbyte team add Bob",
                "as Bob", "/blockbyte team add Carol", "/blockbyte team kick Alice", "/blockbyte team info",
                "as Carol", "/blockbyte team info",
                "as Alice", "/blockbyte team kick Bob", "as Bob", "/blockbyte team info");
        // The kick and the role change on Carol each print this line once.
        assertEquals(2, Game.count(out, "[chat] Alice: Carol is not a member of your team."), out);
        assertEquals(1, Game.count(out, "[chat] Bob: ✔ You have been added to mining team Rigs by Alice!"), out);
        // Adding the owner or a member changes nothing: the team is still there for Bob's info below.
        assertTrue(out.contains("[chat] Alice: Alice is already in your team.\n[chat] Alice: Bob is already in your team."), out);
        // Making Bob owner is refused because Alice already holds that role. The next assertion
        // covers janitor, which is not a listed role.
        assertTrue(out.contains("Cannot assign duplicate Owner role."), out);
        assertTrue(out.contains("Invalid role! Valid roles: OPERATOR, TECHNICIAN, VIEWER"), out);
        assertTrue(out.contains("[chat] Bob: Your mining team role in Rigs was set to TECHNICIAN"), out);
        // Alice tries to kick herself while still owner of Rigs.
        assertTrue(out.contains("You cannot kick yourself!"), out);
        assertTrue(out.contains("[chat] Bob: Only the team owner can add members."), out);
        assertTrue(out.contains("[chat] Bob: Only the team owner can remove members."), out);
        assertTrue(out.contains("[chat] Bob: === Mining Team: Rigs ==="), out);
        assertTrue(out.contains("[chat] Carol: === Mining Team: Others ==="), out);
        assertTrue(out.contains("[chat] Bob: You were removed from team Rigs."), out);
        assertTrue(out.contains("[chat] Bob: You are not currently in any mining team."), out);
    }

    @Test
    void adminIsForOperatorsAndItsEventAndReloadTakeEffect() throws Exception {
        Path config = game.resolve("config/blockbyte.json");
        // The first admin give runs while Bob is the acting player and gets the unknown-command
        // reply, while the same command from Alice succeeds. Between the save and the reload, the
        // config's startingCash of 100000 cents is rewritten to 2500.
        String out = Game.play(game, new String[] {"join Alice", "join Bob", "/blockbyte admin give Alice 10",
                "as Alice", "/blockbyte admin give Bob 10", "/blockbyte admin event tech_shortage", "/blockbyte admin event boom",
                "/blockbyte", "give blockbyte:exchange_terminal", "hold 1", "place 0 64 1", "use 0 64 1",
                "click Catalog", "type Data Cable", "click x1", "close", "save"}, "[console] saved\n",
                () -> Files.writeString(config, Files.readString(config).replace("100000", "2500")),
                new String[] {"/blockbyte admin reload", "join Carol", "as Carol", "/blockbyte", "as Bob", "/blockbyte"});
        assertTrue(out.contains("[chat] Bob: Unknown or incomplete command"), out);
        assertTrue(out.contains("[chat] Alice: Gave 10 BCE to Bob"), out);
        assertTrue(out.contains("Market Event: TECH_SHORTAGE"), out);
        assertTrue(out.contains("Invalid event! Options:"), out);
        // A 5.00 BCE Tech item costs 1.3 times as much during the shortage.
        assertTrue(out.contains("Purchased 1x Data Cable for 6.50 BCE"), out);
        assertTrue(out.contains("BlockByte configuration reloaded!"), out);
        // Carol joins only after the reload, so her new wallet uses the edited 2500 cents.
        assertTrue(out.contains("[chat] Carol: BlockCash: 25.00 BCE"), out);
        // Bob's wallet existed before the reload, so it keeps 1000.00 plus Alice's 10.
        assertTrue(out.contains("[chat] Bob: BlockCash: 1010.00 BCE"), out);
    }

    @Test
    void voucherRedeemsOneAtATimeGlintsFrom500AndStacksOnlyWithItsValue() throws Exception {
        // Slot 0 holds the handbook, so the notes fill slots 1 to 3. The two 5 BCE notes share
        // slot 2, but the 50 BCE note does not join them. useitem on slot 2 redeems just one, so
        // 1000 - 560 + 5 = 445.00.
        String out = Game.play(game, "join Alice", "/blockbyte withdraw 500", "/blockbyte withdraw 5", "/blockbyte withdraw 5",
                "/blockbyte withdraw 50", "inv", "hold 1", "tooltip", "hold 2", "tooltip", "useitem", "inv", "/blockbyte");
        assertTrue(out.contains("[inv] slot 2: 2x BlockCash Voucher (5.00 BCE)"), out);
        assertTrue(out.contains("[inv] slot 3: 1x BlockCash Voucher (50.00 BCE)"), out);
        assertTrue(out.contains("[tooltip] BlockCash Voucher (500.00 BCE)\n  Right-click to redeem into your BlockCash balance\n  Can be traded or stored in physical chests\n  glint: yes"), out);
        assertTrue(out.contains("[tooltip] BlockCash Voucher (5.00 BCE)\n  Right-click to redeem into your BlockCash balance\n  Can be traded or stored in physical chests\n  glint: no"), out);
        assertTrue(out.contains("Redeemed 5.00 BCE!"), out);
        assertTrue(out.contains("[inv] slot 2: 1x BlockCash Voucher (5.00 BCE) (held)"), out);
        assertTrue(out.contains("BlockCash: 445.00 BCE"), out);
    }

    @Test
    void hardwareWalletOpensTheExchange() throws Exception {
        String out = Game.play(game, "join Alice", "give blockbyte:hardware_wallet", "hold 1", "useitem", "screen");
        assertTrue(out.contains("[screen opened] BlockByte Terminal\nBLOCKBYTE EXCHANGE\n1000.00 BCE | 0.0000 BBY"), out);
    }

    @Test
    void handbookTabsSwitchPages() throws Exception {
        // A freshly joined player already holds the handbook, so useitem with nothing given opens
        // it. The Power tab leads to page 3, and Trade to page 7.
        String out = Game.play(game, "join Alice", "useitem", "screen", "click Power", "screen", "click Trade", "screen", "click Close");
        assertTrue(out.contains("[screen opened] BlockByte Handbook\nBLOCKBYTE HANDBOOK\n1. Getting Started"), out);
        assertTrue(out.contains("BLOCKBYTE HANDBOOK\n3. Power Systems"), out);
        assertTrue(out.contains("BLOCKBYTE HANDBOOK\n7."), out);
        assertTrue(out.contains("[screen closed] BlockByte Handbook"), out);
    }

    @Test
    void tooltipsShowTheirLines() throws Exception {
        // The first tooltip runs before any hold and shows the handbook in slot 0. hold 1 to 5
        // then step through the five given items in order.
        String out = Game.play(game, "join Alice", "give blockbyte:efficiency_module", "give blockbyte:maintenance_kit",
                "give blockbyte:quantum_fragment", "give blockbyte:network_wrench", "give blockbyte:hardware_wallet",
                "tooltip", "hold 1", "tooltip", "hold 2", "tooltip", "hold 3", "tooltip", "hold 4", "tooltip", "hold 5", "tooltip");
        assertTrue(out.contains("[tooltip] BlockByte Handbook\n  The official BlockByte handbook & field manual."), out);
        assertTrue(out.contains("[tooltip] Efficiency Module\n  Hardware Expansion Module\n  ✦ -15% Watts, -5°C Operating Heat"), out);
        assertTrue(out.contains("[tooltip] Rig Service Kit\n  Industrial Rig Service Kit\n  ✔ Restores machine condition to 100%"), out);
        assertTrue(out.contains("[tooltip] Quantum Fragment\n  Rare Exploration Salvage\n  Unstable exotic matter"), out);
        assertTrue(out.contains("[tooltip] Network Wrench\n  Precision network engineering multitool."), out);
        assertTrue(out.contains("[tooltip] Hardware Wallet\n  Portable crypto & exchange terminal."), out);
    }

    @Test
    void creativeTabListsItemsThenBlockItems() throws Exception {
        String out = Game.play(game, "tab");
        assertTrue(out.contains("[tab] BlockByte\n  BlockByte Handbook\n  Network Wrench\n  Hardware Wallet\n  Cash Voucher\n  BBY Coin\n"
                + "  Silicon Wafer\n  Blank PCB\n  Unpressed T1\n  Basic ASIC Chip\n"), out);
        assertTrue(out.contains("  High-Purity Silicon\n  Data Cable\n  Mining Controller\n  Byte Miner (T1 Copper)\n"), out);
        assertTrue(out.contains("  Basic Solid-Fuel Generator\n  Battery Cabinet\n"), out);
        // Each entry is a line indented by two spaces, so counting newline plus two spaces counts
        // the entries.
        assertEquals(35, Game.count(out, "\n  "), out);
    }

    @Test
    void chestLootRollsTheModsPool() throws Exception {
        String out = Game.play(game, "join Alice", "loot minecraft:chests/simple_dungeon", "loot minecraft:chests/end_city_treasure",
                "loot minecraft:chests/village_weaponsmith");
        // Lines are sorted by item name: four names count as end-city loot and every other name as
        // dungeon loot. afterEnd makes the test fail if a dungeon item follows an end item, so the
        // dungeon roll's lines must all come first.
        String[] lines = out.split("\n");
        int dungeon = 0, end = 0;
        boolean afterEnd = false;
        for (String line : lines) {
            if (!line.startsWith("[loot] 1x ")) continue;
            String item = line.substring("[loot] 1x ".length());
            boolean endItem = item.equals("Quantum Fragment") || item.equals("Cryo Cooling Module") || item.equals("Hash Optimizer Module") || item.equals("Reliability Module");
            if (endItem) end++;
            else dungeon++;
            if (endItem) afterEnd = true;
            else assertFalse(afterEnd, out);
        }
        // Each known table must add one or two items; the weaponsmith table is reported as
        // unknown.
        assertTrue(dungeon >= 1 && dungeon <= 2 && end >= 1 && end <= 2, out);
        assertTrue(out.contains("unknown loot table minecraft:chests/village_weaponsmith"), out);
    }

    @Test
    void configIsWrittenReadAndSurvivesABadFile() throws Exception {
        // The stop run writes the missing config with its defaults.
        Game.play(game, "stop");
        String written = Files.readString(game.resolve("config/blockbyte.json"));
        assertTrue(written.contains("\"startingCash\": 100000") && written.contains("\"maxNetworkTraversalNodes\": 1024")
                && written.contains("\"basicGeneratorWatts\": 250.0") && written.contains("\"batteryCapacityJoules\": 500000.0"), written);

        // Only startingCash contains 100000, so the edit sets it to 777 cents, shown as 7.77 BCE.
        Files.writeString(game.resolve("config/blockbyte.json"), written.replace("100000", "777"));
        assertTrue(Game.play(game, "join Alice", "/blockbyte").contains("BlockCash: 7.77 BCE"));

        // An unparseable file leaves the defaults in force, so the new player Bob starts with
        // 1000.00 BCE.
        Files.writeString(game.resolve("config/blockbyte.json"), "{ not json");
        assertTrue(Game.play(game, "join Bob", "/blockbyte").contains("BlockCash: 1000.00 BCE"));
    }
}
