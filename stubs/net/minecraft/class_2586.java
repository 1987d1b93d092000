// Stand-in for Minecraft's BlockEntity (class_2586): the data kept at one block position, saved
// through writeData and loaded through readData.
package net.minecraft;

public abstract class class_2586 {
    private final class_2591<?> type;
    protected class_1937 field_11863;
    protected final class_2338 field_11867;
    private class_2680 cachedState;
    private boolean removed;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos;
        this.cachedState = state;
    }

    public class_2591<?> getType() { return type; }

    /** markDirty: the world is saved whole, so nothing more is needed. */
    public void method_5431() {
    }

    /** getCachedState. */
    public class_2680 method_11010() { return cachedState; }

    void setCachedState(class_2680 state) { this.cachedState = state; }

    void setWorld(class_1937 world) { this.field_11863 = world; }

    /** getPos. */
    public class_2338 method_11016() { return field_11867; }

    /** markRemoved. */
    public void method_11012() { removed = true; }

    /** cancelRemoval: called when the block entity is added to the world. */
    public void method_10996() { removed = false; }

    /** isRemoved. */
    public boolean method_11015() { return removed; }

    /** writeData. */
    protected void method_11007(class_11372 view) {
    }

    /** readData. */
    protected void method_11014(class_11368 view) {
    }
}
