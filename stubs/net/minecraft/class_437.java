// Stand-in for Minecraft's Screen (class_437): title, size, widgets, and vanilla's defaults.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    private final class_2561 title;
    private final List<class_339> children = new ArrayList<>();
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 getTitle() { return title; }

    void open(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22793 = new class_327();
        children.clear();
        method_25426();
    }

    List<class_339> widgets() { return new ArrayList<>(children); }

    /** init. */
    protected void method_25426() {
    }

    /** addDrawableChild. */
    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    /** render: draws the widgets. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 child : children) context.drawWidget(child);
    }

    /** tick. */
    public void method_25393() {
    }

    /** close. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** shouldPause. */
    public boolean method_25421() {
        return true;
    }

    /** mouseScrolled. */
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Answers false without passing the scroll to any widget, whereas Minecraft's Screen
        // forwards it to the child under the mouse.
        return false;
    }
}
