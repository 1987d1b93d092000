// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and components. Stacks merge
// only when item and components are equal.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item != null ? item.method_8389() : null;
        this.count = count;
    }

    /** isEmpty. */
    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    /** getItem. */
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }

    /** getCount. */
    public int method_7947() { return method_7960() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    /** getMaxCount. */
    public int method_7914() { return method_7909().method_7882(); }

    /** isOf. */
    public boolean method_31574(class_1792 other) { return method_7909() == other; }

    /** increment. */
    public void method_7933(int amount) { setCount(count + amount); }

    /** decrement. */
    public void method_7934(int amount) { setCount(count - amount); }

    /** split: takes up to amount off this stack into a new one. */
    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 split = method_46651(taken);
        method_7934(taken);
        return split;
    }

    /** copy. */
    public class_1799 method_7972() { return method_46651(count); }

    /** copyWithCount. */
    public class_1799 method_46651(int newCount) {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, newCount);
        copy.components.putAll(components);
        return copy;
    }

    /** set(component, value). */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) components.put(type, value);
    }

    /** get(component). */
    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    /** contains(component). */
    public boolean method_57826(class_9331<?> type) { return components.containsKey(type); }

    /**
     * Unlike vanilla, whose getComponents gives a read-only component map, this hands out the
     * stub's live map, so writes through it change the stack.
     */
    public Map<class_9331<?>, Object> getComponents() { return components; }

    /** getName: the custom name when there is one, else the item's name. */
    public class_2561 method_7964() {
        class_2561 custom = method_58694(class_9334.field_49631);
        return custom != null ? custom : method_7909().method_7864(this);
    }

    /** Whether the two stacks may share one slot: same item, same components. */
    public static boolean areItemsAndComponentsEqual(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && Objects.equals(a.components, b.components);
    }
}
