// Stand-in for Minecraft's net.minecraft.client.render.OverlayTexture (intermediary class_4608).
package net.minecraft;

public final class class_4608 {
    /** packUv(u, v): u | v << 16. */
    public static int packUv(int u, int v) { return u | v << 16; }

    /** DEFAULT_UV: no hurt flash, no white flash. */
    public static final int field_21444 = packUv(0, 10);
}
