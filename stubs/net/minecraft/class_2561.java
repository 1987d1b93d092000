// Stand-in for Minecraft's Text (class_2561).
package net.minecraft;

public interface class_2561 {
    /** literal. */
    static class_5250 method_43470(String text) {
        return new class_5250(text, false);
    }

    /** translatable: resolved through the mods' en_us.json. */
    static class_5250 method_43471(String key) {
        return new class_5250(key, true);
    }

    /** The plain string, with the § codes written into its literals. */
    String getString();
}
