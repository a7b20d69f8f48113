// Stand-in for Minecraft's net.minecraft.particle.BlockStateParticleEffect (intermediary class_2388).
package net.minecraft;

public class class_2388 implements class_2394 {
    /**
     * Both arguments are dropped here; Minecraft's class keeps the type and the block state.
     */
    public class_2388(class_2398.Type type, class_2680 state) {
    }
}
