// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.PacketSender.
package net.fabricmc.fabric.api.networking.v1;

/** Sends payloads to the other side; nothing of it is called by the mod, it is only passed along. */
public interface PacketSender {
}
