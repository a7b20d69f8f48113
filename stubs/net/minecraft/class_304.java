// Stand-in for Minecraft's net.minecraft.client.option.KeyBinding (intermediary class_304).
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A named binding to one key: counts presses (for wasPressed) and keeps the held state. */
public class class_304 {
    private static final Map<String, class_304> BY_ID = new LinkedHashMap<>();

    private final String translationKey;
    private final class_3675.class_306 boundKey;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.boundKey = new class_3675.class_306(type, code);
        BY_ID.put(translationKey, this);
    }

    /** wasPressed: takes one counted press, if any. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** isPressed: held down now. */
    public boolean method_1434() {
        return pressed;
    }

    /** matchesKey(keyCode, scanCode): a keyboard binding matches its key code. */
    public boolean method_1417(int keyCode, int scanCode) {
        // The scan code is never used in this stub, unlike Minecraft's matchesKey, which compares
        // the scan code when the key code given is the unknown key.
        return boundKey.method_1442() == class_3675.class_307.field_1668 && boundKey.method_1444() == keyCode;
    }

    /** getBoundKeyLocalizedText */
    public class_2561 method_16007() {
        return boundKey.getLocalizedText();
    }

    // ---- host ----

    public String getTranslationKey() { return translationKey; }

    public class_3675.class_306 getBoundKey() { return boundKey; }

    /** One press (key down): counted for wasPressed. */
    public void press() {
        timesPressed++;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    /** The binding with that translation key, or null. */
    public static class_304 byId(String translationKey) {
        return BY_ID.get(translationKey);
    }

    /** The bindings bound to a key. */
    public static List<class_304> boundTo(class_3675.class_306 key) {
        List<class_304> out = new ArrayList<>();
        for (class_304 k : BY_ID.values()) if (k.boundKey.equals(key)) out.add(k);
        return out;
    }
}
