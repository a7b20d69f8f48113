// Stand-in for Minecraft's net.minecraft.client.gui.hud.InGameHud (intermediary class_329).
package net.minecraft;

/** The in-game HUD's action-bar line: kept, and printed when it changes. */
public class class_329 {
    /** The action-bar text shown now, or null. */
    public class_2561 overlayMessage;

    /** setOverlayMessage(text, tinted) */
    public void method_1758(class_2561 message, boolean tinted) {
        String before = overlayMessage == null ? null : overlayMessage.getString();
        // Unlike Minecraft's HUD, this stub keeps neither the tint flag nor the limited display
        // time.
        overlayMessage = message;
        if (message != null && !message.getString().equals(before)) System.out.println("[overlay] " + message.getString());
    }
}
