// Stand-in for Minecraft's net.minecraft.world.Heightmap (intermediary class_2902).
package net.minecraft;

/** Per-chunk surface heights: the y above the highest non-air block of each column. */
public class class_2902 {
    private final int[] heights = new int[256];
    private final int bottomY;

    public class_2902(int bottomY) {
        this.bottomY = bottomY;
        java.util.Arrays.fill(heights, bottomY);
    }

    public int get(int x, int z) {
        return heights[z << 4 | x];
    }

    /** Keeps the column height after a block at (x, y, z) changed to state. */
    void onSet(class_2818 chunk, int x, int y, int z, class_2680 state) {
        int i = z << 4 | x;
        if (!state.method_26215()) {
            if (y + 1 > heights[i]) heights[i] = y + 1;
        } else if (y + 1 == heights[i]) {
            int h = y;
            while (h > bottomY && chunk.getBlockState(x, h - 1, z).method_26215()) h--;
            heights[i] = h;
        }
    }

    /** Heightmap.Type: both kinds count every non-air block in this host. */
    public enum class_2903 {
        /** WORLD_SURFACE */
        field_13202,
        /** WORLD_SURFACE_WG */
        field_13194
    }
}
