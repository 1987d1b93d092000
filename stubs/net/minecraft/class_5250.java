// Stand-in for Minecraft's MutableText (class_5250): literal or translatable content, siblings and
// formatting. Translations come from assets/<namespace>/lang/en_us.json on the class path;
// a minecraft item or block without one is its id's path in title case.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class class_5250 implements class_2561 {
    private static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();

    private final String content;
    private final boolean translatable;
    private final List<class_2561> siblings = new ArrayList<>();
    private final List<class_124> formatting = new ArrayList<>();

    class_5250(String content, boolean translatable) {
        this.content = content;
        this.translatable = translatable;
    }

    /** append. */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** formatted(formatting). */
    public class_5250 method_27692(class_124 format) {
        formatting.add(format);
        return this;
    }

    /** formatted(formattings...). */
    public class_5250 method_27695(class_124... formats) {
        for (class_124 format : formats) formatting.add(format);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(translatable ? translate(content) : content);
        for (class_2561 sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    static String translate(String key) {
        String[] parts = key.split("\\.");
        if (parts.length >= 2) {
            // The lang file is picked by the key's second dot-separated part, so
            // "item.example.gem" is looked up only in assets/example/lang/en_us.json and a
            // one-part key in none; Minecraft merges every loaded lang file, so there a key
            // translates whichever file holds it.
            String value = LANGUAGES.computeIfAbsent(parts[1], class_5250::loadLanguage).get(key);
            if (value != null) return value;
        }
        if (parts.length == 3 && parts[1].equals("minecraft") && (parts[0].equals("item") || parts[0].equals("block"))) {
            StringBuilder sb = new StringBuilder();
            for (String word : parts[2].split("_")) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            return sb.toString();
        }
        return key;
    }

    private static Map<String, String> loadLanguage(String namespace) {
        try (InputStream in = class_5250.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return Map.of();
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType());
        } catch (Exception e) {
            return Map.of();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5250 other && content.equals(other.content) && translatable == other.translatable
                && siblings.equals(other.siblings) && formatting.equals(other.formatting);
    }

    @Override
    public int hashCode() { return Objects.hash(content, translatable, siblings, formatting); }

    @Override
    public String toString() { return getString(); }
}
