// Stand-in for Minecraft's LeafEntry (class_85): a loot entry that gives one item, with a weight.
package net.minecraft;

public abstract class class_85 {
    /** LeafEntry.Builder. */
    public static final class class_86 {
        final class_1792 item;
        int weight = 1;

        class_86(class_1792 item) {
            this.item = item;
        }

        /** weight. */
        public class_86 method_437(int weight) {
            this.weight = weight;
            return this;
        }
    }
}
