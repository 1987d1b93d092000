// Stand-in for Minecraft's DrawContext (class_332). Nothing is rendered: it records, in drawing
// order, the text drawn (§ codes removed) and the widgets, leaving out text outside an enabled scissor area.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<String> lines = new ArrayList<>();

    List<String> lines() { return lines; }

    /** getMatrices. */
    public Matrix3x2fStack method_51448() { return matrices; }

    /** fill. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    /** drawTexturedQuad. */
    public void method_70845(class_2960 texture, int x1, int y1, int x2, int y2, float u1, float u2, float v1, float v2) {
    }

    /** drawItem. */
    public void method_51427(class_1799 stack, int x, int y) {
    }

    /** drawStackOverlay. */
    public void method_51431(class_327 textRenderer, class_1799 stack, int x, int y) {
    }

    /** enableScissor. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        // The area is pushed as given, where Minecraft intersects it with the enclosing area, so
        // nested areas here can let through text that the outer one would cut off.
        scissors.push(new int[] {x1, y1, x2, y2});
    }

    /** disableScissor. */
    public void method_44380() {
        scissors.pop();
    }

    /** drawText(renderer, string, ...). */
    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        Vector2f at = matrices.transformPosition(new Vector2f(x, y));
        int[] s = scissors.peek();
        if (s != null && (at.x < s[0] || at.x >= s[2] || at.y < s[1] || at.y >= s[3])) return;
        String plain = class_327.strip(text);
        if (!plain.isBlank()) lines.add(plain);
    }

    /** drawText(renderer, orderedText, ...). */
    public void method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        method_51433(textRenderer, text.asString(), x, y, color, shadow);
    }

    void drawWidget(class_339 widget) {
        if (widget.field_22764) lines.add(widget.describe());
    }
}
