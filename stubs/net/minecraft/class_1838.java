// Stand-in for Minecraft's net.minecraft.item.ItemUsageContext (intermediary class_1838).
package net.minecraft;

/**
 * Only the five fields and their getters exist. Minecraft's ItemUsageContext also offers the hit
 * side, the hit position and a sneak check, which are absent here.
 */
public class class_1838 {
    private final class_1937 world;
    private final class_1657 player;
    private final class_1268 hand;
    private final class_1799 stack;
    private final class_3965 hit;

    public class_1838(class_1657 player, class_1268 hand, class_3965 hit) {
        this(player.method_37908(), player, hand, player.method_5998(hand), hit);
    }

    public class_1838(class_1937 world, class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        this.world = world;
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.hit = hit;
    }

    /** getBlockPos: the clicked block. */
    public class_2338 method_8037() {
        return hit.method_17777();
    }

    /** getPlayer */
    public class_1657 method_8036() {
        return player;
    }

    /** getWorld */
    public class_1937 method_8045() {
        return world;
    }

    /** getHorizontalPlayerFacing: from the player's yaw; NORTH without a player. */
    public class_2350 method_8042() {
        return player == null ? class_2350.field_11043 : player.method_5735();
    }

    public class_1799 getStack() {
        return stack;
    }

    public class_1268 getHand() {
        return hand;
    }

    protected class_3965 getHitResult() {
        return hit;
    }
}
