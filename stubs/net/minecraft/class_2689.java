// Stand-in for Minecraft's StateManager (class_2689): the properties of a block and its default state.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2689<O, S> {
    private final class_2680 defaultState;
    private final List<class_2769<?>> properties;

    private class_2689(class_2248 block, List<class_2769<?>> properties) {
        this.properties = properties;
        Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (class_2769<?> property : properties) values.put(property, property.getValues().get(0));
        this.defaultState = new class_2680(block, values);
    }

    /** getDefaultState: every property at its first value. */
    @SuppressWarnings("unchecked")
    public S method_11664() { return (S) defaultState; }

    public List<class_2769<?>> getProperties() { return properties; }

    /** StateManager.Builder. */
    public static class class_2690<O, S> {
        private final class_2248 block;
        private final List<class_2769<?>> properties = new ArrayList<>();

        class_2690(class_2248 block) {
            this.block = block;
        }

        /** add(properties...). */
        public class_2690<O, S> method_11667(class_2769<?>... added) {
            // Properties are appended with no checks, so a repeated one is kept twice, where
            // Minecraft's builder throws on a duplicate property name.
            for (class_2769<?> property : added) properties.add(property);
            return this;
        }

        class_2689<O, S> build() {
            return new class_2689<>(block, properties);
        }
    }
}
