// Stand-in for Minecraft's net.minecraft.particle.BlockStateParticleEffect (intermediary class_2388).
package net.minecraft;

public class class_2388 implements class_2394 {
    private final class_2398.Type type;
    private final class_2680 state;

    public class_2388(class_2398.Type type, class_2680 state) {
        this.type = type;
        this.state = state;
    }

    @Override
    public String toString() {
        return type + "[" + state + "]";
    }
}
