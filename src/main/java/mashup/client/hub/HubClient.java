/*
 * Keeps the client's copy of hub progress in static fields, which each State packet from the
 * server overwrites and a disconnect resets. The State handler can also open HubScreen, and send
 * posts an Action back to the server.
 */
package mashup.client.hub;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mashup.hub.HubPayloads;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

public final class HubClient {

   public static final Set<String> done = new HashSet<>();

   public static String active = "";

   public static int shipLeft;

   public static long shipAt;

   public static final Map<String, Integer> delivered = new HashMap<>();

   private HubClient() {}

   public static void init() {
      ClientPlayNetworking.registerGlobalReceiver(HubPayloads.State.ID, (payload, ctx) -> {
         // Cleared before refilling so that entries missing from the new packet do not linger.
         done.clear();
         done.addAll(payload.done());
         active = payload.active();
         shipLeft = payload.shipLeft();
         // Local time of receipt, kept beside shipLeft.
         shipAt = System.currentTimeMillis();
         delivered.clear();
         delivered.putAll(payload.delivered());
         class_310 mc = ctx.client();
         // Opens only when the packet asks and the screen isn't already showing, so later packets
         // just refresh the data.
         if (payload.open() && !(mc.field_1755 instanceof HubScreen))
            mc.method_1507(new HubScreen());
      });
      ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
         done.clear();
         active = ""; delivered.clear();
      });
   }

   public static void send(int kind, String milestone) {
      ClientPlayNetworking.send(new HubPayloads.Action(kind, milestone));
   }
}
