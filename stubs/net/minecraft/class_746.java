// Stand-in for Minecraft's net.minecraft.client.network.ClientPlayerEntity (intermediary class_746).
package net.minecraft;

import java.util.UUID;

/** The client's copy of the player: position, rotation, inventory and game mode follow the server's. */
public class class_746 extends class_1657 {
    public final class_310 client;

    public class_746(class_310 client, class_638 world, UUID uuid, String name) {
        super(world, uuid, name);
        this.client = client;
    }

    @Override
    public class_1934 getGameMode() {
        return client.field_1761 == null ? class_1934.field_9215 : client.field_1761.getGameMode();
    }

    /** sendMessage: printed and kept; an action-bar line also becomes the HUD's overlay message. */
    @Override
    public void method_7353(class_2561 text, boolean overlay) {
        super.method_7353(text, overlay);
        // The field is assigned directly, whereas Minecraft calls the HUD's setOverlayMessage,
        // which also restarts its display timer.
        if (overlay) client.field_1705.overlayMessage = text;
    }

    /** Host: closes the client menu only (no screen change, nothing sent). */
    public void dropMenu() {
        super.method_7346();
    }
}
