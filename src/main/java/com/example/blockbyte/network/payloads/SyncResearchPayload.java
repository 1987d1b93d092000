/*
 * Carries a player's research state under the "blockbyte:sync_research" id: spendable XP, lifetime
 * XP, level and unlocked node ids. ResearchManager.syncPlayer builds it from the effective profile
 * and sends the level already computed, so the receiver needn't know the level curve. Encoder and
 * decoder handle the fields in the same order, with the node count written before the node
 * strings.
 */
package com.example.blockbyte.network.payloads;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SyncResearchPayload(
        long xp,
        long lifetimeXp,
        int level,
        List<String> unlockedNodes
) implements class_8710 {
    public static final class_8710.class_9154<SyncResearchPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("blockbyte", "sync_research"));

    public static final class_9139<class_9129, SyncResearchPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> {
                buf.method_10791(payload.xp());
                buf.method_10791(payload.lifetimeXp());
                buf.method_10804(payload.level());
                buf.method_10804(payload.unlockedNodes().size());
                for (String node : payload.unlockedNodes()) {
                    buf.method_10814(node);
                }
            },
            buf -> {
                long xp = buf.method_10792();
                long lifetimeXp = buf.method_10792();
                int level = buf.method_10816();
                int count = buf.method_10816();
                // The node list arrives in whatever order the sender iterated it, and syncPlayer
                // copies a HashSet, so the order carries no meaning.
                List<String> nodes = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    nodes.add(buf.method_19772());
                }
                return new SyncResearchPayload(xp, lifetimeXp, level, nodes);
            }
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
