/*
 * Scripts the exchange screen, opened from the terminal block or the hardware wallet, and checks
 * its market, catalog, power grid, research, contract and voucher tabs through screen text, chat
 * and inventory lines. Some tests seed world/blockbyte JSON files with Game.write before playing,
 * so the wallet, market price or research XP is known. Balances store cash as cashCents and BBY as
 * a decimal string.
 */
package com.example.blockbyte;

import static com.example.blockbyte.Game.ALICE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 5: the exchange terminal and its six tabs, clicked in the console. */
class ExchangeTest {
    @TempDir
    Path game;

    private void research(long xp, String... nodes) throws Exception {
        // Writes a research save in which Alice has xp as both current and lifetime XP and the
        // given node ids unlocked. Passing no nodes gives an empty array. For example, research(0,
        // "algorithmic_arbitrage") unlocks only that node.
        Game.write(game.resolve("world/blockbyte/research.json"), "{\"players\":{\"" + ALICE + "\":{\"xp\":" + xp + ",\"lifetimeXp\":" + xp
                + ",\"unlockedNodes\":[" + (nodes.length == 0 ? "" : "\"" + String.join("\",\"", nodes) + "\"") + "]}},\"teams\":{}}");
    }

    @Test
    void terminalBlockOpensOnTheMarketTab() throws Exception {
        String out = Game.play(game, "join Alice", "give blockbyte:exchange_terminal", "hold 1", "place 0 64 1", "use 0 64 1", "screen");
        assertTrue(out.contains("[screen opened] BlockByte Terminal\nBLOCKBYTE EXCHANGE\n1000.00 BCE | 0.0000 BBY\nAlice"), out);
        assertTrue(out.contains("Normal Market Conditions\nSpot: "), out);
        assertTrue(out.contains("Halving: in 1000 blks"), out);
        assertTrue(out.contains("[button] Market (inactive)") && out.contains("[button] Sell 25%"), out);
    }

    @Test
    void marketSellsAShareOfBbyAtSpotWithTheArbitrageBonus() throws Exception {
        // 0.000010 BBY and 100000 cents, which is 1000.00 BCE.
        Game.write(game.resolve("world/blockbyte/balances.json"), "{\"" + ALICE + "\":{\"bby\":\"0.000010\",\"cashCents\":100000}}");
        Game.write(game.resolve("world/blockbyte/market.json"), "{\"currentPrice\":40000.33,\"history\":[39000.0,40000.33],\"event\":\"NORMAL\",\"eventTicks\":0}");
        research(0, "algorithmic_arbitrage");
        String out = Game.play(game, "join Alice", "give blockbyte:hardware_wallet", "hold 1", "useitem", "screen", "click Sell 25%", "/blockbyte");
        // The change is measured against the previous history entry: (40000.33 - 39000) / 39000 is
        // about 2.56%.
        assertTrue(out.contains("Spot: 40000.33 BCE\n+2.56% ▲"), out);
        // A quarter is 0.0000025, taken as 0.000003: round(0.000003 x 40000.33 x 100 x 1.05) = 13 cents
        assertTrue(out.contains("Sold 0.000003 BBY for 0.13 BCE!"), out);
        assertTrue(out.contains("+15 Engineering XP (BBY Liquidation)"), out);
        // 0.000010 - 0.000003 leaves 0.000007 BBY.
        assertTrue(out.contains("BlockByte (BBY): 0.000007 BBY") && out.contains("BlockCash: 1000.13 BCE"), out);

        // A sibling folder with no seeded balance, so selling 100% of zero BBY must print neither
        // a sale nor an insufficiency message.
        Path other = game.resolveSibling(game.getFileName() + "-empty");
        String none = Game.play(other, "join Alice", "give blockbyte:hardware_wallet", "hold 1", "useitem", "click Sell 100%");
        assertFalse(none.contains("Sold") || none.contains("Insufficient BBY"), none);
    }

    @Test
    void catalogFiltersBuysAndSellsWithTheSupplyIndex() throws Exception {
        // The first x64 is clicked while "dia" filters the Ores list, so it prices 64 Diamonds at
        // 120.00 BCE, which is 7680.00 BCE. After reopening, the two x8 clicks buy Coal. S64 then
        // fails on 16 held, and S8 sells 8 of them.
        String out = Game.play(game, "join Alice", "give blockbyte:hardware_wallet", "hold 1", "useitem", "click Catalog",
                "scroll down", "screen", "click Salvage", "screen", "click Ores", "type dia", "screen",
                "click x64", "close", "useitem", "click Catalog", "click Ores", "click x8", "click x8",
                "click [BUY]", "click S64", "click S8", "inv", "/blockbyte");
        assertTrue(out.contains("● Online\nCopper Ingot\n2.50 BCE each\nIron Ingot"), out);
        assertTrue(out.contains("● Online\nThermal Gel\n250.00 BCE each\nConductive Alloy"), out);
        assertTrue(out.contains("● Online\nDiamond\n120.00 BCE each\n[button] Market") && out.contains("[text field] dia"), out);
        assertTrue(out.contains("Purchased 8x Coal for 12.00 BCE"), out);
        // 8 bought lower the index to 0.96: round(150 / 0.96) = 156 cents each.
        assertTrue(out.contains("Purchased 8x Coal for 12.48 BCE"), out);
        assertTrue(out.contains("Insufficient BlockCash! Total cost: 7680.00 BCE"), out);
        assertTrue(out.contains("Not enough Coal to sell! Have: 16, Need: 64"), out);
        // 16 bought, index 0.92: round(80 / 0.92) = 87 cents each.
        assertTrue(out.contains("Sold 8x Coal for 6.96 BCE"), out);
        assertTrue(out.contains("[inv] slot 2: 8x Coal"), out);
        // 1000.00 - 12.00 - 12.48 + 6.96 = 982.48 BCE.
        assertTrue(out.contains("BlockCash: 982.48 BCE"), out);
    }

    @Test
    void powerGridShowsTheOwnersOnlineControllers() throws Exception {
        // With the handbook in slot 0, the six gives fill slots 1 to 6. Coal in slot 5 fuels the
        // generator. Slot 7 is empty, so using the miner opens its screen, where Power: OFF
        // switches it on. The wait gives the controller time to scan before the wallet in slot 6
        // opens the grid tab.
        String out = Game.play(game, "join Alice", "give blockbyte:mining_controller", "give blockbyte:crypto_miner",
                "give blockbyte:basic_generator", "give blockbyte:battery_cabinet", "give minecraft:coal", "give blockbyte:hardware_wallet",
                "hold 1", "place 0 64 0", "hold 2", "place 1 64 0", "hold 3", "place -1 64 0", "hold 4", "place 0 65 0",
                "hold 5", "use -1 64 0", "hold 7", "use 1 64 0", "click Power: OFF", "close", "wait 40",
                "hold 6", "useitem", "click Power Grid", "screen");
        assertTrue(out.contains("Miners: 1\nHash: 2.5 MH/s\nPower: 40 W"), out);
        // 250 W is the basicGeneratorWatts default.
        assertTrue(out.contains("Generators: 250 W\nBattery: 0.0%\n✔ Status: 100% OFF-GRID (Zero fee)"), out);
    }

    @Test
    void researchUnlocksOnlyWithThePrerequisiteAndTheXp() throws Exception {
        // 160 XP with no nodes unlocked.
        research(160);
        String out = Game.play(game, "join Alice", "give blockbyte:hardware_wallet", "hold 1", "useitem", "click Research", "screen",
                "click Unlock", "screen");
        assertTrue(out.contains("Eng. Lv. 2 | XP: 160"), out);
        // Before the unlock only the first node's button is enabled.
        assertTrue(out.contains("[button] Unlock\n[button] Unlock (inactive)\n[button] Unlock (inactive)\n[button] Unlock (inactive)"), out);
        assertTrue(out.contains("Researched: Optimized Hashing I"), out);
        // The unlock spends 160 - 10 = 150 XP.
        assertTrue(out.contains("Eng. Lv. 2 | XP: 10\n✔ [MIN] Optimized Hashing I\n+10% network rig hashrate\nResearched"), out);
        // With 10 XP left, every remaining button is inactive.
        assertTrue(out.contains("[button] Unlock (inactive)\n[button] Unlock (inactive)\n[button] Unlock (inactive)\n[console]"), out);
    }

    @Test
    void contractsPayOnceNameWhatIsMissingAndGateHigherTiers() throws Exception {
        // Of the four Fulfill clicks, the first fails on 7 iron ingots and the second succeeds
        // after the eighth is given. The last two both hit the tier gate.
        String out = Game.play(game, "join Alice", "give minecraft:coal 32", "give minecraft:copper_ingot 16", "give minecraft:iron_ingot 7",
                "give blockbyte:hardware_wallet", "hold 4", "useitem", "click Contracts", "click Fulfill", "give minecraft:iron_ingot",
                "click Fulfill", "screen", "click Fulfill", "click Fulfill 2", "inv", "/blockbyte");
        assertTrue(out.contains("[Hyperion] Power Grid Infra\nNeed: 32x coal, 16x copper\ningot, 8x iron ingot\n+115.00 BCE | +150 XP"), out);
        assertTrue(out.contains("Insufficient items! Need 8x Iron Ingot (have 7)"), out);
        assertEquals(1, Game.count(out, "Contract Fulfilled: Power Grid Infra (+115.00 BCE, +150 XP)"), out);
        assertEquals(2, Game.count(out, "Requires 'Corporate Certification' research to claim Tier "), out);
        assertTrue(out.contains("✔ FULFILLED\n[Aether] Avionics Circuits"), out);
        // The contract pays once: 1000.00 + 115.00 BCE.
        assertTrue(out.contains("BlockCash: 1115.00 BCE"), out);
        // Slots 1 to 3 are gone from the listing, so the coal, copper and iron were all taken.
        assertTrue(out.contains("[inv] slot 0: 1x BlockByte Handbook\n[inv] slot 4: 1x Hardware Wallet (held)\n"), out);
    }

    @Test
    void voucherNotesTakeCashAndRefuseWithTooLittle() throws Exception {
        // 66000 cents is 660.00 BCE, which covers 10 + 50 + 100 + 500 exactly.
        Game.write(game.resolve("world/blockbyte/balances.json"), "{\"" + ALICE + "\":{\"bby\":\"0\",\"cashCents\":66000}}");
        String out = Game.play(game, "join Alice", "give blockbyte:hardware_wallet", "hold 1", "useitem", "click Vouchers",
                "click 10 BCE Note", "click 50 BCE Note", "click 100 BCE Note", "click 500 BCE Note", "click 500 BCE Note", "inv");
        assertTrue(out.contains("Withdrew 10.00 BCE") && out.contains("Withdrew 50.00 BCE") && out.contains("Withdrew 100.00 BCE"), out);
        assertTrue(out.contains("Insufficient balance for withdrawal!"), out);
        // With the handbook in slot 0 and the wallet in slot 1, the four notes take slots 2 to 5.
        assertTrue(out.contains("[inv] slot 5: 1x BlockCash Voucher (500.00 BCE)"), out);
        assertTrue(out.contains("BlockCash Voucher (10.00 BCE)") && out.contains("BlockCash Voucher (50.00 BCE)") && out.contains("BlockCash Voucher (100.00 BCE)"), out);
    }
}
