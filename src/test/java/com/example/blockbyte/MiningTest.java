/*
 * Plays mining networks and machines in the console, one fresh JVM per play, and checks what look
 * lines, screens, chat and the portfolio report. network() writes the shared setup of a
 * controller, a cable and a switched-on miner in a row, and each test appends its own lines.
 * data() and cash() pull numbers back out of the captured text, so the checks can do arithmetic on
 * saved fields and balances. Config and research files are written before a run to change caps,
 * prices or unlocks.
 */
package com.example.blockbyte;

import static com.example.blockbyte.Game.ALICE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 6: the mining network and the machines, built and used in the console. */
class MiningTest {
    /**
     * A fresh folder per test, so each first play starts a new world with default settings unless
     * a file is written first.
     */
    @TempDir
    Path game;

    /**
     * A controller at 0 64 0, a cable at 1 64 0 and a switched-on miner of the given block at 2 64 0;
     * hotbar slots 1 to 3 are then free again.
     */
    static List<String> network(String miner, String... extra) {
        // The three gives fill hotbar slots 1 to 3 in order, so each hold picks the next block;
        // slot 8 stays empty, and using the miner with it opens the screen whose Power: OFF button
        // switches it on.
        List<String> lines = new ArrayList<>(List.of("join Alice", "give blockbyte:mining_controller", "give blockbyte:data_cable",
                "give blockbyte:" + miner, "hold 1", "place 0 64 0", "hold 2", "place 1 64 0", "hold 3", "place 2 64 0",
                "hold 8", "use 2 64 0", "click Power: OFF", "close"));
        lines.addAll(List.of(extra));
        return lines;
    }

    static String[] lines(List<String> lines) {
        return lines.toArray(String[]::new);
    }

    /** A number from the saved data of the last look at that block. */
    static double data(String out, String block, String key) {
        // lastIndexOf finds the latest look at the block, and only that look's line up to its
        // newline is searched, so a key on a later line cannot match.
        String line = out.substring(out.lastIndexOf("[look] blockbyte:" + block));
        // The number pattern allows a sign, decimals and an exponent such as 1.5E-4.
        Matcher m = Pattern.compile("\"" + key + "\":(-?[0-9.E-]+)").matcher(line.substring(0, line.indexOf('\n')));
        // A key the look lacks fails the test here rather than giving a default.
        assertTrue(m.find(), out);
        return Double.parseDouble(m.group(1));
    }

    static double cash(String out) {
        // Reads the last BlockCash shown, up to the space before the unit: BlockCash: 990.00 BCE
        // gives 990.0.
        String tail = out.substring(out.lastIndexOf("BlockCash: ") + "BlockCash: ".length());
        return Double.parseDouble(tail.substring(0, tail.indexOf(' ')));
    }

    @Test
    void switchedOnMinersMineForTheOwnerEverySecond() throws Exception {
        // Two portfolios 200 ticks apart, after 40 ticks for the network to come up.
        String out = Game.play(game, lines(network("crypto_miner", "wait 40", "look 0 64 0", "look 1 64 0", "look 2 64 0",
                "/blockbyte", "wait 200", "/blockbyte")));
        assertTrue(out.contains("[look] blockbyte:mining_controller{active=true, conflict=false}"), out);
        assertTrue(out.contains("[look] blockbyte:data_cable{active=true}"), out);
        assertTrue(out.contains("[look] blockbyte:crypto_miner{active=true}"), out);
        List<Double> bby = new ArrayList<>();
        Matcher m = Pattern.compile("BlockByte \\(BBY\\): ([0-9.]+) BBY").matcher(out);
        while (m.find()) bby.add(Double.parseDouble(m.group(1)));
        // Mining must already have paid something by the first portfolio and more by the second.
        assertTrue(bby.get(0) > 0 && bby.get(1) > bby.get(0), out);
    }

    @Test
    void conflictPauseAndStarvation() throws Exception {
        // Starting cash 0 leaves nothing to pay the draw, so the controller starts starved.
        Game.write(game.resolve("config/blockbyte.json"), "{\"startingCash\": 0}");
        // Four overclock modules go to the tier-4 miner before 100 ticks; the admin give then
        // restarts it; a redstone block under the controller pauses it; after the redstone is
        // removed a second controller at 3 64 0 joins the network.
        String out = Game.play(game, lines(network("miner_tier_4", "give blockbyte:overclock_module 4", "hold 1",
                "use 2 64 0", "use 2 64 0", "use 2 64 0", "use 2 64 0", "wait 100", "look 0 64 0",
                "/blockbyte admin give Alice 1", "wait 40", "look 0 64 0",
                "setblock 0 63 0 minecraft:redstone_block", "wait 40", "look 0 64 0", "setblock 0 63 0 minecraft:air",
                "give blockbyte:mining_controller", "hold 1", "place 3 64 0", "wait 40", "look 0 64 0", "look 3 64 0",
                "hold 8", "use 0 64 0", "screen")));
        // 5500 W costs 0.275 cents a second: with no cash the controller starves, and cash restarts it.
        assertTrue(out.contains("[look] blockbyte:mining_controller{active=false, conflict=false} {\"OwnerUuid\":\"" + ALICE
                + "\",\"NetworkName\":\"Main Facility Grid\",\"IsOnline\":false"), out);
        // After /blockbyte admin give Alice 1 the same controller must be online.
        assertTrue(out.contains("{active=true, conflict=false} {\"OwnerUuid\":\"" + ALICE + "\",\"NetworkName\":\"Main Facility Grid\",\"IsOnline\":true"), out);
        // The redstone block pauses it, then a second controller on the network puts both in conflict.
        String afterPause = out.substring(out.indexOf("{active=true, conflict=false}"));
        assertTrue(afterPause.contains("[look] blockbyte:mining_controller{active=false, conflict=false} {\"OwnerUuid\":\"" + ALICE
                + "\",\"NetworkName\":\"Main Facility Grid\",\"IsOnline\":true"), out);
        // Both controllers, looked at 0 64 0 and 3 64 0, must report the conflict.
        assertEquals(2, Game.count(out, "{active=false, conflict=true}"), out);
        assertTrue(out.contains("ERROR: MULTIPLE CONTROLLERS CONFLICT!"), out);
    }

    @Test
    void aStarvedControllerStillRestartsWithCashAfterARestartAndAHandSwitchedOneStaysOff() throws Exception {
        // Withdrawing 1000 moves the starting cash into a voucher in slot 1, so 200 ticks starve
        // the tier-4 controller.
        String starved = Game.play(game, lines(network("miner_tier_4", "/bby withdraw 1000", "wait 200", "look 0 64 0")));
        assertTrue(starved.contains("{active=false, conflict=false}") && starved.contains("\"IsOnline\":false,\"PowerStarved\":true"), starved);
        // After the restart it stays starved until the voucher is redeemed, and the very next look
        // must show it active.
        String redeemed = Game.play(game, "join Alice", "wait 40", "look 0 64 0", "hold 1", "useitem", "wait 40", "look 0 64 0");
        assertTrue(redeemed.contains("\"IsOnline\":false,\"PowerStarved\":true"), redeemed);
        assertTrue(redeemed.contains("Redeemed 1000.00 BCE!\n[look] blockbyte:mining_controller{active=true"), redeemed);

        // Sneak-using the controller with the empty slot 8 switches it off by hand; after the next
        // restart 100 ticks must not bring it back, and PowerStarved stays false.
        Game.play(game, "join Alice", "hold 8", "sneak on", "use 0 64 0");
        String off = Game.play(game, "join Alice", "wait 100", "look 0 64 0");
        assertTrue(off.contains("{active=false, conflict=false}") && off.contains("\"IsOnline\":false,\"PowerStarved\":false"), off);
    }

    @Test
    void theScanStopsAtTheTraversalCap() throws Exception {
        // The controller, four cables from slot 2 and the miner from slot 3 lie in one row along
        // x, so the miner is six blocks from the start.
        List<String> longLine = List.of("join Alice", "give blockbyte:mining_controller", "give blockbyte:data_cable 4", "give blockbyte:crypto_miner",
                "hold 1", "place 0 64 0", "hold 2", "place 1 64 0", "place 2 64 0", "place 3 64 0", "place 4 64 0", "hold 3", "place 5 64 0",
                "wait 20", "hold 8", "use 0 64 0", "screen");
        assertTrue(Game.play(game, lines(longLine)).contains("Cables: 4\nTerminals: 0\nMiners: 1"));
        Game.write(game.resolve("config/blockbyte.json"), "{\"maxNetworkTraversalNodes\": 4}");
        // With the cap at 4 the same row must report three cables and no miner.
        String capped = Game.play(game, "join Alice", "wait 20", "use 0 64 0", "screen");
        assertTrue(capped.contains("Cables: 3\nTerminals: 0\nMiners: 0"), capped);
    }

    @Test
    void powerComesFromGeneratorsThenBatteriesThenCash() throws Exception {
        // A 1000 J battery is small enough to fill and empty within the run.
        Game.write(game.resolve("config/blockbyte.json"), "{\"batteryCapacityJoules\": 1000.0}");
        // The generator at 0 64 1 takes the coal and a second use prints its status; the battery
        // sits at 0 64 -1; after the generator is broken, 40 and then 600 ticks show the battery
        // draining.
        String out = Game.play(game, lines(network("crypto_miner", "give blockbyte:basic_generator", "give blockbyte:battery_cabinet",
                "give minecraft:coal", "hold 1", "place 0 64 1", "hold 2", "place 0 64 -1", "hold 3", "use 0 64 1",
                "wait 60", "use 0 64 1", "look 0 64 1", "look 0 64 -1", "use 0 64 -1", "look 0 64 0",
                "break 0 64 1", "wait 40", "look 0 64 -1", "look 0 64 0", "wait 600", "look 0 64 -1", "look 0 64 0", "/blockbyte")));
        assertTrue(out.contains("Loaded fuel into Generator. Output: 250 W"), out);
        assertTrue(out.contains("[Generator] ONLINE (250 W) | 77s fuel remaining"), out);
        assertTrue(out.contains("[look] blockbyte:basic_generator{facing=south, lit=true}"), out);
        // The generator's 210 W of surplus charges the battery and no cash is billed.
        assertTrue(out.contains("[look] blockbyte:battery_cabinet{facing=south, charge_level=3} {\"StoredJoules\":630.0"), out);
        // 630 J of 1000 J is the 63.0%; the kJ figures are rounded, so 0.63 kJ shows as 1.
        assertTrue(out.contains("[Battery Cabinet] 63.0% (1 / 1 kJ reserve)"), out);
        assertTrue(out.contains("\"FractionalPowerCents\":0.0,"), out);
        // Without the generator the battery pays 40 J a second, then cash pays the rest.
        assertTrue(out.contains("charge_level=2} {\"StoredJoules\":550.0"), out);
        // After 600 more ticks the battery must be empty: 550 J at 40 J a second lasts about 14 s.
        assertTrue(out.contains("charge_level=0} {\"StoredJoules\":0.0"), out);
        // Once the battery is dry, unbilled cash cents on the controller show that cash is paying.
        assertTrue(data(out, "mining_controller", "FractionalPowerCents") > 0, out);
    }

    @Test
    void controllerScreenOpensTheExchangeAndAHandSwitchedControllerStaysOff() throws Exception {
        // A tier-2 miner and an exchange terminal at 0 64 1 join the network; sneak stays on after
        // the screen, so both later uses toggle the controller: off, then on.
        String out = Game.play(game, lines(network("miner_tier_2", "give blockbyte:exchange_terminal", "hold 1", "place 0 64 1",
                "wait 40", "hold 8", "use 0 64 0", "screen", "click Exchange Terminal", "close",
                "sneak on", "use 0 64 0", "wait 100", "look 0 64 0", "use 0 64 0", "wait 40", "look 0 64 0")));
        // The expected screen gives a tier-2 rate of 12.5 MH/s at 150 W.
        assertTrue(out.contains("STATUS: ONLINE (Grid Synced & Mining)\n✦ Connected Grid Topology\nCables: 1\nTerminals: 1\nMiners: 1\n"
                + "T1: 0\nT2: 1\nT3: 0\nT4: 0\n✦ Grid Performance & Hashrate\nHashrate: 12.5 MH/s\nPower Draw: 150 W\n"), out);
        // Clicking Exchange Terminal closes the controller screen and opens the terminal.
        assertTrue(out.contains("[screen closed] Mining Controller\n[screen opened] BlockByte Terminal"), out);
        assertTrue(out.contains("Mining Controller switched OFF"), out);
        assertTrue(out.contains("{active=false, conflict=false} {\"OwnerUuid\":\"" + ALICE + "\",\"NetworkName\":\"Main Facility Grid\",\"IsOnline\":false"), out);
        assertTrue(out.contains("Mining Controller switched ON"), out);
        assertTrue(out.contains("{active=true, conflict=false} {\"OwnerUuid\":\"" + ALICE + "\",\"NetworkName\":\"Main Facility Grid\",\"IsOnline\":true"), out);
    }

    @Test
    void minerScreenModulesServiceAndEject() throws Exception {
        // Seeds Alice with multi_die_pcb unlocked and no XP before the first run.
        Game.write(game.resolve("world/blockbyte/research.json"),
                "{\"players\":{\"" + ALICE + "\":{\"xp\":0,\"lifetimeXp\":0,\"unlockedNodes\":[\"multi_die_pcb\"]}},\"teams\":{}}");
        // Three overclock modules and a maintenance kit; the miner is on from network(), so
        // clicking Power: ON pauses it; the later sneak-use, the use with slot 1 and the break
        // account for three dropped modules in all.
        String out = Game.play(game, lines(network("crypto_miner", "give blockbyte:overclock_module 3", "give blockbyte:maintenance_kit",
                "hold 1", "use 2 64 0", "use 2 64 0", "use 2 64 0", "hold 2", "use 2 64 0", "wait 20", "hold 8", "use 2 64 0", "screen", "click Power: ON",
                "screen", "close", "sneak on", "use 2 64 0", "sneak off", "hold 1", "use 2 64 0", "break 2 64 0", "look 2 64 0")));
        // A T1 has one slot, and Multi-Die Packaging adds one.
        assertTrue(out.contains("Installed Overclock Module (1/2 slots)") && out.contains("Installed Overclock Module (2/2 slots)"), out);
        assertTrue(out.contains("All upgrade slots are full! (2 slots)"), out);
        assertTrue(out.contains("Rig serviced: condition restored to 100%, thermal paste applied."), out);
        assertTrue(out.contains("Paste: 19m\n✦ Expansion Rack • 2/2 Installed\nSockets:\nOC\nOC\n[button] Power: ON"), out);
        assertTrue(out.contains("○ PAUSED (Power Off)"), out);
        assertEquals(3, Game.count(out, "[dropped] 1x Overclock Module"), out);
        assertTrue(out.contains("Modules ejected."), out);
        assertTrue(out.contains("[look] minecraft:air{}"), out);
    }

    @Test
    void onlyTheOwnerAndHisTeamsOperatorsWorkHisMachines() throws Exception {
        // Bob stands at 1 64 1; outside any team he is refused at the miner and the controller,
        // and as a viewer at the miner again, which makes three denials; as an operator his
        // sneak-use switches the controller off.
        String out = Game.play(game, lines(network("crypto_miner", "join Bob", "tp 1 64 1", "hold 8", "use 2 64 0", "use 0 64 0",
                "as Alice", "/blockbyte team create Rigs", "/blockbyte team add Bob", "/blockbyte team role Bob viewer",
                "as Bob", "use 2 64 0", "as Alice", "/blockbyte team role Bob operator", "as Bob", "sneak on", "use 0 64 0")));
        assertEquals(3, Game.count(out, "[action bar] Bob: Access denied"), out);
        assertTrue(out.contains("[action bar] Bob: ⏻ Mining Controller switched OFF"), out);
    }

    @Test
    void heatThrottlesAndWaterAndIceCool() throws Exception {
        // 200 ticks uncooled, then water above the miner with Alice standing in it, then blue ice
        // above and ice beside it; the first temperature check reads only text before the
        // throttled Hash: 0.6 MH/s line, so a later cooler look cannot answer it.
        String out = Game.play(game, lines(network("crypto_miner", "wait 200", "look 2 64 0", "hold 8", "use 2 64 0", "screen", "close",
                "setblock 2 65 0 minecraft:water", "tp 2 65 0", "wait 200", "look 2 64 0",
                "setblock 2 65 0 minecraft:blue_ice", "setblock 3 64 0 minecraft:ice", "wait 200", "use 2 64 0", "screen")));
        // Uncooled, a T1 heads for 88 °C and throttles to 0.25 x 2.5 MH/s above the 85 °C ceiling.
        assertTrue(data(out.substring(0, out.indexOf("Hash: 0.6 MH/s")), "crypto_miner", "Temperature") > 85, out);
        // One water block: 88 - 24 = 64 °C, hot enough to scald the player standing in it.
        assertTrue(Math.abs(data(out, "crypto_miner", "Temperature") - 64) < 1, out);
        assertTrue(out.contains("[damage] Alice took 1.0 (hotFloor)"), out);
        // Blue ice and ice: the floor of 4 °C; below 10 °C the rig runs at 1.35 x 2.5 MH/s.
        assertTrue(out.contains("Hash: 3.4 MH/s\nDraw: 40 W\nEff: 155% (Cryo SC)\nGrid: Online\nTemp: 4.0°C"), out);
    }

    @Test
    void chipPressLoadsPressesAndCollectsByHandAndByScreen() throws Exception {
        // Gives fill slots 1 to 5 with the press, coal, quartz, copper and redstone; slot 8 stays
        // empty for bare-hand uses and, while sneaking, for opening the press screen.
        String out = Game.play(game, "join Alice", "give blockbyte:chip_press", "give minecraft:coal", "give minecraft:quartz 3",
                "give minecraft:copper_ingot", "give minecraft:redstone",
                "hold 1", "place 0 64 1", "hold 2", "use 0 64 1", "hold 3", "use 0 64 1", "wait 20", "look 0 64 1", "hold 8", "use 0 64 1",
                "wait 40", "sneak on", "use 0 64 1", "screen", "click Collect", "hold 4", "sneak off", "use 0 64 1",
                "sneak on", "hold 8", "use 0 64 1", "click + Fuel", "wait 20", "click + Fuel", "wait 200", "click Collect", "close", "inv");
        assertTrue(out.contains("Loaded fuel into Chip Press (1)."), out);
        assertTrue(out.contains("Inserted item to press: Quartz (x3)"), out);
        // One press each 20 ticks while strokes last: a coal gives 16.
        assertTrue(out.contains("[look] blockbyte:chip_press{facing=south, active=true} {\"HydraulicStrokes\":15,\"Progress\":0,"
                + "\"InputId\":\"minecraft:quartz\",\"InputCount\":2,\"OutputId\":\"blockbyte:silicon_wafer\",\"OutputCount\":1}"), out);
        assertTrue(out.contains("Collected 1x Silicon Wafer!"), out);
        assertTrue(out.contains("[screen opened] Hydraulic Chip Press\nCHIP PRESS\nFuel Slot"), out);
        assertTrue(out.contains("Inserted item to press: Copper Ingot (x1)"), out);
        // The redstone went in as fuel; the copper was pressed into a blank PCB.
        assertTrue(out.contains("[inv] slot 1: 3x Silicon Wafer\n[inv] slot 2: 1x Blank PCB\n[console]"), out);
    }

    @Test
    void theBucketThatLavaLeavesInThePressAndTheGeneratorGoesBackForNewFuel() throws Exception {
        // Slots: press 1, lava bucket 2, quartz 3, four coal 4, generator 5, lava bucket 6; both
        // machines take lava first and coal after 20 ticks.
        String out = Game.play(game, "join Alice", "give blockbyte:chip_press", "give minecraft:lava_bucket", "give minecraft:quartz 3",
                "give minecraft:coal 4", "give blockbyte:basic_generator", "give minecraft:lava_bucket", "hold 1", "place 0 64 1",
                "hold 2", "use 0 64 1", "hold 3", "use 0 64 1", "hold 5", "place 1 64 1", "hold 6", "use 1 64 1", "wait 20",
                "hold 4", "use 1 64 1", "use 0 64 1", "look 0 64 1", "look 1 64 1", "inv");
        // Of the four coal the generator must hold one and the press three.
        assertTrue(out.contains("Loaded fuel into Chip Press (3)."), out);
        assertTrue(out.contains("\"FuelId\":\"minecraft:coal\",\"FuelCount\":3"), out);
        assertTrue(out.contains("\"FuelItem\":\"minecraft:coal\",\"FuelCount\":1"), out);
        // Both emptied buckets come back and stack in slot 1, freed when the press was placed.
        assertTrue(out.contains("[inv] slot 1: 2x Bucket\n"), out);
    }

    @Test
    void wrenchRotatesFacingMachinesAndDismantlesBlockByteBlocks() throws Exception {
        // Slots: battery 1, wrench 2, cable 3; the battery is placed at 0 64 1 and the cable at 0
        // 64 2.
        String out = Game.play(game, "join Alice", "give blockbyte:battery_cabinet", "give blockbyte:network_wrench", "give blockbyte:data_cable",
                "hold 1", "place 0 64 1", "hold 3", "place 0 64 2", "hold 2", "use 0 64 1", "look 0 64 1", "use 0 64 1", "look 0 64 1",
                "sneak on", "use 0 64 1", "use 0 64 2", "inv");
        // Each plain wrench use turns the battery a quarter, south to west to north.
        assertTrue(out.contains("Rotated to: WEST") && out.contains("{facing=west, charge_level=0}"), out);
        assertTrue(out.contains("Rotated to: NORTH") && out.contains("{facing=north, charge_level=0}"), out);
        // Sneak-using the wrench must put both blocks back into the slots they were placed from.
        assertTrue(out.contains("[inv] slot 1: 1x Battery Cabinet") && out.contains("[inv] slot 3: 1x Data Cable"), out);
    }

    @Test
    void superconductingLinesHalveTheGridRate() throws Exception {
        Game.write(game.resolve("world/blockbyte/research.json"),
                "{\"players\":{\"" + ALICE + "\":{\"xp\":0,\"lifetimeXp\":0,\"unlockedNodes\":[\"superconductivity\"]}},\"teams\":{}}");
        // A tier-4 miner runs 400 ticks; the look and portfolio then give the controller's uptime
        // and the cash spent.
        String out = Game.play(game, lines(network("miner_tier_4", "wait 400", "look 0 64 0", "/blockbyte")));
        // 2500 W at 0.05 cents per kW-second is 0.125 cents a second, halved by the research.
        double spent = (1000.0 - cash(out)) * 100 + data(out, "mining_controller", "FractionalPowerCents");
        // Whole cents spent plus the unbilled fraction, per second of uptime, must be 0.0625; 20 s
        // of uptime would mean 1.25 cents spent.
        assertEquals(0.0625, spent / data(out, "mining_controller", "UptimeSeconds"), 1e-9, out);
    }
}
