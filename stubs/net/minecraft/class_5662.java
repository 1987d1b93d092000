// Stand-in for Minecraft's UniformLootNumberProvider (class_5662): a whole number from min to max.
package net.minecraft;

public record class_5662(float min, float max) {
    /** create(min, max). */
    public static class_5662 method_32462(float min, float max) {
        return new class_5662(min, max);
    }

    int nextInt(class_5819 random) {
        int lo = Math.round(min);
        int hi = Math.round(max);
        return hi <= lo ? lo : lo + random.method_43048(hi - lo + 1);
    }
}
