// Stand-in for Minecraft's Random (class_5819).
package net.minecraft;

/**
 * Offers just three draws, where Minecraft's Random also has seeding and splitting.
 */
public interface class_5819 {
    /** nextInt(bound). */
    int method_43048(int bound);

    /** nextFloat. */
    float method_43057();

    /** nextDouble. */
    double method_43058();

    static class_5819 create() {
        java.util.Random random = new java.util.Random();
        return new class_5819() {
            public int method_43048(int bound) { return random.nextInt(bound); }
            public float method_43057() { return random.nextFloat(); }
            public double method_43058() { return random.nextDouble(); }
        };
    }
}
