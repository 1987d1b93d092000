// Stand-in for Minecraft's NbtCompound (class_2487): named values, equal when their values are.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2487 {
    final Map<String, Object> values = new LinkedHashMap<>();

    /** putLong. */
    public void method_10544(String key, long value) { values.put(key, value); }

    /** getLong(key, fallback). */
    public long method_68080(String key, long fallback) {
        return values.get(key) instanceof Number n ? n.longValue() : fallback;
    }

    class_2487 copy() {
        class_2487 copy = new class_2487();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_2487 other && values.equals(other.values); }

    @Override
    public int hashCode() { return values.hashCode(); }
}
