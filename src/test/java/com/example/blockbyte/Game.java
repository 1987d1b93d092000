package com.example.blockbyte;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/**
 * Plays lines in the console as the README starts it: a fresh JVM on a game folder, the lines on
 * standard input, and what the player sees as the answer. A second call on the same folder is a
 * restart.
 */
final class Game {
    /** The offline-mode UUID of the player named Alice, as the saved files name her. */
    static final String ALICE = java.util.UUID.nameUUIDFromBytes("OfflinePlayer:Alice".getBytes()).toString();

    private Game() {}

    interface Step {
        void run() throws Exception;
    }

    static String play(Path gameDir, String... lines) throws Exception {
        return play(gameDir, lines, null, () -> {}, new String[0]);
    }

    /** Plays the first lines, then (once the game has printed the text) runs the step, then plays the rest. */
    static String play(Path gameDir, String[] before, String seenText, Step between, String[] after) throws Exception {
        // The child JVM runs host.Console on this test's classpath. Standard error is discarded,
        // so the answer holds only what the player sees.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "host.Console", gameDir.toString())
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start();
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // The reader drains standard output while lines are still being written, so the child
        // cannot block on a full pipe. Both sides lock on seen because the wait loop reads it
        // while bytes are arriving.
        Thread reader = new Thread(() -> {
            try (InputStream in = process.getInputStream()) {
                in.transferTo(new OutputStream() {
                    public void write(int b) {
                        synchronized (seen) {
                            seen.write(b);
                        }
                    }
                });
            } catch (IOException ignored) {
            }
        });
        reader.start();
        OutputStream in = process.getOutputStream();
        in.write((String.join("\n", before) + "\n").getBytes(StandardCharsets.UTF_8));
        if (seenText != null) {
            // Without the flush the first lines could stay buffered, the seen text would never
            // come, and the wait would run to its deadline.
            in.flush();
            // On timeout the step runs anyway, and the failure shows up in the caller's
            // assertions.
            long deadline = System.currentTimeMillis() + 60_000;
            while (!text(seen).contains(seenText) && System.currentTimeMillis() < deadline) Thread.sleep(20);
            between.run();
            in.write((String.join("\n", after) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // Closing standard input ends the lines. Plays without "stop" need this for the process to
        // exit.
        in.close();
        boolean done = process.waitFor(60, TimeUnit.SECONDS);
        // Joining the reader first makes sure every byte is in seen. exitValue is only asked once
        // done is true.
        reader.join();
        String out = text(seen);
        if (!done || process.exitValue() != 0) throw new IllegalStateException("console failed:\n" + out);
        return out;
    }

    private static String text(ByteArrayOutputStream bytes) {
        synchronized (bytes) {
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }

    static void write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    static int count(String text, String part) {
        // Limit -1 keeps trailing empty pieces, so a match at the very end still counts:
        // count("ab", "b") is 1, and text without the part gives 0.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
