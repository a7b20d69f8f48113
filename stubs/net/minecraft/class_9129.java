// Stand-in for Minecraft's net.minecraft.network.RegistryByteBuf (intermediary class_9129).
package net.minecraft;

/** A packet buffer that also carries the registry lookup (here the host's static one). */
public class class_9129 extends class_2540 {
    public class_9129() {
        super();
    }

    public class_9129(byte[] bytes) {
        super(bytes);
    }
}
