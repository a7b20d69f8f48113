// Stand-in for Minecraft's net.minecraft.client.render.LightmapTextureManager (intermediary class_765).
package net.minecraft;

public final class class_765 {
    /** pack(blockLight, skyLight): block << 4 | sky << 20 (0..15 each). */
    public static int method_23687(int block, int sky) {
        return block << 4 | sky << 20;
    }
}
