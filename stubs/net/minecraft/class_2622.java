// Stand-in for Minecraft's net.minecraft.network.packet.s2c.play.BlockEntityUpdateS2CPacket (intermediary class_2622).
package net.minecraft;

/** Carries a block entity's update NBT, taken when the packet is made; the host applies it to the client copy. */
public class class_2622 implements class_2596<class_2602> {
    /**
     * Unlike Minecraft's packet, this one keeps no position or block entity type.
     */
    private final class_2487 nbt;

    private class_2622(class_2487 nbt) {
        this.nbt = nbt;
    }

    /** create: with the block entity's toInitialChunkDataNbt. */
    public static class_2622 method_38585(class_2586 blockEntity) {
        // The stand-in's NBT encoders need no registry lookup, so none is passed.
        return new class_2622(blockEntity.method_16887(null));
    }

    public class_2487 getNbt() { return nbt; }
}
