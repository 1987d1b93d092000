// Stand-in for Minecraft's ItemGroup (class_1761): a creative tab and the entries it lists.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class class_1761 {
    private final class_2561 displayName;
    private final class_7914 entryCollector;

    private class_1761(class_2561 displayName, class_7914 entryCollector) {
        this.displayName = displayName;
        this.entryCollector = entryCollector;
    }

    public class_2561 getDisplayName() { return displayName; }

    /** The entries, collected anew as the creative screen does. */
    public List<class_1799> getEntries() {
        List<class_1799> stacks = new ArrayList<>();
        // The display context is passed as null, where Minecraft passes a display context carrying
        // the enabled features and registries.
        entryCollector.accept(null, item -> stacks.add(new class_1799(item)));
        return stacks;
    }

    /** ItemGroup.Builder. */
    public static final class class_7913 {
        /**
         * No icon is kept, since the icon setter returns without storing its supplier, unlike
         * Minecraft's builder, which keeps it for the tab.
         */
        private class_2561 displayName;
        private class_7914 entries;

        /** icon. */
        public class_7913 method_47320(Supplier<class_1799> icon) { return this; }

        /** displayName. */
        public class_7913 method_47321(class_2561 name) {
            this.displayName = name;
            return this;
        }

        /** entries. */
        public class_7913 method_47317(class_7914 collector) {
            this.entries = collector;
            return this;
        }

        /** build. */
        public class_1761 method_47324() {
            return new class_1761(displayName, entries);
        }
    }

    /** ItemGroup.EntryCollector. */
    @FunctionalInterface
    public interface class_7914 {
        void accept(Object displayContext, class_7704 entries);
    }

    /** ItemGroup.Entries. */
    @FunctionalInterface
    public interface class_7704 {
        /** add. */
        void method_45421(class_1935 item);
    }
}
