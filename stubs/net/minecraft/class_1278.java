// Stand-in for Minecraft's SidedInventory (class_1278), with the Inventory members it extends.
package net.minecraft;

public interface class_1278 {
    /** getAvailableSlots. */
    int[] method_5494(class_2350 side);
    /** canInsert. */
    boolean method_5492(int slot, class_1799 stack, class_2350 dir);
    /** canExtract. */
    boolean method_5493(int slot, class_1799 stack, class_2350 dir);
    /** size. */
    int method_5439();
    /** isEmpty. */
    boolean method_5442();
    /** getStack. */
    class_1799 method_5438(int slot);
    /** removeStack(slot, amount). */
    class_1799 method_5434(int slot, int amount);
    /** removeStack(slot). */
    class_1799 method_5441(int slot);
    /** setStack. */
    void method_5447(int slot, class_1799 stack);
    /** canPlayerUse. */
    boolean method_5443(class_1657 player);
    /** clear. */
    void method_5448();
}
