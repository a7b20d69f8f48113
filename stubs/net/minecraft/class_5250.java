// Stand-in for Minecraft's net.minecraft.text.MutableText (intermediary class_5250).
package net.minecraft;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds either a literal or a key with arguments, plus appended siblings and formattings, and
 * builds the plain string again on each getString call. Unlike the game, which translates through
 * the currently selected language, this stub always uses the en_us files it reads once from the
 * classpath when the class loads.
 */
public class class_5250 implements class_2561 {
    /** Key -> text from assets/<mod id>/lang/en_us.json of each mod (fabric.mod.json) on the classpath. */
    private static final Map<String, String> LANG = readLang();

    private final String literal;       // null for a translatable text
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private final List<class_124> formatting = new ArrayList<>();

    private class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static class_5250 literal(String text) {
        return new class_5250(text, null, null);
    }

    static class_5250 translatable(String key, Object... args) {
        return new class_5250(null, key, args == null ? new Object[0] : args.clone());
    }

    /** append(Text) */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** append(String) */
    public class_5250 method_27693(String text) {
        return method_10852(literal(text));
    }

    /** formatted(Formatting) */
    public class_5250 method_27692(class_124 f) {
        formatting.add(f);
        return this;
    }

    @Override
    public Integer getColor() {
        Integer color = null;
        for (class_124 f : formatting) if (f.isColor()) color = f.getColorValue();
        return color;
    }

    /** The text's own content, without siblings. */
    public String contentString() {
        return literal != null ? literal : format(LANG.getOrDefault(key, key), args);
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(contentString());
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    @Override
    public String toString() { return getString(); }

    /** Fills %s and %n$s (1-based) with the args, %% gives %; a bad format shows the key as written. */
    static String format(String key, Object[] args) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        int i = 0;
        while (i < key.length()) {
            char c = key.charAt(i);
            if (c != '%') { out.append(c); i++; continue; }
            int j = i + 1;
            int digitsStart = j;
            while (j < key.length() && Character.isDigit(key.charAt(j))) j++;
            Integer explicit = null;
            if (j > digitsStart) {
                if (j < key.length() && key.charAt(j) == '$') {
                    explicit = Integer.parseInt(key.substring(digitsStart, j)) - 1;
                    j++;
                } else {
                    return key;
                }
            }
            if (j >= key.length()) return key;
            char conv = key.charAt(j);
            if (conv == '%' && explicit == null) {
                out.append('%');
            } else if (conv == 's') {
                int index = explicit != null ? explicit : next++;
                if (index < 0 || index >= args.length) return key;
                out.append(argString(args[index]));
            } else {
                return key;
            }
            i = j + 1;
        }
        return out.toString();
    }

    private static Map<String, String> readLang() {
        Map<String, String> lang = new HashMap<>();
        ClassLoader loader = class_5250.class.getClassLoader();
        try {
            for (URL mod : Collections.list(loader.getResources("fabric.mod.json"))) {
                String id;
                try (InputStream in = mod.openStream()) {
                    id = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("id").getAsString();
                }
                InputStream in = loader.getResourceAsStream("assets/" + id + "/lang/en_us.json");
                if (in == null) continue;
                try (in) {
                    JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                            .entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return lang;
    }

    private static String argString(Object arg) {
        if (arg instanceof class_2561 t) return t.getString();
        return String.valueOf(arg);
    }
}
