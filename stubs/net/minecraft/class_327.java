// Stand-in for Minecraft's TextRenderer (class_327): 6 pixels a character, § codes take no room.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    static String strip(String text) {
        return text.replaceAll("§.", "");
    }

    /** getWidth. */
    public int method_1727(String text) {
        // Every visible character counts 6 pixels here, where Minecraft takes each glyph's width
        // from the font, so narrow letters such as i take less room.
        return strip(text).length() * 6;
    }

    /** trimToWidth. */
    public String method_27523(String text, int width) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '§' && i + 1 < text.length()) {
                sb.append(c).append(text.charAt(++i));
            } else if (method_1727(sb.toString() + c) <= width) {
                sb.append(c);
            } else {
                break;
            }
        }
        return sb.toString();
    }

    /** wrapLines: breaks the text into lines of at most width pixels, at spaces where it can. */
    public List<class_5481> method_1728(class_2561 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            // A word wider than width stays whole on its own line here, where Minecraft's wrapping
            // splits it.
            for (String word : paragraph.split(" ")) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && method_1727(candidate) > width) {
                    String done = line;
                    lines.add(() -> done);
                    line = word;
                } else {
                    line = candidate;
                }
            }
            String done = line;
            lines.add(() -> done);
        }
        return lines;
    }
}
