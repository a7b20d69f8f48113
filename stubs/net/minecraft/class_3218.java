// Stand-in for Minecraft's net.minecraft.server.world.ServerWorld (intermediary class_3218).
package net.minecraft;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

/**
 * The server's world: the flat world of class_1937 plus persistent state, the seed, players
 * (from the player manager) and worldgen features added through BiomeModifications.
 */
public class class_3218 extends class_1937 implements class_5281 {
    /** Chunks within this many chunks of a player are loaded (made) when the player arrives. */
    public static final int VIEW_DISTANCE = 8;

    private final MinecraftServer server;
    private final long seed;
    private final class_26 persistentStateManager = new class_26();
    private final Map<class_5321<?>, class_3031<?>> placedFeatures = new HashMap<>();

    public class_3218(MinecraftServer server, class_5321<class_1937> key, long seed) {
        super(key, false, seed);
        this.server = server;
        this.seed = seed;
    }

    /** getServer */
    public MinecraftServer method_8503() {
        return server;
    }

    /** getPersistentStateManager */
    public class_26 method_17983() {
        return persistentStateManager;
    }

    @Override
    public long method_8412() {
        return seed;
    }

    /** spawnParticles(particle, x, y, z, count, dx, dy, dz, speed): recorded; returns count */
    public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy,
            double dz, double speed) {
        // In this stub particles are only recorded, and the requested count is returned.
        // Minecraft's spawnParticles sends them to nearby players and returns how many players
        // they were sent to.
        record(particles, particle);
        return count;
    }

    /** Host: the players in this world. */
    public List<class_3222> getPlayers() {
        List<class_3222> out = new ArrayList<>();
        for (class_3222 p : server.method_3760().method_14571()) if (p.method_37908() == this) out.add(p);
        return out;
    }

    /** Host: makes every chunk within VIEW_DISTANCE chunks of the block position (x, z). */
    public void loadAround(double x, double z) {
        int cx = (int) Math.floor(x) >> 4, cz = (int) Math.floor(z) >> 4;
        for (int dx = -VIEW_DISTANCE; dx <= VIEW_DISTANCE; dx++)
            for (int dz = -VIEW_DISTANCE; dz <= VIEW_DISTANCE; dz++) getChunk(cx + dx, cz + dz);
    }

    /** Host: one world tick: time, players, block entity tickers, then END_WORLD_TICK. */
    public void tick() {
        tickTime();
        for (class_3222 p : getPlayers()) p.tick();
        tickBlockEntities();
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }

    // ---- worldgen ----

    /**
     * Runs each feature added through BiomeModifications whose selector accepts the biome at the
     * chunk's origin. The feature's origin is the chunk's corner at the bottom y (-64, as a
     * placed feature with no placement modifiers), its random seeded from the world seed, the
     * chunk and the feature's index.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void generateFeatures(class_2818 chunk) {
        class_2338 origin = new class_2338(chunk.chunkX << 4, method_31607(), chunk.chunkZ << 4);
        BiomeSelectionContext context = selectionContext(method_23753(origin));
        int index = 0;
        for (BiomeModifications.AddedFeature added : BiomeModifications.ADDED_FEATURES) {
            index++;
            if (!added.selector().test(context)) continue;
            class_3031 feature = placedFeature(added.placedFeatureKey());
            // This seed mix of world seed, chunk and index is the stub's own. Minecraft seeds each
            // feature from a population seed and a decorator seed per generation step, so
            // placements here differ from the game's.
            long s = seed ^ (chunk.chunkX * 341873128712L) ^ (chunk.chunkZ * 132897987541L) ^ (index * 0x9E3779B97F4A7C15L);
            feature.method_13151(new class_5821<>(this, class_5819.create(s), origin));
        }
    }

    private static BiomeSelectionContext selectionContext(class_6880<class_1959> biome) {
        return new BiomeSelectionContext() {
            @Override
            public class_5321<class_1959> getBiomeKey() {
                return biome.getKey().orElse(null);
            }

            @Override
            public boolean hasTag(class_6862<class_1959> tag) {
                return biome.method_40220(tag);
            }

            @Override
            public boolean isInOverworld() {
                // This stub always reports the overworld. Fabric's selection context tells whether
                // the overworld's biome source can produce the biome.
                return true;
            }
        };
    }

    /**
     * The feature behind a placed feature key, read from the data files on the classpath:
     * data/ns/worldgen/placed_feature/path.json {"feature": "ns:configured", "placement": []} and
     * data/ns/worldgen/configured_feature/configured.json {"type": "feature registry id", "config": {}}.
     */
    private class_3031<?> placedFeature(class_5321<?> key) {
        return placedFeatures.computeIfAbsent(key, k -> {
            class_2960 id = k.getValue();
            JsonObject placed = readJson(id, "placed_feature");
            // Minecraft applies a placed feature's placement modifiers, such as count, in-square
            // or height range. This stub rejects any non-empty list instead.
            if (placed.has("placement") && !placed.getAsJsonArray("placement").isEmpty())
                throw new IllegalStateException("Placed feature " + id + ": placement modifiers are not supported");
            class_2960 configuredId = class_2960.method_60654(placed.get("feature").getAsString());
            JsonObject configured = readJson(configuredId, "configured_feature");
            class_2960 type = class_2960.method_60654(configured.get("type").getAsString());
            class_3031<?> feature = class_7923.field_41144.method_10223(type);
            if (feature == null) throw new IllegalStateException("Configured feature " + configuredId + ": no feature " + type);
            return feature;
        });
    }

    private static JsonObject readJson(class_2960 id, String kind) {
        String path = "data/" + id.method_12836() + "/worldgen/" + kind + "/" + id.method_12832() + ".json";
        InputStream in = class_3218.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new IllegalStateException("Missing " + kind + " " + id + " (" + path + ")");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Reading " + path, e);
        }
    }
}
