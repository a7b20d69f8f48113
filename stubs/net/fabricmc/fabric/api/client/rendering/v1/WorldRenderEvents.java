// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

/**
 * Only AFTER_ENTITIES is defined; Fabric has other render stages.
 */
public final class WorldRenderEvents {
    /** After entities (and block entities) are drawn, each frame. */
    public static final Event<AfterEntities> AFTER_ENTITIES = new Event<>(listeners -> context -> {
        for (AfterEntities l : listeners) l.afterEntities(context);
    });

    @FunctionalInterface
    public interface AfterEntities {
        void afterEntities(WorldRenderContext context);
    }
}
