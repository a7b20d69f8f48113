// Stand-in for Minecraft's net.minecraft.client.network.ClientPlayerInteractionManager (intermediary class_636).
package net.minecraft;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;

/**
 * The client's side of using, attacking and menu clicks: the Fabric callbacks and vanilla's
 * client-side prediction run here on the client world and player; the server's part goes through
 * host.Client (the "packets").
 */
public class class_636 {
    private final class_310 client;
    private class_1934 gameMode = class_1934.field_9215;

    public class_636(class_310 client) {
        this.client = client;
    }

    public class_1934 getGameMode() { return gameMode; }

    public void setGameMode(class_1934 mode) { this.gameMode = mode; }

    /** clickButton(syncId, buttonId): the button goes to the server menu. */
    public void method_2900(int syncId, int buttonId) {
        host.Client.clickButton(syncId, buttonId);
    }

    /** clickSlot(syncId, slot, button, action, player): the click goes to the server menu. */
    public void method_2906(int syncId, int slotId, int button, class_1703.ActionType actionType, class_1657 player) {
        // The player argument is ignored here. Minecraft first applies the click to the client's
        // open screen handler and then sends the stacks that changed.
        host.Client.clickSlot(syncId, slotId, button, actionType);
    }

    /** Tells the server the hotbar slot the client selected. */
    public void syncSelectedSlot() {
        host.Client.selectSlot(client.field_1724.method_31548().selectedSlot);
    }

    /**
     * Use on a block: UseBlockCallback on the client (a SUCCESS is still sent to the server, any other
     * non-PASS result stops here); else the vanilla rule on the client world (a sneaking player holding
     * anything skips the block), then the server does its own use. Returns the client's result.
     */
    public class_1269 interactBlock(class_746 player, class_1268 hand, class_3965 hit) {
        // Unlike Minecraft, syncSelectedSlot is not called first and gameMode is never read, so a
        // spectator is not limited to opening menus.
        class_638 world = client.field_1687;
        class_1269 event = UseBlockCallback.EVENT.invoker().interact(player, world, hand, hit);
        if (event != class_1269.field_5811) {
            if (event == class_1269.field_5812) host.Client.useBlockOnServer(hand, hit);
            return event;
        }
        class_1269 result = class_3225.useOnBlock(player, world, player.method_5998(hand), hand, hit);
        host.Client.useBlockOnServer(hand, hit);
        return result;
    }

    /**
     * Use of the held item: UseItemCallback on the client (non-PASS stops, a SUCCESS still reaches
     * the server); else the item's use on the client, then the server's own use. Returns the client's result.
     */
    public class_1269 interactItem(class_746 player, class_1268 hand) {
        // Minecraft again syncs the selected slot first and gives a spectator PASS.
        class_638 world = client.field_1687;
        class_1271<class_1799> event = UseItemCallback.EVENT.invoker().interact(player, world, hand);
        if (event.getResult() != class_1269.field_5811) {
            if (event.getResult() == class_1269.field_5812) host.Client.useItemOnServer(hand);
            return event.getResult();
        }
        class_1799 stack = player.method_5998(hand);
        class_1269 result = class_1269.field_5811;
        if (!stack.method_7960() && !player.method_7357().isCoolingDown(stack.method_7909())) {
            class_1271<class_1799> used = stack.method_7909().method_7836(world, player, hand);
            if (used.getValue() != stack) player.method_6122(hand, used.getValue());
            result = used.getResult();
        }
        host.Client.useItemOnServer(hand);
        return result;
    }

    /** Attack on a block: AttackBlockCallback on the client (non-PASS stops), else the server breaks it. */
    public boolean attackBlock(class_2338 pos, class_2350 side) {
        class_1269 event = AttackBlockCallback.EVENT.invoker().interact(client.field_1724, client.field_1687,
                class_1268.field_5808, pos, side);
        // Any non-PASS result gives false here, whereas Fabric's own hook returns true for SUCCESS
        // and still sends an accepted attack to the server.
        if (event != class_1269.field_5811) return false;
        return host.Client.breakBlockOnServer(pos, side);
    }
}
