// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_9779;

/** What a world render event listener gets for the frame. */
public interface WorldRenderContext {
    /** The pose stack of the world pass (identity: listeners translate by -camera pos themselves). */
    class_4587 matrixStack();

    /** The buffers of the pass; null where none are available. */
    class_4597 consumers();

    /**
     * Fabric's context also has world() and more; only four here.
     */
    class_4184 camera();

    class_9779 tickCounter();
}
