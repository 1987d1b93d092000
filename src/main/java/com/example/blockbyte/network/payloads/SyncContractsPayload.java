/*
 * Encodes and decodes a list of contract entries for network transfer under the
 * "blockbyte:sync_contracts" id. For each contract, the encoder writes the list length, then the
 * four strings, the requirement count and the requirement pairs, then two longs, the tier and the
 * completed flag. The decoder reads these back in exactly that order and rebuilds the nested
 * records. Both sides must stay in step: a field added, removed or reordered on one side shifts
 * every later read.
 */
package com.example.blockbyte.network.payloads;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SyncContractsPayload(List<SyncContractsPayload.ContractEntry> contracts) implements class_8710 {
    public static final class_8710.class_9154<SyncContractsPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("blockbyte", "sync_contracts"));

    public static final class_9139<class_9129, SyncContractsPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> {
                // The count comes first so the decoder knows how many contract blocks follow,
                // since nothing else marks where one contract ends.
                buf.method_10804(payload.contracts().size());
                for (ContractEntry c : payload.contracts()) {
                    buf.method_10814(c.id());
                    buf.method_10814(c.company());
                    buf.method_10814(c.title());
                    buf.method_10814(c.description());
                    
                    // Requirements
                    buf.method_10804(c.requirements().size());
                    // Each requirement is an id string followed by its count, the same pair the
                    // decoder reads into a RequirementEntry.
                    for (RequirementEntry req : c.requirements()) {
                        buf.method_10814(req.itemId());
                        buf.method_10804(req.count());
                    }
                    
                    // Rewards
                    buf.method_10791(c.rewardCashCents());
                    buf.method_10791(c.rewardXp());
                    buf.method_10804(c.tier());
                    buf.method_52964(c.completed());
                }
            },
            buf -> {
                int count = buf.method_10816();
                // The count read from the stream sizes the list up front, and the loop then
                // consumes exactly that many contract blocks.
                List<ContractEntry> list = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    String id = buf.method_19772();
                    String company = buf.method_19772();
                    String title = buf.method_19772();
                    String description = buf.method_19772();
                    
                    int reqCount = buf.method_10816();
                    List<RequirementEntry> reqs = new ArrayList<>(reqCount);
                    for (int j = 0; j < reqCount; j++) {
                        // Java evaluates constructor arguments left to right, so the item id is
                        // read before the count, matching the write order.
                        reqs.add(new RequirementEntry(
                                buf.method_19772(),
                                buf.method_10816()
                        ));
                    }
                    
                    long rewardCash = buf.method_10792();
                    long rewardXp = buf.method_10792();
                    int tier = buf.method_10816();
                    boolean completed = buf.readBoolean();
                    
                    list.add(new ContractEntry(id, company, title, description, reqs, rewardCash, rewardXp, tier, completed));
                }
                return new SyncContractsPayload(list);
            }
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    /**
     * Requirement entries travel only inside a ContractEntry and have no network id of their own.
     */
    public record RequirementEntry(String itemId, int count) {}

    public record ContractEntry(
            String id,
            String company,
            String title,
            String description,
            List<RequirementEntry> requirements,
            long rewardCashCents,
            long rewardXp,
            int tier,
            boolean completed
    ) {}
}
