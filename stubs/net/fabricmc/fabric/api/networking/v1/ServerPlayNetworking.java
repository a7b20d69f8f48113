// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

/** Server-side payload receivers and sending; the transport is host.Network. */
public final class ServerPlayNetworking {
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

    /** Sends payload to the player's client (encoded and decoded by host.Network). */
    public static void send(class_3222 player, class_8710 payload) {
        host.Network.sendToClient(player, payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** What a receiver knows about the sender. */
    public interface Context {
        /**
         * Only player() here; Fabric's Context also gives server() and responseSender().
         */
        class_3222 player();
    }
}
