// Stand-in for Minecraft's TextFieldWidget (class_342).
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private class_2561 placeholder;
    private Consumer<String> listener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(message);
    }

    /** setPlaceholder. */
    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

    /** setText. */
    public void method_1852(String text) {
        // The text is stored in full, where Minecraft cuts it to the field's maximum length, 32 by
        // default.
        this.text = text;
        if (listener != null) listener.accept(text);
    }

    /** setChangedListener. */
    public void method_1863(Consumer<String> listener) { this.listener = listener; }

    void write(String typed) {
        text += typed;
        if (listener != null) listener.accept(text);
    }

    @Override
    String describe() {
        return "[text field] " + (text.isEmpty() && placeholder != null ? "(" + placeholder.getString() + ")" : text);
    }
}
