// Stand-in for Minecraft's Registry (class_2378): registers entries under ids and finds them again.
// A defaulted registry (Registries.ITEM, Registries.BLOCK) answers its default entry for an unknown id.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final class_2960 defaultId;

    class_2378(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    /** Registry.register(registry, id, entry). */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id);
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    /** getId: the entry's id; a defaulted registry answers its default id for an unknown entry. */
    public class_2960 method_10221(T entry) {
        class_2960 id = ids.get(entry);
        return id != null ? id : defaultId;
    }

    /** get: the entry under the id, or the default entry (null without one). */
    public T method_63535(class_2960 id) {
        T entry = id != null ? byId.get(id) : null;
        return entry != null || defaultId == null ? entry : byId.get(defaultId);
    }

    public boolean containsId(class_2960 id) {
        return byId.containsKey(id);
    }

    public List<T> values() {
        return new ArrayList<>(byId.values());
    }
}
