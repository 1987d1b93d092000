// Stand-in for Minecraft's AbstractBlock (class_4970): the block behaviour that blocks override,
// with vanilla's defaults, and its Settings.
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.function.Function;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    /** getCodec. */
    protected abstract MapCodec<? extends class_2248> method_53969();

    /** createCodec(factory). */
    public static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> factory) {
        return new MapCodec<>();
    }

    /** onUseWithItem: by default the use goes on to onUse. */
    protected class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_52423;
    }

    /** onUse. */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** onStateReplaced: runs when the block at pos is replaced by another. */
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
    }

    /** getRenderType. */
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    /** getTranslationKey: block.<namespace>.<path> of the settings' registry key. */
    public String method_63499() {
        class_2960 id = settings.key.value();
        return "block." + id.getNamespace() + "." + id.getPath();
    }

    /** AbstractBlock.Settings. */
    public static class class_2251 {
        /**
         * Only the registry key is kept: strength, sounds, requiresTool and nonOpaque ignore their
         * arguments, unlike Minecraft's Settings.
         */
        class_5321<class_2248> key;

        /** create. */
        public static class_2251 method_9637() { return new class_2251(); }

        /** registryKey. */
        public class_2251 method_63500(class_5321<class_2248> key) {
            this.key = key;
            return this;
        }

        /** strength(hardness, resistance). */
        public class_2251 method_9629(float hardness, float resistance) { return this; }

        /** sounds. */
        public class_2251 method_9626(class_2498 sounds) { return this; }

        /** requiresTool. */
        public class_2251 method_29292() { return this; }

        /** nonOpaque. */
        public class_2251 method_22488() { return this; }
    }
}
