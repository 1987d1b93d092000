// Stand-in for Minecraft's ReadView (class_11368): reads back what a WriteView saved, or the fallback.
package net.minecraft;

import java.util.Map;

public final class class_11368 {
    private final Map<String, Object> values;

    class_11368(Map<String, Object> values) {
        this.values = values;
    }

    public double method_71422(String key, double fallback) {
        return values.get(key) instanceof Number n ? n.doubleValue() : fallback;
    }

    public int method_71424(String key, int fallback) {
        return values.get(key) instanceof Number n ? n.intValue() : fallback;
    }

    public long method_71425(String key, long fallback) {
        return values.get(key) instanceof Number n ? n.longValue() : fallback;
    }

    public String method_71428(String key, String fallback) {
        return values.get(key) instanceof String s ? s : fallback;
    }

    public boolean method_71433(String key, boolean fallback) {
        return values.get(key) instanceof Boolean b ? b : fallback;
    }
}
