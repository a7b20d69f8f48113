// Stand-in for Minecraft's net.minecraft.particle.ParticleTypes (intermediary class_2398).
package net.minecraft;

/** The particle types the mod spawns (the host ignores particles). */
public class class_2398 {
    /** A particle type; a simple type is itself the effect. */
    public static class Type implements class_2394 {
    }

    public static final Type field_17430 = new Type();
    public static final Type field_11237 = new Type();
    public static final Type field_29644 = new Type();
    public static final Type field_11240 = new Type();
    public static final Type field_11205 = new Type();
    /** The block-state particle type (used with class_2388). */
    public static final Type field_11217 = new Type();
}
