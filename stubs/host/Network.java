// Host (stand-in for Fabric Loader / the game): the payload transport, all in one process.
package host;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Every payload is encoded with its registered codec into bytes and decoded again before the
 * receiver gets it, so the codecs really run.
 */
public final class Network {
    /** The client side's receiver of S2C payloads (set by host.Client); null: only kept in sentToClient. */
    public static BiConsumer<class_3222, class_8710> clientReceiver;
    /** Every S2C payload sent (decoded), most recent last (trimmed to the last 1000). */
    public static final List<class_8710> sentToClient = new ArrayList<>();

    /** Server to client: encode/decode with the S2C codec, then hand to the client receiver. */
    public static void sendToClient(class_3222 player, class_8710 payload) {
        class_8710 decoded = roundTrip(PayloadTypeRegistry.playS2C(), payload, "S2C");
        sentToClient.add(decoded);
        if (sentToClient.size() > 1000) sentToClient.remove(0);
        if (clientReceiver != null) clientReceiver.accept(player, decoded);
    }

    /** Client to server: encode/decode with the C2S codec, then run the server receiver as player. */
    public static void sendToServer(class_3222 player, class_8710 payload) {
        class_8710 decoded = roundTrip(PayloadTypeRegistry.playC2S(), payload, "C2S");
        // The server receiver runs at once on the caller's thread, before sendToServer returns,
        // unlike the game, where a sent packet is handled later on the receiving side.
        deliver(player, decoded);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.PlayPayloadHandler handler = ServerPlayNetworking.getReceiver(payload.method_56479());
        if (handler == null) throw new IllegalStateException("No server receiver for payload " + payload.method_56479());
        handler.receive(payload, (ServerPlayNetworking.Context) () -> player);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static class_8710 roundTrip(PayloadTypeRegistry<class_9129> registry, class_8710 payload, String side) {
        class_9139 codec = registry.getCodec(payload.method_56479());
        if (codec == null) throw new IllegalStateException("Payload type " + payload.method_56479() + " is not registered for " + side);
        class_9129 out = new class_9129();
        codec.encode(out, payload);
        class_9129 in = new class_9129(out.toByteArray());
        class_8710 decoded = (class_8710) codec.decode(in);
        if (in.readableBytes() > 0)
            throw new IllegalStateException("Payload " + payload.method_56479() + " was larger than expected: "
                    + in.readableBytes() + " bytes extra");
        return decoded;
    }
}
