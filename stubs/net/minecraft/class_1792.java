// Stand-in for Minecraft's Item (class_1792): settings, stack size, name and the use hooks, with
// vanilla's defaults.
package net.minecraft;

import java.util.function.Consumer;

public class class_1792 implements class_1935 {
    private final class_5321<class_1792> key;
    private final int maxCount;

    public class_1792(class_1793 settings) {
        // A null key is accepted here, unlike Minecraft, which rejects item settings that have no
        // registry key set.
        this.key = settings.key;
        this.maxCount = settings.maxCount;
    }

    @Override
    public class_1792 method_8389() { return this; }

    /** getMaxCount. */
    public int method_7882() { return maxCount; }

    /** use: right-click in the air. */
    public class_1269 method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    /** useOnBlock. */
    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    /** appendTooltip. */
    public void method_67187(class_1799 stack, class_9635 context, class_10712 display, Consumer<class_2561> tooltip, class_1836 type) {
    }

    /** hasGlint. */
    public boolean method_7886(class_1799 stack) {
        // Always false, unlike Minecraft, which gives true for an enchanted stack.
        return false;
    }

    protected String getTranslationKey() {
        return "item." + key.value().getNamespace() + "." + key.value().getPath();
    }

    /** getName: the translated name of the item. */
    public class_2561 method_7864(class_1799 stack) {
        return class_2561.method_43471(getTranslationKey());
    }

    /** Item.Settings. */
    public static class class_1793 {
        class_5321<class_1792> key;
        int maxCount = 64;

        public class_1793() {
        }

        /** maxCount. */
        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /** registryKey. */
        public class_1793 method_63686(class_5321<class_1792> key) {
            this.key = key;
            return this;
        }
    }

    /** Item.TooltipContext. */
    public interface class_9635 {
        class_9635 DEFAULT = new class_9635() {};
    }
}
