// Stand-in for Minecraft's net.minecraft.client.gui.screen.ingame.HandledScreens (intermediary class_3929).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** The screen provider for each menu type. */
public final class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new LinkedHashMap<>();

    /** HandledScreens.Provider: builds the screen for a client menu. */
    @FunctionalInterface
    public interface class_3930<T extends class_1703, U extends class_437> {
        /**
         * Only create here; the game's Provider also has a default open that builds the screen and
         * sets it on the client.
         */
        U create(T handler, class_1661 playerInventory, class_2561 title);
    }

    /** register(ScreenHandlerType, Provider) */
    public static <M extends class_1703, U extends class_437> void method_17542(class_3917<? extends M> type,
                                                                              class_3930<M, U> provider) {
        if (PROVIDERS.put(type, provider) != null) throw new IllegalStateException("Duplicate screen registration for " + type);
    }

    /** The provider registered for the type, or null. */
    public static class_3930<?, ?> getProvider(class_3917<?> type) { return PROVIDERS.get(type); }
}
