// Stand-in for Minecraft's Property (class_2769): a named block state property and its values.
package net.minecraft;

import java.util.List;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;

    protected class_2769(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public abstract List<T> getValues();

    /** The value's name as written in a saved state. */
    public String name(T value) {
        return value.toString();
    }

    /** Reads a saved value back; null when it is not one of this property's values. */
    public T parse(String text) {
        for (T value : getValues()) {
            if (name(value).equals(text)) return value;
        }
        // Minecraft's parse gives an Optional instead of null.
        return null;
    }
}
