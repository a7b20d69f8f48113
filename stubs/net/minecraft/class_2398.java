// Stand-in for Minecraft's net.minecraft.particle.ParticleTypes (intermediary class_2398).
package net.minecraft;

/**
 * The particle types the mod spawns. Their vanilla ids are not in the mapping files, so each is
 * named by its intermediary field; the host only records them.
 */
public class class_2398 {
    /** A particle type; a simple type is itself the effect. */
    public static class Type implements class_2394 {
        public final String name;

        Type(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static final Type field_17430 = new Type("field_17430");
    public static final Type field_11237 = new Type("field_11237");
    public static final Type field_29644 = new Type("field_29644");
    public static final Type field_11240 = new Type("field_11240");
    public static final Type field_11205 = new Type("field_11205");
    /** The block-state particle type (used with class_2388). */
    public static final Type field_11217 = new Type("field_11217");
}
