// Stand-in for Minecraft's net.minecraft.world.chunk.ChunkManager (intermediary class_2802).
package net.minecraft;

public class class_2802 {
    protected final class_1937 world;

    public class_2802(class_1937 world) {
        this.world = world;
    }

    /** getWorldChunk: the chunk if it is loaded, else null (never generates) */
    public class_2818 method_21730(int chunkX, int chunkZ) {
        return world.getLoadedChunk(chunkX, chunkZ);
    }
}
