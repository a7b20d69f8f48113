// Stand-in for Fabric API's net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType.
package net.fabricmc.fabric.api.screenhandler.v1;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_3917;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** A menu type whose client copy is built from opening data decoded with the codec. */
public class ExtendedScreenHandlerType<T extends class_1703, D> extends class_3917<T> {
    public interface ExtendedFactory<T extends class_1703, D> {
        T create(int syncId, class_1661 inventory, D data);
    }

    private final ExtendedFactory<T, D> factory;
    private final class_9139<? super class_9129, D> packetCodec;

    public ExtendedScreenHandlerType(ExtendedFactory<T, D> factory, class_9139<? super class_9129, D> packetCodec) {
        super((syncId, inv) -> {
            throw new UnsupportedOperationException("Use ExtendedScreenHandlerType.create(syncId, inventory, data)");
        });
        this.factory = factory;
        this.packetCodec = packetCodec;
    }

    /** Client side: the menu for the decoded opening data. */
    public T create(int syncId, class_1661 inventory, D data) {
        return factory.create(syncId, inventory, data);
    }

    public class_9139<? super class_9129, D> getPacketCodec() {
        return packetCodec;
    }
}
