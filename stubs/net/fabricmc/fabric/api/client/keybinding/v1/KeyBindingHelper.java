// Stand-in for Fabric API's net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_3675;

public final class KeyBindingHelper {
    private static final List<class_304> MOD_KEYS = new ArrayList<>();

    /** Adds a mod key binding to the game's key list; returns it. */
    public static class_304 registerKeyBinding(class_304 keyBinding) {
        for (class_304 k : MOD_KEYS)
            if (k.getTranslationKey().equals(keyBinding.getTranslationKey()))
                throw new IllegalArgumentException("Key binding " + keyBinding.getTranslationKey() + " is already registered");
        MOD_KEYS.add(keyBinding);
        return keyBinding;
    }

    /** The key the binding is bound to now. */
    public static class_3675.class_306 getBoundKeyOf(class_304 keyBinding) {
        return keyBinding.getBoundKey();
    }

    /** Host: the bindings registered by mods, in order. */
    public static List<class_304> registered() {
        return List.copyOf(MOD_KEYS);
    }
}
