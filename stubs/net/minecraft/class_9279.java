// Stand-in for Minecraft's NbtComponent (class_9279): custom data of an item stack.
package net.minecraft;

import java.util.function.Consumer;

public final class class_9279 {
    private final class_2487 nbt;

    class_9279(class_2487 nbt) {
        this.nbt = nbt;
    }

    /** set(type, stack, editor): edits a copy of the stack's data and stores it back. */
    public static void method_57452(class_9331<class_9279> type, class_1799 stack, Consumer<class_2487> editor) {
        class_9279 current = stack.method_58694(type);
        class_2487 nbt = current != null ? current.method_57461() : new class_2487();
        editor.accept(nbt);
        stack.method_57379(type, new class_9279(nbt));
    }

    /** copyNbt. */
    public class_2487 method_57461() { return nbt.copy(); }

    @Override
    public boolean equals(Object o) { return o instanceof class_9279 other && nbt.equals(other.nbt); }

    @Override
    public int hashCode() { return nbt.hashCode(); }
}
