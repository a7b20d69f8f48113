// Stand-in for Minecraft's net.minecraft.world.BlockRenderView (intermediary class_1920).
package net.minecraft;

/**
 * Adds nothing; Minecraft's BlockRenderView adds light and color queries.
 */
public interface class_1920 extends class_1922 {
}
