// Stand-in for Minecraft's WriteView (class_11372): the keys and values a block entity saves.
package net.minecraft;

import java.util.Map;

public final class class_11372 {
    private final Map<String, Object> values;

    class_11372(Map<String, Object> values) {
        this.values = values;
    }

    public void method_71463(String key, double value) { values.put(key, value); }
    public void method_71465(String key, int value) { values.put(key, value); }
    public void method_71466(String key, long value) { values.put(key, value); }
    public void method_71469(String key, String value) { values.put(key, value); }
    public void method_71472(String key, boolean value) { values.put(key, value); }
}
