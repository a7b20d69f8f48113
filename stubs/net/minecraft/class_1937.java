// Stand-in for Minecraft's net.minecraft.world.World (intermediary class_1937).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A world of chunks made on demand (flat: stone up to y 62, grass block at y 63, plains), with
 * block states, block entities by position and the vanilla setBlockState order.
 * Sounds, particles and dropped item stacks are recorded in lists, not played.
 */
public abstract class class_1937 implements class_1936 {
    /** World.OVERWORLD */
    public static final class_5321<class_1937> field_25179 =
            class_5321.method_29179(class_5321.ofRegistry(class_2960.method_60655("minecraft", "dimension")),
                    class_2960.method_60655("minecraft", "overworld"));

    /**
     * This world holds everything in one map and has no chunk loading or saving, no lighting, no
     * entities and no neighbor updates. Minecraft's World is backed by a chunk manager that loads
     * and generates chunks. Here getChunk builds each chunk synchronously the first time it is
     * asked for.
     */
    public static final int BOTTOM_Y = -64, TOP_Y = 320, SURFACE_Y = 63;

    /** isClient */
    public final boolean field_9236;
    /** random */
    public final class_5819 field_9229;

    private final class_5321<class_1937> registryKey;
    private final Map<Long, class_2818> chunks = new HashMap<>();
    private final class_2802 chunkManager;
    private long time;
    private boolean generatingFeatures;

    public record DroppedStack(class_1799 stack, double x, double y, double z) {}

    /** Item stacks dropped into the world as item entities (ItemScatterer, block drops). */
    public final List<DroppedStack> droppedStacks = new ArrayList<>();

    protected class_1937(class_5321<class_1937> registryKey, boolean isClient, long seed) {
        this.registryKey = registryKey;
        this.field_9236 = isClient;
        // Seeded from the seed argument, so runs repeat; Minecraft's World creates its random
        // without a seed.
        this.field_9229 = class_5819.create(seed);
        this.chunkManager = createChunkManager();
    }

    /** The chunk manager; a client world may give its own subclass. */
    protected class_2802 createChunkManager() {
        return new class_2802(this);
    }

    public class_2802 getChunkManager() {
        return chunkManager;
    }

    // ---- heights ----

    @Override
    public int method_31607() {
        return BOTTOM_Y;
    }

    /** getTopY: the y just above the build limit */
    public int method_31600() {
        return TOP_Y;
    }

    /** isInBuildLimit */
    public boolean method_24794(class_2338 pos) {
        return pos.method_10264() >= method_31607() && pos.method_10264() < method_31600()
                && Math.abs(pos.method_10263()) < 30_000_000 && Math.abs(pos.method_10260()) < 30_000_000;
    }

    // ---- chunks ----

    private static long key(int cx, int cz) {
        return ((long) cx << 32) ^ (cz & 0xffffffffL);
    }

    /** The chunk if it exists, else null. */
    public class_2818 getLoadedChunk(int cx, int cz) {
        return chunks.get(key(cx, cz));
    }

    /** All loaded chunks. */
    public Iterable<class_2818> getLoadedChunks() {
        return new ArrayList<>(chunks.values());
    }

    /**
     * The chunk, made on demand: terrain first, then (once per chunk) the world's features. A chunk
     * made while features run gets its terrain only; its own features run when it is next asked for.
     */
    public class_2818 getChunk(int cx, int cz) {
        class_2818 c = chunks.get(key(cx, cz));
        if (c == null) {
            c = new class_2818(this, cx, cz);
            chunks.put(key(cx, cz), c);
            generateTerrain(c);
        }
        if (!c.featuresDone && !generatingFeatures) {
            c.featuresDone = true;
            generatingFeatures = true;
            try {
                generateFeatures(c);
            } finally {
                generatingFeatures = false;
            }
        }
        return c;
    }

    public class_2818 getChunk(class_2338 pos) {
        return getChunk(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    /** Flat terrain: stone from the bottom to SURFACE_Y - 1, grass block at SURFACE_Y. */
    protected void generateTerrain(class_2818 chunk) {
        class_2680 stone = class_2246.field_10340.method_9564();
        class_2680 grass = grassBlock();
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++) {
                for (int y = method_31607(); y < SURFACE_Y; y++) chunk.setRawState(x, y, z, stone);
                chunk.setRawState(x, SURFACE_Y, z, grass);
            }
    }

    private static class_2680 grassBlock() {
        class_2248 b = (class_2248) class_7923.field_41175.method_10223(class_2960.method_60655("minecraft", "grass_block"));
        return b.method_9564();
    }

    /** Worldgen features for a new chunk; none here (the server world runs BiomeModifications). */
    protected void generateFeatures(class_2818 chunk) {
    }

    /** isChunkLoaded */
    public boolean method_8393(int chunkX, int chunkZ) {
        return chunks.containsKey(key(chunkX, chunkZ));
    }

    // ---- blocks ----

    @Override
    public class_2680 method_8320(class_2338 pos) {
        // Out-of-range positions give plain air here, while Minecraft's World gives void air above
        // or below the height limit.
        if (!method_24794(pos)) return class_2246.field_10124.method_9564();
        return getChunk(pos).getBlockState(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    /** getBlockEntity (null when there is none) */
    public class_2586 method_8321(class_2338 pos) {
        if (!method_24794(pos)) return null;
        return getChunk(pos).blockEntities.get(pos);
    }

    /** setBlockState(pos, state) with flags 3 */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    /**
     * setBlockState in vanilla order: the new state is stored; on the server the old state's
     * onStateReplaced runs (the old block entity still readable); a changed block loses its old
     * block entity; a block entity provider gets a new one, or keeps its own with the cached state
     * updated; then updateListeners when flag 2 is set. Returns false when nothing changed.
     */
    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (!method_24794(pos)) return false;
        pos = pos.method_10062();
        class_2818 chunk = getChunk(pos);
        class_2680 old = chunk.setRawState(pos.method_10263(), pos.method_10264(), pos.method_10260(), state);
        if (old == state) return false;
        boolean blockChanged = old.method_26204() != state.method_26204();
        if (!field_9236) old.onStateReplaced(this, pos, state, (flags & 64) != 0);
        if (blockChanged) removeBlockEntity(pos);
        // onStateReplaced may have changed the cell again; the block entity follows what is there now
        class_2680 now = chunk.getBlockState(pos.method_10263(), pos.method_10264(), pos.method_10260());
        if (now == state && state.method_26204() instanceof class_2343 provider) {
            class_2586 be = chunk.blockEntities.get(pos);
            if (be == null) {
                be = provider.method_10123(pos, state);
                if (be != null) addBlockEntity(be);
            } else {
                be.method_31664(state);
            }
        }
        // Flag 1 (neighbor updates) and flag 16 (shape updates) have no effect here. In Minecraft
        // they notify and reshape the adjacent blocks.
        if ((flags & 2) != 0 && (!field_9236 || (flags & 4) == 0)) method_8413(pos, old, state, flags);
        return true;
    }

    /** Stores a block entity at its position (replacing and removing any other) and sets its world. */
    public void addBlockEntity(class_2586 be) {
        class_2338 pos = be.method_11016().method_10062();
        be.method_31662(this);
        class_2586 old = getChunk(pos).blockEntities.put(pos, be);
        if (old != null && old != be) old.method_11012();
    }

    /** Removes (and marks removed) the block entity at pos, if any. */
    public void removeBlockEntity(class_2338 pos) {
        if (!method_24794(pos)) return;
        class_2586 be = getChunk(pos).blockEntities.remove(pos);
        if (be != null) be.method_11012();
    }

    /** All block entities of the loaded chunks (a copy). */
    public List<class_2586> getBlockEntities() {
        List<class_2586> out = new ArrayList<>();
        for (class_2818 c : chunks.values()) out.addAll(c.blockEntities.values());
        return out;
    }

    /**
     * breakBlock(pos, drop, entity): air stays false; with drop, the block's dropped stacks
     * (Block.getDroppedStacks, server only) go to dropStack at the block centre; then the cell
     * becomes air with flags 3.
     */
    @Override
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breakingEntity) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        if (drop && this instanceof class_3218 server) {
            class_2586 be = method_8321(pos);
            for (class_1799 stack : class_2248.method_9609(state, server, pos, be, breakingEntity, class_1799.field_8037))
                dropStack(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack);
        }
        // Minecraft puts the cell's fluid block state here, so a waterlogged block leaves water
        // behind and a break event plays. This code always leaves air and plays no event.
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    /** An item entity for stack at (x, y, z): recorded in droppedStacks. */
    public void dropStack(double x, double y, double z, class_1799 stack) {
        if (stack == null || stack.method_7960()) return;
        droppedStacks.add(new DroppedStack(stack, x, y, z));
    }

    /** updateListeners: hands the change to the host's client-sync hook (none until a client exists). */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        if (host.Game.blockUpdates != null) host.Game.blockUpdates.onUpdate(this, pos, oldState, newState, flags);
    }

    /** getTopY(heightmap, x, z) */
    @Override
    public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
        // The heightmap type is ignored; Minecraft samples the chunk's heightmap of that type.
        return getChunk(x >> 4, z >> 4).surfaceY(x, z);
    }

    /** getSpawnPos: above the grass at the origin */
    public class_2338 method_43126() {
        // A fixed position; Minecraft's World reads the spawn from its properties.
        return new class_2338(0, SURFACE_Y + 1, 0);
    }

    @Override
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return class_1972.plainsEntry();
    }

    // ---- ticking, time, misc ----

    /** getTime */
    public long method_8510() {
        return time;
    }

    /** Host: advances the world time by one tick. */
    public void tickTime() {
        time++;
    }

    /** Host: runs each block entity's ticker once (blocks of class_2343 with a ticker). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        for (class_2586 be : getBlockEntities()) {
            if (be.method_11015()) continue;
            class_2680 state = be.method_11010();
            if (!(state.method_26204() instanceof class_2343 provider)) continue;
            class_5558 ticker = provider.method_31645(this, state, (class_2591) be.getType());
            if (ticker != null) ticker.tick(this, be.method_11016(), state, be);
        }
    }

    /** isClient */
    public boolean method_8608() {
        return field_9236;
    }

    /** getRegistryKey */
    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    /** getRandom */
    public class_5819 method_8409() {
        return field_9229;
    }

    /** Sounds and particles played here, most recent last (the last 1000 of each). */
    public final List<class_3414> sounds = new ArrayList<>();
    public final List<class_2394> particles = new ArrayList<>();

    static <T> void record(List<T> list, T value) {
        list.add(value);
        if (list.size() > 1000) list.remove(0);
    }

    /** playSound: recorded, not played */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume,
            float pitch) {
        record(sounds, sound);
    }

    /** addParticle: recorded, not shown */
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        record(particles, particle);
    }

    // ---- raycast ----

    /**
     * Walks the cells crossed by the segment from..to in order and returns the first hit on a
     * block's outline shape (fluids count as full cells when includeFluids); a MISS result at
     * "to" when nothing is hit.
     */
    public class_3965 raycastBlocks(class_243 from, class_243 to, boolean includeFluids) {
        double x0 = from.field_1352, y0 = from.field_1351, z0 = from.field_1350;
        double dx = to.field_1352 - x0, dy = to.field_1351 - y0, dz = to.field_1350 - z0;
        int x = (int) Math.floor(x0), y = (int) Math.floor(y0), z = (int) Math.floor(z0);
        int ex = (int) Math.floor(to.field_1352), ey = (int) Math.floor(to.field_1351), ez = (int) Math.floor(to.field_1350);
        int sx = dx > 0 ? 1 : -1, sy = dy > 0 ? 1 : -1, sz = dz > 0 ? 1 : -1;
        double tdx = dx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx);
        double tdy = dy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy);
        double tdz = dz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double tmx = dx == 0 ? Double.MAX_VALUE : (dx > 0 ? (x + 1 - x0) : (x0 - x)) * tdx;
        double tmy = dy == 0 ? Double.MAX_VALUE : (dy > 0 ? (y + 1 - y0) : (y0 - y)) * tdy;
        double tmz = dz == 0 ? Double.MAX_VALUE : (dz > 0 ? (z + 1 - z0) : (z0 - z)) * tdz;
        class_3726 ctx = class_3726.absent();
        for (int steps = 0; steps < 1000; steps++) {
            class_2338 pos = new class_2338(x, y, z);
            if (method_24794(pos)) {
                class_2680 state = method_8320(pos);
                class_3965 hit = class_238.raycast(state.getOutlineShape(this, pos, ctx).getBoundingBoxes(), from, to, pos);
                if (hit == null && includeFluids && !state.method_26227().method_15769())
                    hit = class_238.raycast(List.of(new class_238(0, 0, 0, 1, 1, 1)), from, to, pos);
                if (hit != null) return hit;
            }
            if (x == ex && y == ey && z == ez) break;
            if (tmx <= tmy && tmx <= tmz) {
                if (tmx > 1) break;
                x += sx;
                tmx += tdx;
            } else if (tmy <= tmz) {
                if (tmy > 1) break;
                y += sy;
                tmy += tdy;
            } else {
                if (tmz > 1) break;
                z += sz;
                tmz += tdz;
            }
        }
        class_2350 side;
        double ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
        if (ax >= ay && ax >= az) side = dx > 0 ? class_2350.field_11039 : class_2350.field_11034;
        else if (ay >= az) side = dy > 0 ? class_2350.field_11033 : class_2350.field_11036;
        else side = dz > 0 ? class_2350.field_11043 : class_2350.field_11035;
        return class_3965.createMissed(to, side, class_2338.ofFloored(to.field_1352, to.field_1351, to.field_1350));
    }
}
