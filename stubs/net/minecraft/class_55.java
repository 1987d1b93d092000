// Stand-in for Minecraft's LootPool (class_55): a number of rolls, each picking one entry by weight.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_55 {
    private final class_5662 rolls;
    private final List<class_85.class_86> entries;

    private class_55(class_5662 rolls, List<class_85.class_86> entries) {
        this.rolls = rolls;
        this.entries = entries;
    }

    /** builder. */
    public static class_56 method_347() {
        return new class_56();
    }

    void roll(class_5819 random, List<class_1799> out) {
        int total = 0;
        for (class_85.class_86 entry : entries) total += entry.weight;
        int count = rolls.nextInt(random);
        for (int i = 0; i < count && total > 0; i++) {
            // Weight alone decides, with none of the conditions, luck or bonus rolls of
            // Minecraft's LootPool: with weights 3 and 1, draws 0 to 2 give the first entry and 3
            // the second.
            int pick = random.method_43048(total);
            for (class_85.class_86 entry : entries) {
                pick -= entry.weight;
                if (pick < 0) {
                    out.add(new class_1799(entry.item));
                    break;
                }
            }
        }
    }

    /** LootPool.Builder. */
    public static final class class_56 {
        private class_5662 rolls = class_5662.method_32462(1.0f, 1.0f);
        private final List<class_85.class_86> entries = new ArrayList<>();

        /** rolls. */
        public class_56 method_352(class_5662 rolls) {
            this.rolls = rolls;
            return this;
        }

        /** with(entry). */
        public class_56 method_351(class_85.class_86 entry) {
            entries.add(entry);
            return this;
        }

        /** build. */
        public class_55 method_355() {
            return new class_55(rolls, entries);
        }
    }
}
