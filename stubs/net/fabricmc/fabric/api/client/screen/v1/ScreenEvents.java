// Stand-in for Fabric API's net.fabricmc.fabric.api.client.screen.v1.ScreenEvents.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Only BEFORE_INIT exists here; Fabric also has AFTER_INIT and more.
 */
public final class ScreenEvents {
    /** Before a screen is initialised (when set, or resized). */
    public static final Event<BeforeInit> BEFORE_INIT = new Event<>(listeners -> (client, screen, w, h) -> {
        for (BeforeInit l : listeners) l.beforeInit(client, screen, w, h);
    });

    @FunctionalInterface
    public interface BeforeInit {
        void beforeInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }
}
