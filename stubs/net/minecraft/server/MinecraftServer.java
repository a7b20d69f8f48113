// Stand-in for Minecraft's net.minecraft.server.MinecraftServer (unobfuscated).
package net.minecraft.server;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

/** The integrated server: one world (the overworld), the player manager and the tick counter. */
public class MinecraftServer {
    private final class_3218 overworld;
    private final class_3324 playerManager = new class_3324();
    private int ticks;

    public MinecraftServer(long seed) {
        this.overworld = new class_3218(this, class_1937.field_25179, seed);
    }

    /** getOverworld */
    public class_3218 method_30002() {
        return overworld;
    }

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getTicks */
    public int method_3780() {
        return ticks;
    }

    /** Host: all worlds (only the overworld). */
    public List<class_3218> getWorlds() {
        return List.of(overworld);
    }

    /**
     * Host: one server tick as vanilla orders it: the counter goes up first, then each world
     * ticks (time, players, block entities, END_WORLD_TICK), then END_SERVER_TICK.
     */
    public void tick() {
        ticks++;
        for (class_3218 w : getWorlds()) w.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
