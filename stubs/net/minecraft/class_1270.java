// Stand-in for Minecraft's net.minecraft.screen.ScreenHandlerFactory (intermediary class_1270).
package net.minecraft;

public interface class_1270 {
    /** Builds the server menu for a player (null: nothing opens). */
    class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player);
}
