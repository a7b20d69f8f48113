// Stand-in for Minecraft's net.minecraft.world.WorldAccess (intermediary class_1936).
package net.minecraft;

/**
 * Empty; Minecraft's WorldAccess adds scheduled ticks, world events and more.
 */
public interface class_1936 extends class_4538, class_1945 {
}
