// Stand-in for Minecraft's net.minecraft.screen.ScreenHandler (intermediary class_1703).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A menu: slots, synced int properties, a cursor stack, clicks and buttons. */
public abstract class class_1703 {
    /** Click kinds for onSlotClick. */
    public enum ActionType { PICKUP, QUICK_MOVE }

    /** Slot index for a click outside the menu (drops the cursor stack). */
    public static final int OUTSIDE = -999;

    /**
     * Only pickup and quick-move clicks exist here; Minecraft's ScreenHandler also handles swap,
     * clone, throw, quick-craft and pickup-all clicks, and sends slot and property changes to its
     * listeners itself.
     */
    private final class_3917<?> type;
    /** syncId */
    public final int field_7763;
    /** slots */
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    /** Tracked properties, in registration order (the host copies them to the client copy). */
    public final List<class_3915> properties = new ArrayList<>();
    private class_1799 cursorStack = class_1799.field_8037;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    public class_3917<?> getType() { return type; }

    /** addSlot */
    protected class_1735 method_7621(class_1735 slot) {
        slot.id = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    /** addProperty */
    protected class_3915 method_17362(class_3915 property) {
        properties.add(property);
        return property;
    }

    /** addProperties: one property per delegate index. */
    protected void method_17360(class_3913 delegate) {
        for (int i = 0; i < delegate.method_17389(); i++) method_17362(class_3915.of(delegate, i));
    }

    /** canUse */
    public abstract boolean method_7597(class_1657 player);

    /** quickMove (shift-click) */
    public abstract class_1799 method_7601(class_1657 player, int slot);

    /** onButtonClick */
    public boolean method_7604(class_1657 player, int id) { return false; }

    /** sendContentUpdates: nothing to do here; the host copies slots and properties to the client copy. */
    public void method_7623() { }

    public class_1799 getCursorStack() { return cursorStack; }

    public void setCursorStack(class_1799 stack) { cursorStack = stack == null ? class_1799.field_8037 : stack; }

    /** The menu closes: the cursor stack goes back to the player. */
    public void onClosed(class_1657 player) {
        if (!cursorStack.method_7960()) {
            player.method_31548().method_7398(cursorStack);
            cursorStack = class_1799.field_8037;
        }
    }

    /**
     * insertItem: moves the stack into slots start..end-1 (backwards when fromLast), first onto stacks
     * of the same item, then into empty slots, within each slot's max count and canInsert.
     */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        if (stack.method_7914() > 1) {
            int i = fromLast ? end - 1 : start;
            while (!stack.method_7960() && (fromLast ? i >= start : i < end)) {
                class_1735 slot = field_7761.get(i);
                class_1799 here = slot.method_7677();
                if (!here.method_7960() && class_1799.areItemsAndComponentsEqual(stack, here) && slot.method_7680(stack)) {
                    int max = slot.getMaxItemCount(here);
                    int n = Math.min(stack.method_7947(), max - here.method_7947());
                    if (n > 0) {
                        here.method_7933(n);
                        stack.method_7934(n);
                        slot.method_7668();
                        moved = true;
                    }
                }
                i += fromLast ? -1 : 1;
            }
        }
        if (!stack.method_7960()) {
            int i = fromLast ? end - 1 : start;
            while (fromLast ? i >= start : i < end) {
                class_1735 slot = field_7761.get(i);
                if (slot.method_7677().method_7960() && slot.method_7680(stack)) {
                    int n = Math.min(stack.method_7947(), slot.getMaxItemCount(stack));
                    slot.method_53512(stack.method_7971(n));
                    moved = true;
                    break;
                }
                i += fromLast ? -1 : 1;
            }
        }
        return moved;
    }

    /**
     * A click on a slot (button 0 left, 1 right). PICKUP moves stacks between the slot and the
     * cursor; QUICK_MOVE repeats quickMove while it moves the same item.
     */
    public void onSlotClick(int slotIndex, int button, ActionType actionType, class_1657 player) {
        if (actionType == ActionType.QUICK_MOVE) {
            if (slotIndex < 0 || slotIndex >= field_7761.size()) return;
            class_1735 slot = field_7761.get(slotIndex);
            if (!slot.method_7682() || !slot.canTakeItems(player)) return;
            // The loop stops after at most 1000 quick moves; Minecraft's loop has no cap and runs
            // until quickMove returns empty or a different item.
            for (int guard = 0; guard < 1000; guard++) {
                class_1799 moved = method_7601(player, slotIndex);
                if (moved.method_7960() || !class_1799.areItemsEqual(slot.method_7677(), moved)) break;
            }
            return;
        }
        if (slotIndex == OUTSIDE) {
            if (!cursorStack.method_7960()) {
                class_1799 drop = button == 0 ? cursorStack.method_7971(cursorStack.method_7947()) : cursorStack.method_7971(1);
                class_1264.method_5449(player.method_37908(), player.method_23317(), player.getY() + player.getEyeHeight() - 0.3,
                        player.method_23321(), drop);
                if (cursorStack.method_7960()) cursorStack = class_1799.field_8037;
            }
            return;
        }
        if (slotIndex < 0 || slotIndex >= field_7761.size()) return;
        class_1735 slot = field_7761.get(slotIndex);
        if (!slot.method_7682()) return;
        class_1799 here = slot.method_7677();
        class_1799 cursor = cursorStack;
        if (here.method_7960()) {
            if (!cursor.method_7960() && slot.method_7680(cursor)) {
                slot.insertStack(cursor, button == 0 ? cursor.method_7947() : 1);
            }
        } else if (slot.canTakeItems(player)) {
            if (cursor.method_7960()) {
                int n = button == 0 ? here.method_7947() : (here.method_7947() + 1) / 2;
                cursorStack = slot.takeStack(n);
            } else if (slot.method_7680(cursor)) {
                if (class_1799.areItemsAndComponentsEqual(here, cursor)) {
                    slot.insertStack(cursor, button == 0 ? cursor.method_7947() : 1);
                } else if (cursor.method_7947() <= slot.getMaxItemCount(cursor)) {
                    slot.method_53512(cursor);
                    cursorStack = here;
                }
            } else if (class_1799.areItemsAndComponentsEqual(here, cursor)) {
                // Take-only slot: add what fits onto the cursor.
                int n = Math.min(here.method_7947(), cursor.method_7914() - cursor.method_7947());
                if (n > 0) cursor.method_7933(slot.takeStack(n).method_7947());
            }
        }
        if (cursorStack.method_7960()) cursorStack = class_1799.field_8037;
        slot.method_7668();
    }
}
