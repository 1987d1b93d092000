/*
 * Runs the console in a fresh JVM per play on a per-test folder, often after seeding save files
 * under world/blockbyte, and then reads those files back with Gson. A run ends when standard input
 * closes, so what a test reads afterwards is what the game saved by then, and a second play on the
 * same folder is a restart. The tests cover price steps and bounds, events counting down, the
 * halving, daily contract sets, older contract formats and files that cannot be parsed.
 */
package com.example.blockbyte;

import static com.example.blockbyte.Game.ALICE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 7: market steps, halving, daily contracts and saving, across restarts. */
class MarketTest {
    @TempDir
    Path game;

    private JsonObject json(String file) throws Exception {
        return new Gson().fromJson(Files.readString(game.resolve("world/blockbyte/" + file)), JsonObject.class);
    }

    /**
     * contracts.json holds an array rather than an object, so it has its own reader.
     */
    private JsonArray contracts() throws Exception {
        return new Gson().fromJson(Files.readString(game.resolve("world/blockbyte/contracts.json")), JsonArray.class);
    }

    /**
     * Writes a market with the given price and event and a one-entry history, so one step during
     * the run leaves two entries.
     */
    private void market(double price, String event, int eventTicks) throws Exception {
        Game.write(game.resolve("world/blockbyte/market.json"), "{\"currentPrice\":" + price + ",\"history\":[45000.0],\"event\":\""
                + event + "\",\"eventTicks\":" + eventTicks + "}");
    }

    @Test
    void eachStepMovesThePriceGrowsTheHistoryAndDriftsSupplyBack() throws Exception {
        market(45000.0, "NORMAL", 0);
        // The wallet sits in slot 1; the catalog buys 64 coal, 600 ticks pass, then one more is
        // bought.
        String out = Game.play(game, "join Alice", "give blockbyte:hardware_wallet", "hold 1", "useitem", "click Catalog",
                "click Ores", "click x64", "wait 600", "click x1", "close", "/blockbyte");
        // Two history entries means exactly one market step happened in the 600 ticks.
        assertEquals(2, json("market.json").getAsJsonArray("history").size());
        double price = json("market.json").get("currentPrice").getAsDouble();
        // Locale.US fixes the comma grouping and decimal point, so 45000 prints as 45,000.00 on
        // any machine.
        assertTrue(out.contains(String.format(java.util.Locale.US, "Market Price: %,.2f BCE / BBY", price)), out);
        // 64 bought put the index at 0.68; one step drifts it 5% back, so a coal costs
        // round(150 / 0.696) cents instead of round(150 / 0.68).
        assertTrue(out.contains("Purchased 64x Coal for 96.00 BCE") && out.contains("Purchased 1x Coal for 2.16 BCE"), out);
    }

    @Test
    void theMarketIsAutosavedEveryTwoSteps() throws Exception {
        // A one-element array lets the lambda hand the price back to the test.
        double[] saved = new double[1];
        // The step runs after Press [P] is printed but before standard input closes, so
        // market.json is read while the game still runs and shows only what it saved on its own.
        String out = Game.play(game, new String[] {"join Alice", "save", "wait 1200", "/blockbyte"}, "Press [P]",
                () -> saved[0] = json("market.json").get("currentPrice").getAsDouble(), new String[0]);
        assertTrue(out.contains(String.format(java.util.Locale.US, "Market Price: %,.2f BCE / BBY", saved[0])), out);
    }

    @Test
    void priceIsKeptInBoundsAndRoundedAndEventsCountDown() throws Exception {
        market(250000.0, "NORMAL", 0);
        // No player joins; 600 ticks hold one step, which must pull 250000 down to the 95000
        // ceiling.
        Game.play(game, "wait 600");
        assertEquals(95000.0, json("market.json").get("currentPrice").getAsDouble());

        market(-10.0, "NORMAL", 0);
        Game.play(game, "wait 600");
        // A negative price must be raised to the 15000 floor.
        assertEquals(15000.0, json("market.json").get("currentPrice").getAsDouble());

        // 1200 event ticks span both 600-tick waits, so the run must show the crisis in a
        // portfolio and also the broadcast of its end.
        market(45000.0, "ENERGY_CRISIS", 1200);
        String out = Game.play(game, "join Alice", "wait 600", "/blockbyte", "wait 600", "/blockbyte");
        assertTrue(out.contains("Market Event: ENERGY_CRISIS"), out);
        assertTrue(out.contains("[broadcast] [MARKET UPDATE] Market conditions have stabilized back to normal."), out);
        double price = json("market.json").get("currentPrice").getAsDouble();
        // The price must already be rounded to cents: 45123.45 passes, 45123.456 would not.
        assertEquals(Math.round(price * 100) / 100.0, price);
    }

    @Test
    void halvingAtTheThousandthBlock() throws Exception {
        // Height 1999 makes the next block the 2000th, a halving boundary; halvingCount must go
        // from 0 to 1, the 40% surge takes 50000 to 70000, and the screen then counts 1000 blocks
        // to the next one.
        Game.write(game.resolve("world/blockbyte/network.json"), "{\"blockHeight\":1999,\"halvingCount\":0,\"networkDifficulty\":0.001}");
        market(50000.0, "NORMAL", 0);
        // Wallet, controller and miner fill slots 1 to 3; using the miner with the empty slot 8
        // and clicking Power: OFF switches it on before the 40-tick wait.
        String out = Game.play(game, "join Alice", "give blockbyte:hardware_wallet", "give blockbyte:mining_controller",
                "give blockbyte:crypto_miner", "hold 2", "place 0 64 0", "hold 3", "place 1 64 0", "hold 8", "use 1 64 0",
                "click Power: OFF", "close", "wait 40", "hold 1", "useitem", "screen");
        assertTrue(out.contains("[broadcast] [BLOCKBYTE HALVING] Blockchain reached block height #2000! Base reward halved, spot price surged +40%!"), out);
        assertTrue(out.contains("Spot: 70000.00 BCE"), out);
        assertTrue(out.contains("Halving: in 1000 blks"), out);
        JsonObject network = json("network.json");
        assertEquals(2000, network.get("blockHeight").getAsLong());
        assertEquals(1, network.get("halvingCount").getAsInt());

        // The next block is no boundary; a bad saved difficulty is reset on load.
        Game.write(game.resolve("world/blockbyte/network.json"), "{\"blockHeight\":2000,\"halvingCount\":1,\"networkDifficulty\":-5}");
        String again = Game.play(game, "wait 40");
        assertFalse(again.contains("HALVING"), again);
        assertEquals(1, json("network.json").get("halvingCount").getAsInt());
        // The negative difficulty must be saved back as 100.0.
        assertEquals(100.0, json("network.json").get("networkDifficulty").getAsDouble());
    }

    @Test
    void dailyContractsComeEachDayAndStayFulfilledAcrossARestart() throws Exception {
        // A new world's set is the current day's: the first step keeps it, and what was fulfilled before is not paid again.
        String first = Game.play(game, "join Alice", "give minecraft:coal 64", "give minecraft:copper_ingot 32", "give minecraft:iron_ingot 16",
                "give blockbyte:hardware_wallet", "hold 4", "useitem", "click Contracts", "click Fulfill", "close",
                "wait 600", "useitem", "click Contracts", "click Fulfill");
        // Neither 600-tick wait, in this run or the next, may announce a new set.
        assertFalse(first.contains("New Corporate Supply Contracts"), first);
        // The second Fulfill in the same run finds the contract done, so it pays once.
        assertEquals(1, Game.count(first, "Contract Fulfilled: Power Grid Infra"), first);

        String second = Game.play(game, "join Alice", "wait 600", "useitem", "click Contracts", "screen", "click Fulfill");
        assertFalse(second.contains("New Corporate Supply Contracts"), second);
        // After the restart the contract still reads ✔ FULFILLED, and clicking Fulfill prints no
        // payment.
        assertTrue(second.contains("✔ FULFILLED") && !second.contains("Contract Fulfilled"), second);

        // At time 23500 the 600-tick wait passes 24000, the length of a day, so a new set must be
        // announced.
        Game.write(game.resolve("world/level.json"), "{\"time\": 23500}");
        String nextDay = Game.play(game, "join Alice", "wait 600");
        assertTrue(nextDay.contains("New Corporate Supply Contracts are now available"), nextDay);
        JsonArray contracts = contracts();
        // The first id differs from the hyperion_power_0 that a regenerated set on a fresh folder
        // gets below, and the new contract starts open.
        assertEquals("hyperion_power_1", contracts.get(0).getAsJsonObject().get("id").getAsString());
        assertFalse(contracts.get(0).getAsJsonObject().get("completed").getAsBoolean());
    }

    @Test
    void legacyContractsAreMigrated() throws Exception {
        // Three contracts in the requirements-list form, the first completed under an old title.
        Game.write(game.resolve("world/blockbyte/contracts.json"), "[{\"id\":\"a_0\",\"title\":\"Old Sub-Assembly\",\"completed\":true,"
                + "\"requirements\":[{\"itemId\":\"minecraft:coal\",\"count\":1},{\"itemId\":\"minecraft:quartz\",\"count\":1}]},"
                + "{\"id\":\"b_0\",\"title\":\"B\",\"requirements\":[{\"itemId\":\"minecraft:coal\",\"count\":1},{\"itemId\":\"minecraft:quartz\",\"count\":1}]},"
                + "{\"id\":\"c_0\",\"title\":\"C\",\"requirements\":[{\"itemId\":\"minecraft:coal\",\"count\":1},{\"itemId\":\"minecraft:quartz\",\"count\":1}]}]");
        Game.play(game, "stop");
        JsonArray kept = contracts();
        // The file is kept: the first contract gets the title Cryo Rig Assembly and stays
        // completed.
        assertEquals("Cryo Rig Assembly", kept.get(0).getAsJsonObject().get("title").getAsString());
        assertTrue(kept.get(0).getAsJsonObject().get("completed").getAsBoolean());

        // An entry in the single-item form, with requiredItemId and requiredCount, is not carried
        // over: the list is replaced by a new set of three.
        Game.write(game.resolve("world/blockbyte/contracts.json"), "[{\"id\":\"old\",\"title\":\"Coal\",\"requiredItemId\":\"minecraft:coal\",\"requiredCount\":64}]");
        Game.play(game, "stop");
        JsonArray regenerated = contracts();
        assertEquals(3, regenerated.size());
        assertEquals("hyperion_power_0", regenerated.get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    void everythingSavedComesBackAfterARestart() throws Exception {
        // Alice sets up a team with Bob, withdraws 10 BCE into a voucher in slot 1, places a
        // controller, a miner with an overclock module, a battery and a chip press fed coal and
        // quartz, switches the miner on and lets 100 ticks pass.
        Game.play(game, "join Alice", "join Bob", "as Alice", "/blockbyte team create Rigs", "/blockbyte team add Bob",
                "/blockbyte withdraw 10", "give blockbyte:mining_controller", "give blockbyte:crypto_miner", "give blockbyte:overclock_module",
                "give blockbyte:battery_cabinet", "give blockbyte:chip_press", "give minecraft:coal 2", "give minecraft:quartz 5",
                "hold 2", "place 0 64 0", "hold 3", "place 1 64 0", "hold 4", "use 1 64 0", "hold 5", "place 0 64 -1",
                "hold 6", "place 5 64 5", "hold 7", "use 5 64 5", "hold 8", "tp 5 64 5", "use 5 64 5",
                "tp 1 64 0", "use 1 64 0", "click Power: OFF", "close", "wait 100");
        // The first run must leave all six save files.
        for (String file : new String[] {"balances.json", "network.json", "market.json", "teams.json", "research.json", "contracts.json"}) {
            assertTrue(Files.exists(game.resolve("world/blockbyte/" + file)), file);
        }
        // The second run only looks and reads, so every value checked below has to come back from
        // the saves.
        String out = Game.play(game, "join Alice", "look 0 64 0", "look 1 64 0", "look 5 64 5", "look 0 64 -1", "/blockbyte", "inv");
        assertTrue(out.contains("[look] blockbyte:mining_controller{active=true, conflict=false} {\"OwnerUuid\":\"" + ALICE + "\""), out);
        assertTrue(out.contains("[look] blockbyte:crypto_miner{active=true} {\"Enabled\":true,") && out.contains("\"OwnerUuid\":\"" + ALICE + "\",\"Modules\":\"OVERCLOCK\"}"), out);
        assertTrue(out.contains("{\"HydraulicStrokes\":11,\"Progress\":0,\"FuelId\":\"minecraft:coal\",\"FuelCount\":1,\"OutputId\":\"blockbyte:silicon_wafer\",\"OutputCount\":5}"), out);
        assertTrue(out.contains("[look] blockbyte:battery_cabinet{facing=south, charge_level=0} {\"StoredJoules\":0.0,\"CapacityJoules\":500000.0}"), out);
        // 990.00 BCE is the starting 1000.00 less the 10.00 withdrawn, and the team still has both
        // members.
        assertTrue(out.contains("BlockCash: 990.00 BCE") && out.contains("Mining Team: Rigs (OWNER, 2 members)"), out);
        assertTrue(out.contains("BlockByte (BBY): 0.0000"), out);
        assertTrue(out.contains("[inv] slot 1: 1x BlockCash Voucher (10.00 BCE)"), out);
        // 99000 cents in balances.json is the same 990.00 BCE.
        assertTrue(json("balances.json").getAsJsonObject(ALICE).get("cashCents").getAsLong() == 99000, out);
    }

    @Test
    void anUnreadableSaveFileIsKeptAsideAndNotWrittenOver() throws Exception {
        String[] files = {"balances.json", "network.json", "market.json", "teams.json", "research.json", "contracts.json"};
        // Every file gets the same JSON cut off mid-object, which cannot be parsed.
        for (String file : files) Game.write(game.resolve("world/blockbyte/" + file), "{ \"players\": ");
        Game.play(game, "join Alice", "stop");
        for (String file : files) {
            // The unparsable text must be found unchanged in a copy named with .corrupt appended.
            assertEquals("{ \"players\": ", Files.readString(game.resolve("world/blockbyte/" + file + ".corrupt")), file);
        }
    }
}
