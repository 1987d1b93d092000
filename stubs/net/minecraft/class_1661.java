// Stand-in for Minecraft's PlayerInventory (class_1661): 36 slots, 0-8 the hotbar.
package net.minecraft;

public final class class_1661 {
    private final class_1799[] slots = new class_1799[36];
    public int selectedSlot;

    public class_1661() {
        java.util.Arrays.fill(slots, class_1799.field_8037);
    }

    /** size. */
    public int method_5439() { return slots.length; }

    /** getStack. */
    public class_1799 method_5438(int slot) { return slots[slot]; }

    public void setStack(int slot, class_1799 stack) { slots[slot] = stack; }

    /**
     * insertStack: fills stacks of the same item and components, then empty slots. What does not
     * fit stays in the given stack, and the answer is false.
     */
    public boolean method_7394(class_1799 stack) {
        // Scans from slot 0; vanilla tries the selected hotbar slot and the off hand first.
        for (int i = 0; i < slots.length && !stack.method_7960(); i++) {
            class_1799 slot = slots[i];
            if (!slot.method_7960() && class_1799.areItemsAndComponentsEqual(slot, stack)) {
                int moved = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                if (moved > 0) {
                    slot.method_7933(moved);
                    stack.method_7934(moved);
                }
            }
        }
        for (int i = 0; i < slots.length && !stack.method_7960(); i++) {
            if (slots[i].method_7960()) {
                int moved = Math.min(stack.method_7947(), stack.method_7914());
                slots[i] = stack.method_46651(moved);
                stack.method_7934(moved);
            }
        }
        return stack.method_7960();
    }
}
