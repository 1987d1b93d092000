// Stand-in for Minecraft's BlockPos (class_2338).
package net.minecraft;

public record class_2338(int x, int y, int z) {
    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }

    /** offset(direction). */
    public class_2338 method_10093(class_2350 direction) {
        return new class_2338(x + direction.method_10148(), y + direction.offsetY, z + direction.method_10165());
    }

    /**
     * Prints "x y z", unlike vanilla, which prints BlockPos{x=…, y=…, z=…}.
     */
    @Override
    public String toString() { return x + " " + y + " " + z; }
}
