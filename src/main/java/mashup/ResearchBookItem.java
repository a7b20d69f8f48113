/*
 * Item whose use action opens the hub through HubServer.open for a class_3222 user when field_9236
 * is false.
 */
package mashup;

import mashup.hub.HubServer;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

/** Right-click opens the hub for the player on the server side. */
public class ResearchBookItem extends class_1792 {
    public ResearchBookItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        if (!world.field_9236 && user instanceof class_3222 sp) {
            HubServer.open(sp);
        }
        // Returns the stack from the used hand on every path, including when nothing was opened.
        return class_1271.method_29237(user.method_5998(hand), world.method_8608());
    }
}
