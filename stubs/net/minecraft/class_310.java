// Stand-in for Minecraft's MinecraftClient (class_310): the local player's client, its open screen,
// and what the console does with that screen (draw, click, type, scroll, tick).
package net.minecraft;

import java.io.PrintStream;

public final class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_437 field_1755;
    private final PrintStream console;
    private class_3222 serverPlayer;

    public class_310(PrintStream console) {
        this.console = console;
        instance = this;
    }

    /** getInstance. */
    public static class_310 method_1551() { return instance; }

    /** The local player joins: the client now plays as him. */
    public void setPlayer(class_3222 player) {
        this.serverPlayer = player;
        this.field_1724 = new class_746(player.method_5477());
    }

    public class_3222 serverPlayer() { return serverPlayer; }

    /** Everything runs on one thread. */
    public void execute(Runnable task) {
        task.run();
    }

    /** setScreen: the old screen closes, the new one opens in a 480 x 270 window. */
    public void method_1507(class_437 screen) {
        // Minecraft also calls the old screen's removed(); this stub only prints.
        if (field_1755 != null) console.println("[screen closed] " + field_1755.getTitle().getString());
        field_1755 = screen;
        if (screen != null) {
            console.println("[screen opened] " + screen.getTitle().getString());
            // Minecraft passes the scaled window size, not a fixed one.
            screen.open(this, 480, 270);
        }
    }

    public void drawScreen() {
        class_332 context = new class_332();
        field_1755.method_25394(context, -1, -1, 0.0f);
        context.lines().forEach(console::println);
    }

    public boolean click(String label, int n) {
        for (class_339 widget : field_1755.widgets()) {
            if (widget instanceof class_4185 button && button.field_22764 && button.field_22763 && label.equals(class_327.strip(button.getMessage().getString())) && --n == 0) {
                button.press();
                return true;
            }
        }
        return false;
    }

    public boolean type(String text) {
        for (class_339 widget : field_1755.widgets()) {
            if (widget instanceof class_342 field && field.field_22764) {
                field.write(text);
                return true;
            }
        }
        return false;
    }

    public void scroll(double amount) {
        field_1755.method_25401(240, 135, 0, amount);
    }

    public void tick() {
        if (field_1755 != null) field_1755.method_25393();
    }
}
