/*
 * A block that, when used, opens the HUB screen for the player on the server side; the client side
 * does nothing and returns the same result.
 */
package mashup;

import mashup.hub.HubServer;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/** Блок терминала: по нажатию открывает игроку экран HUB на сервере. */
public class TerminalBlock extends class_2248 {
    public TerminalBlock(class_4970.class_2251 settings) { super(settings); }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // Opens only on the server and only for a server player, so the client never calls
        // HubServer.
        if (!world.field_9236 && player instanceof class_3222 sp) HubServer.open(sp);
        return class_1269.field_5812;
    }
}
