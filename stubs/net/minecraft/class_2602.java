// Stand-in for Minecraft's net.minecraft.network.listener.ClientPlayPacketListener (intermediary class_2602).
package net.minecraft;

/**
 * Empty here, while Minecraft's listener declares a handler for each packet.
 */
public interface class_2602 {
}
