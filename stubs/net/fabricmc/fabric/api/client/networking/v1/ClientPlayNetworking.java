// Stand-in for Fabric API's net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

/** Client-side payload receivers and sending; the transport is host.Network. */
public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    /** Registers the receiver for id; false if one is already registered. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id,
            PlayPayloadHandler<T> handler) {
        if (RECEIVERS.containsKey(id)) return false;
        RECEIVERS.put(id, handler);
        return true;
    }

    /** Host: the receiver registered for id, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> PlayPayloadHandler<T> getReceiver(class_8710.class_9154<T> id) {
        return (PlayPayloadHandler<T>) RECEIVERS.get(id);
    }

    /** Whether the server takes this payload: in play, a C2S type with a server receiver. */
    public static boolean canSend(class_8710.class_9154<?> id) {
        class_310 client = class_310.method_1551();
        return client != null && client.field_1724 != null
                && PayloadTypeRegistry.playC2S().getCodec(id) != null && ServerPlayNetworking.getReceiver(id) != null;
    }

    /** Sends payload to the server (encoded and decoded by host.Network). */
    public static void send(class_8710 payload) {
        host.Client.sendToServer(payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** What a receiver can reach. */
    public interface Context {
        /**
         * Only client() is offered here; Fabric's Context also gives player() and
         * responseSender().
         */
        class_310 client();
    }
}
