// Stand-in for Minecraft's net.minecraft.world.chunk.WorldChunk (intermediary class_2818).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** One 16-wide column of a world: sections, block entities by position, the surface heightmap. */
public class class_2818 extends class_2791 {
    public final class_1937 world;
    public final int chunkX, chunkZ;
    final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    final class_2902 heightmap;
    /** Set once the world has run its features (worldgen) for this chunk. */
    public boolean featuresDone;

    public class_2818(class_1937 world, int chunkX, int chunkZ) {
        super((world.method_31600() - world.method_31607()) >> 4);
        this.world = world;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
        this.heightmap = new class_2902(world.method_31607());
    }

    /** getBlockEntities (live map) */
    public Map<class_2338, class_2586> method_12214() {
        return blockEntities;
    }

    public class_2680 getBlockState(int x, int y, int z) {
        // A y outside the world's height range throws ArrayIndexOutOfBoundsException here, where
        // Minecraft's chunk returns air.
        class_2826 s = sections[(y - world.method_31607()) >> 4];
        return s.method_12254(x & 15, y & 15, z & 15);
    }

    /** Plain host setter without any block logic; keeps the heightmap; returns the old state. */
    public class_2680 setRawState(int x, int y, int z, class_2680 state) {
        class_2826 s = sections[(y - world.method_31607()) >> 4];
        class_2680 old = s.setBlockState(x & 15, y & 15, z & 15, state);
        if (old != state) heightmap.onSet(this, x & 15, y, z & 15, state);
        return old;
    }

    /** The y above the highest non-air block of the column (local x, z). */
    public int surfaceY(int x, int z) {
        return heightmap.get(x & 15, z & 15);
    }
}
