/*
 * Plays the console twice on one game folder and checks that Alice is handed the handbook once in
 * all: a repeat join in the same run and a join after the restart grant nothing new.
 */
package com.example.blockbyte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FirstJoinTest {
    @TempDir
    Path game;

    @Test
    void joinsInTheSameRunAndAcrossARestartGiveOneHandbook() throws Exception {
        String first = Game.play(game, "join Alice", "join Alice", "inv", "stop");
        assertEquals(1, Game.count(first, "[chat] Alice: [BlockByte] Received BlockByte Handbook!"), first);
        assertTrue(first.contains("[inv] slot 0: 1x BlockByte Handbook (held)\n[console]"), first);

        // No grant message this time, and the one mention left is expected from the inventory
        // line.
        String second = Game.play(game, "join Alice", "inv", "stop");
        assertEquals(0, Game.count(second, "Received BlockByte Handbook"), second);
        assertEquals(1, Game.count(second, "BlockByte Handbook"), second);
    }
}
