// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem.
package com.mojang.blaze3d.systems;

/** No GPU here: state switches are no-ops. */
public final class RenderSystem {
    public static void enableDepthTest() {}
}
