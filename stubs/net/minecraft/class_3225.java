// Stand-in for Minecraft's net.minecraft.server.network.ServerPlayerInteractionManager (intermediary class_3225).
package net.minecraft;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;

/** The player's game mode and vanilla's use/break rules. */
public class class_3225 {
    private final class_3222 player;
    private class_1934 gameMode = class_1934.field_9215;

    public class_3225(class_3222 player) {
        this.player = player;
    }

    /** getGameMode */
    public class_1934 method_14257() { return gameMode; }

    public void setGameMode(class_1934 mode) { this.gameMode = mode; }

    /**
     * Right click on a block: UseBlockCallback, then (unless sneaking with anything in a hand) the
     * block's onUseWithItem and, for the main hand, onUse; then the item's useOnBlock.
     */
    public class_1269 interactBlock(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        class_1269 event = UseBlockCallback.EVENT.invoker().interact(player, world, hand, hit);
        if (event != class_1269.field_5811) return event;
        return useOnBlock(player, world, stack, hand, hit);
    }

    /** Vanilla's use on a block, after the callback, on either side (the client's copy uses it too). */
    static class_1269 useOnBlock(class_1657 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        class_2338 pos = hit.method_17777();
        class_2680 state = world.method_8320(pos);
        boolean holding = !player.method_6047().method_7960() || !player.method_6079().method_7960();
        boolean skipBlock = player.method_5715() && holding;
        if (!skipBlock) {
            class_2248 block = state.method_26204();
            class_9062 itemResult = block.method_55765(stack, state, world, pos, player, hand, hit);
            if (itemResult.isAccepted()) return itemResult.method_55645();
            if (itemResult == class_9062.field_47731 && hand == class_1268.field_5808) {
                class_1269 result = block.method_55766(state, world, pos, player, hit);
                if (result.method_23665()) return result;
            }
        }
        if (stack.method_7960() || player.method_7357().isCoolingDown(stack.method_7909())) return class_1269.field_5811;
        class_1838 context = new class_1838(player, hand, hit);
        if (player.method_7337()) {
            // Creative keeps the count.
            int count = stack.method_7947();
            class_1269 result = stack.method_7981(context);
            stack.method_7939(count);
            return result;
        }
        return stack.method_7981(context);
    }

    /** Right click in the air: UseItemCallback, then the item's use; the returned stack goes to the hand. */
    public class_1271<class_1799> interactItem(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand) {
        class_1271<class_1799> event = UseItemCallback.EVENT.invoker().interact(player, world, hand);
        if (event.getResult() != class_1269.field_5811) return event;
        if (stack.method_7960() || player.method_7357().isCoolingDown(stack.method_7909())) {
            return class_1271.method_22430(stack);
        }
        // In this stub a creative player's stack shrinks or changes as in survival. Minecraft's
        // interactItem restores a creative player's count, and the damage of a damageable item,
        // after use.
        class_1271<class_1799> result = stack.method_7909().method_7836(world, player, hand);
        if (result.getValue() != stack) player.method_6122(hand, result.getValue());
        return result;
    }

    /**
     * Left click on a block: AttackBlockCallback, then the block breaks at once (creative: no drops;
     * survival: with drops into the world, never a block of negative hardness such as bedrock;
     * adventure: nothing).
     */
    public boolean tryBreakBlock(class_2338 pos, class_2350 side) {
        class_3218 world = player.method_51469();
        class_1269 event = AttackBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, pos, side);
        if (event != class_1269.field_5811) return false;
        class_2680 state = world.method_8320(pos);
        // In this stub adventure mode never breaks a block. Minecraft lets an adventure player
        // break blocks that the held item's can-break rules allow.
        if (state.method_26215() || gameMode == class_1934.field_9216) return false;
        boolean creative = player.method_7337();
        if (!creative && state.method_26214(world, pos) < 0) return false;
        state.method_26204().method_9576(world, pos, state, player);
        // In this stub drops come from breakBlock, which has no tool. Minecraft passes the held
        // tool to the block's afterBreak, so tool-dependent loot such as silk touch or fortune
        // applies there and not here.
        return world.method_8651(pos, !creative, player);
    }
}
