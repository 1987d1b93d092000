// Stand-in for Fabric API's LootTableEvents: MODIFY is offered each vanilla table's builder.
package net.fabricmc.fabric.api.loot.v3;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_52;
import net.minecraft.class_5321;

public final class LootTableEvents {
    public static final Event<Modify> MODIFY = new Event<>(list -> (key, builder, source, registries) -> list.forEach(l -> l.modifyLootTable(key, builder, source, registries)));

    public interface Modify {
        void modifyLootTable(class_5321<class_52> key, class_52.class_53 tableBuilder, LootTableSource source, Object registries);
    }
}
