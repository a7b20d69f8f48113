// Stand-in for Minecraft's net.minecraft.client.font.TextRenderer (intermediary class_327).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Fixed metrics: every character is CHAR_WIDTH wide (formatting codes "§x" take none), lines are
    LINE_HEIGHT high. DrawContext draws with the same cell width. */
public class class_327 {
    public static final int CHAR_WIDTH = 6;
    public static final int LINE_HEIGHT = 9;

    /** Number of drawn characters (code points, formatting codes skipped). */
    public static int visibleLength(String s) {
        int n = 0;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            if (cp == '\u00a7' && i + 1 < s.length()) { i += 2; continue; }
            n++;
            i += Character.charCount(cp);
        }
        return n;
    }

    /** getWidth(String) */
    public int method_1727(String s) {
        return s == null ? 0 : visibleLength(s) * CHAR_WIDTH;
    }

    /** getWidth(StringVisitable) */
    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    /** getWidth(OrderedText) */
    public int method_30880(class_5481 text) {
        return method_1727(text.asString());
    }

    /** trimToWidth(String, int): the longest prefix not wider than maxWidth. */
    public String method_27523(String s, int maxWidth) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        StringBuilder out = new StringBuilder();
        int n = 0;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            if (cp == '\u00a7' && i + 1 < s.length()) { out.append(s, i, i + 2); i += 2; continue; }
            if (n >= chars) break;
            out.appendCodePoint(cp);
            n++;
            i += Character.charCount(cp);
        }
        return out.toString();
    }

    /** wrapLines(StringVisitable, int): word wrap at spaces (and newlines); a word longer than the
        width is broken. Each line keeps the text's colour. */
    public List<class_5481> method_1728(class_5348 text, int width) {
        Integer color = text instanceof class_2561 t ? t.getColor() : null;
        List<class_5481> lines = new ArrayList<>();
        // Only the single colour survives in this stub. Minecraft's wrapLines keeps every style of
        // the text's parts, such as bold, italic and per-part colours.
        for (String line : wrap(text.getString(), width)) lines.add(class_5481.of(line, color));
        return lines;
    }

    /** The lines of s wrapped to width (see wrapLines). */
    public List<String> wrap(String s, int width) {
        int max = Math.max(1, width / CHAR_WIDTH);
        List<String> out = new ArrayList<>();
        for (String para : s.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ", -1)) {
                while (visibleLength(word) > max) {
                    // break an overlong word, filling the current line first
                    int room = line.length() == 0 ? max : max - visibleLength(line.toString()) - 1;
                    if (room <= 0) { out.add(line.toString()); line.setLength(0); continue; }
                    String head = method_27523(word, room * CHAR_WIDTH);
                    if (line.length() > 0) line.append(' ');
                    line.append(head);
                    out.add(line.toString());
                    line.setLength(0);
                    word = word.substring(head.length());
                }
                int need = visibleLength(line.toString()) + (line.length() > 0 ? 1 : 0) + visibleLength(word);
                if (line.length() > 0 && need > max) {
                    out.add(line.toString());
                    line.setLength(0);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            out.add(line.toString());
        }
        return out;
    }
}
