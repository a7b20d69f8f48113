// Stand-in for Minecraft's net.minecraft.server.network.ServerPlayerEntity (intermediary class_3222).
package net.minecraft;

import java.util.OptionalInt;
import java.util.UUID;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    /** interactionManager */
    public final class_3225 field_13974;
    /** The opening data of the open extended menu (null otherwise), for the host to send through the type's codec. */
    public Object screenOpeningData;
    private int syncIdCounter;

    public class_3222(MinecraftServer server, class_3218 world, UUID uuid, String name) {
        super(world, uuid, name);
        this.field_13974 = new class_3225(this);
    }

    /** getServerWorld */
    public class_3218 method_51469() { return (class_3218) method_37908(); }

    @Override
    public class_1934 getGameMode() { return field_13974.method_14257(); }

    /** openHandledScreen: closes the open menu, builds the new one with a fresh sync id and tells the host. */
    @Override
    public OptionalInt method_17355(class_3908 factory) {
        if (factory == null) return OptionalInt.empty();
        // In this stub a null handler means no menu is open. In Minecraft the player's own
        // inventory handler fills that role, and only a different handler is closed before a new
        // one opens.
        if (currentScreenHandler != null) method_7346();
        syncIdCounter = syncIdCounter % 100 + 1;
        class_1703 menu = factory.createMenu(syncIdCounter, method_31548(), this);
        if (menu == null) return OptionalInt.empty();
        screenOpeningData = factory instanceof ExtendedScreenHandlerFactory<?> ext
                ? ext.getScreenOpeningData(this) : null;
        currentScreenHandler = menu;
        host.Game.onScreenOpened(this, menu, factory);
        return OptionalInt.of(menu.field_7763);
    }

    @Override
    public void method_7346() {
        boolean open = currentScreenHandler != null;
        super.method_7346();
        screenOpeningData = null;
        if (open) host.Game.onScreenClosed(this);
    }

    /** Server tick: item use and cooldowns, then the open menu's updates and its canUse check. */
    @Override
    public void tick() {
        super.tick();
        if (currentScreenHandler != null) {
            currentScreenHandler.method_7623();
            if (currentScreenHandler != null && !currentScreenHandler.method_7597(this)) method_7346();
        }
    }
}
