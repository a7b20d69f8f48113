// Stand-in for Minecraft's net.minecraft.client.world.ClientWorld (intermediary class_638).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The client's world: block states read through to the server world's loaded chunks (the same
 * instances; air where the server has no chunk), with its own block entities made from the server's
 * block entities' NBT (chunk data when they appear, then their update packets).
 */
public class class_638 extends class_1937 {
    private final class_1937 server;
    private final Map<Long, ClientChunk> views = new HashMap<>();
    private final ClientChunk empty;
    /** Block states set on the client only (prediction), until the server's state is seen again. */
    private final Map<class_2338, class_2680> predicted = new HashMap<>();

    public class_638(class_1937 server) {
        super(server.method_27983(), true, 0L);
        this.server = server;
        this.empty = new ClientChunk(this, null, 0, 0);
    }

    /** A client chunk: the server chunk's sections, the client's block entities. */
    static final class ClientChunk extends class_2818 {
        private final class_2818 serverChunk;

        ClientChunk(class_638 world, class_2818 serverChunk, int cx, int cz) {
            super(world, cx, cz);
            this.serverChunk = serverChunk;
        }

        @Override
        public class_2680 getBlockState(int x, int y, int z) {
            class_2680 p = ((class_638) world).predicted.get(new class_2338(x, y, z));
            if (p != null) return p;
            return serverChunk == null ? class_2246.field_10124.method_9564() : serverChunk.getBlockState(x, y, z);
        }

        @Override
        public class_2680 setRawState(int x, int y, int z, class_2680 state) {
            class_2680 old = getBlockState(x, y, z);
            // Unlike Minecraft's ClientWorld, which writes into its own copy of the chunk
            // sections, a client-side set only records an override keyed by position. The shared
            // server sections are never written, and on the air chunk the write is dropped.
            if (serverChunk != null) ((class_638) world).predicted.put(new class_2338(x, y, z), state);
            return old;
        }

        @Override
        public class_2826[] method_12006() {
            return serverChunk == null ? super.method_12006() : serverChunk.method_12006();
        }

        @Override
        public int surfaceY(int x, int z) {
            return serverChunk == null ? world.method_31607() : serverChunk.surfaceY(x, z);
        }
    }

    private static long key(int cx, int cz) {
        return ((long) cx << 32) ^ (cz & 0xffffffffL);
    }

    /** getChunkManager: getWorldChunk gives null for chunks the server has not loaded. */
    public class_2802 method_2935() {
        return getChunkManager();
    }

    @Override
    public class_2818 getLoadedChunk(int cx, int cz) {
        class_2818 serverChunk = server.getLoadedChunk(cx, cz);
        if (serverChunk == null) return null;
        return views.computeIfAbsent(key(cx, cz), k -> new ClientChunk(this, serverChunk, cx, cz));
    }

    @Override
    public Iterable<class_2818> getLoadedChunks() {
        List<class_2818> out = new ArrayList<>();
        for (class_2818 c : server.getLoadedChunks()) out.add(getLoadedChunk(c.chunkX, c.chunkZ));
        return out;
    }

    /** The chunk the server has loaded there, or an empty (air) chunk; never generates. */
    @Override
    public class_2818 getChunk(int cx, int cz) {
        class_2818 c = getLoadedChunk(cx, cz);
        return c == null ? empty : c;
    }

    @Override
    public boolean method_8393(int chunkX, int chunkZ) {
        return server.getLoadedChunk(chunkX, chunkZ) != null;
    }

    @Override
    public List<class_2586> getBlockEntities() {
        List<class_2586> out = new ArrayList<>();
        for (ClientChunk c : views.values()) out.addAll(c.blockEntities.values());
        return out;
    }

    /** getTime: the server's. */
    @Override
    public long method_8510() {
        // The time is read from the server world on every call, whereas Minecraft's client keeps
        // its own time, set by the server's time packets and advanced each tick.
        return server.method_8510();
    }

    // ---- sync from the server (host) ----

    /**
     * Brings the block entity at pos in line with the server's: removed when the server has none,
     * made anew (type.instantiate, the chunk-data NBT, setWorld) when there is none of its type, else
     * kept with its cached state following. With update, the server block entity's update packet NBT
     * is read into it.
     */
    public void syncBlockEntity(class_2338 pos, boolean update) {
        pos = pos.method_10062();
        predicted.remove(pos);
        class_2818 serverChunk = server.getLoadedChunk(pos.method_10263() >> 4, pos.method_10260() >> 4);
        class_2586 sbe = serverChunk == null ? null : serverChunk.method_12214().get(pos);
        class_2586 cbe = serverChunk == null ? null : getChunk(pos).blockEntities.get(pos);
        class_7225.class_7874 lookup = class_7923.WRAPPER_LOOKUP;
        if (sbe == null || sbe.method_11015()) {
            if (cbe != null) removeBlockEntity(pos);
            return;
        }
        class_2680 state = method_8320(pos);
        if (cbe == null || cbe.getType() != sbe.getType()) {
            cbe = sbe.getType().instantiate(pos, state);
            cbe.readFrom(sbe.method_16887(lookup), lookup);
            addBlockEntity(cbe);
        } else if (cbe.method_11010() != state) {
            cbe.method_31664(state);
        }
        if (update && sbe.method_38235() instanceof class_2622 packet && !packet.getNbt().isEmpty())
            cbe.readFrom(packet.getNbt(), lookup);
    }

    /** Every server block entity of the loaded chunks gets its client copy; copies of gone ones go. */
    public void syncBlockEntities() {
        for (class_2818 c : server.getLoadedChunks())
            for (class_2338 pos : new ArrayList<>(c.method_12214().keySet())) syncBlockEntity(pos, false);
        for (class_2586 cbe : getBlockEntities()) {
            class_2338 pos = cbe.method_11016();
            class_2818 serverChunk = server.getLoadedChunk(pos.method_10263() >> 4, pos.method_10260() >> 4);
            if (serverChunk == null || serverChunk.method_12214().get(pos) == null) syncBlockEntity(pos, false);
        }
        if (!predicted.isEmpty()) clearPredictions();
    }

    /** Drops the client-only block states (the server's answer replaces them). */
    public void clearPredictions() {
        for (class_2338 pos : new ArrayList<>(predicted.keySet())) syncBlockEntity(pos, false);
        predicted.clear();
    }
}
