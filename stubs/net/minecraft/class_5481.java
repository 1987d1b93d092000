// Stand-in for Minecraft's OrderedText (class_5481): one wrapped line of text.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    /**
     * Minecraft's OrderedText has no asString; it is visited character by character instead.
     */
    String asString();
}
