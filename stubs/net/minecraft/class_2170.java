// Stand-in for Minecraft's CommandManager (class_2170): builders for command nodes.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

public final class class_2170 {
    /** literal. */
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return new LiteralArgumentBuilder<>(literal);
    }

    /** argument. */
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    /** CommandManager.RegistrationEnvironment. */
    public enum class_5364 {
        /**
         * Only INTEGRATED exists here; vanilla also has ALL and DEDICATED.
         */
        INTEGRATED
    }
}
