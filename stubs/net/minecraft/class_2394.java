// Stand-in for Minecraft's net.minecraft.particle.ParticleEffect (intermediary class_2394).
package net.minecraft;

/** A particle to spawn; the host ignores particles. */
public interface class_2394 {
}
