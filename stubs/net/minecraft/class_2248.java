// Stand-in for Minecraft's Block (class_2248): its state manager, default state, item and the
// hooks the host calls when the block is placed, used, broken or replaced.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2248 extends class_4970 implements class_1935 {
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;
    class_1792 item;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        this.field_10647 = builder.build();
        this.defaultState = field_10647.method_11664();
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return method_54094(class_2248::new);
    }

    /** appendProperties. */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    /** getDefaultState. */
    public final class_2680 method_9564() { return defaultState; }

    /** setDefaultState. */
    protected final void method_9590(class_2680 state) { this.defaultState = state; }

    /** getPlacementState. */
    public class_2680 method_9605(class_1750 context) { return method_9564(); }

    /** onPlaced. */
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
    }

    /** onBreak: before a player's break removes the block. */
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        return state;
    }

    /** randomDisplayTick: client-side effects only; the console draws none. */
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
    }

    /** asItem. */
    @Override
    public class_1792 method_8389() { return item != null ? item : class_1802.field_8162; }

    /** dropStack: the stack is dropped into the world at pos. */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        // Dropped at the exact centre, unlike vanilla, which adds a small random offset within the
        // block.
        world.dropStack(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack);
    }

    public java.util.List<class_2769<?>> getProperties() { return field_10647.getProperties(); }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.method_10221(this) + "}";
    }
}
