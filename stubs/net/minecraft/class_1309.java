// Stand-in for Minecraft's net.minecraft.entity.LivingEntity (intermediary class_1309).
package net.minecraft;

import java.util.UUID;

public class class_1309 extends class_1297 {
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;

    // Item use over ticks.
    private class_1268 activeHand;
    private class_1799 activeStack = class_1799.field_8037;
    private int useTimeLeft;

    public class_1309(class_1937 world, UUID uuid) {
        super(world, uuid);
    }

    private static boolean isMain(class_1268 hand) { return hand == class_1268.field_5808; }

    // ---- hands (players keep them in their inventory; see class_1657) ----
    public class_1799 method_6047() { return mainHand; }
    public class_1799 method_6079() { return offHand; }

    /** Host hook: store a hand stack. */
    protected void storeHand(boolean main, class_1799 stack) {
        if (main) mainHand = stack; else offHand = stack;
    }

    public class_1799 method_5998(class_1268 hand) {
        return isMain(hand) ? method_6047() : method_6079();
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        storeHand(isMain(hand), stack == null ? class_1799.field_8037 : stack);
    }

    // ---- item use ----
    /** Starts using the stack in that hand. */
    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || isUsingItem()) return;
        activeHand = hand;
        activeStack = stack;
        useTimeLeft = stack.method_7909().method_7881(stack, this);
    }

    public void method_6075() {
        activeHand = null;
        activeStack = class_1799.field_8037;
        useTimeLeft = 0;
    }

    public boolean isUsingItem() { return activeHand != null && !activeStack.method_7960(); }

    @Override
    public void tick() {
        super.tick();
        tickItemUse();
    }

    /** One tick of item use: usageTick with the remaining ticks, then count down. */
    protected void tickItemUse() {
        if (!isUsingItem()) return;
        class_1799 held = method_5998(activeHand);
        if (held != activeStack) {
            // A different stack is in the hand now: keep going only for the same item.
            if (held.method_7960() || !held.method_31574(activeStack.method_7909())) {
                method_6075();
                return;
            }
            activeStack = held;
        }
        class_1799 stack = activeStack;
        stack.method_7909().method_7852(method_37908(), this, stack, useTimeLeft);
        if (!isUsingItem() || activeStack != stack) return; // stopped inside usageTick
        // When the countdown reaches zero this stub only clears the item use; in Minecraft the
        // entity instead finishes using the item (finishUsing), so nothing is consumed here.
        if (--useTimeLeft <= 0) method_6075();
    }
}
