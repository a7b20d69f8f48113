// Stand-in for Minecraft's net.minecraft.client.texture.SpriteAtlasTexture (intermediary class_1059).
package net.minecraft;

public final class class_1059 {
    /** BLOCK_ATLAS_TEXTURE */
    public static final class_2960 field_5275 = class_2960.method_60655("minecraft", "textures/atlas/blocks.png");
}
