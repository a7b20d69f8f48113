// Stand-in for Minecraft's net.minecraft.network.packet.Packet (intermediary class_2596).
package net.minecraft;

/**
 * Empty here, while Minecraft's Packet declares methods such as apply.
 */
public interface class_2596<T> {
}
