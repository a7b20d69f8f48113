// Stand-in for Minecraft's net.minecraft.client.render.RenderTickCounter (intermediary class_9779).
package net.minecraft;

public interface class_9779 {
    /** getTickDelta(ignoreFreeze): the fraction of a tick since the last one. */
    float method_60637(boolean ignoreFreeze);

    /** A counter with a fixed tick delta. */
    static class_9779 fixed(float tickDelta) {
        return ignoreFreeze -> tickDelta;
    }
}
