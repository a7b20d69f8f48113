// Stand-in for Minecraft's net.minecraft.client.network.ClientPlayNetworkHandler (intermediary class_634).
package net.minecraft;

/** The client's connection to the server (only passed to connection events here). */
public class class_634 {
}
