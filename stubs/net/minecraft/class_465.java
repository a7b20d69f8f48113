// Stand-in for Minecraft's net.minecraft.client.gui.screen.ingame.HandledScreen (intermediary class_465).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A screen over a client menu: the background panel at x/y, the menu's enabled slots with their
    items, the foreground, and slot clicks sent to the server through the interaction manager. */
public abstract class class_465<T extends class_1703> extends class_437 {
    /** handler */
    protected final T field_2797;
    /** backgroundWidth */
    protected int field_2792 = 176;
    /** backgroundHeight */
    protected int field_2779 = 166;
    /** x */
    protected int field_2776;
    /** y */
    protected int field_2800;
    /** The slot under the mouse at the last render. */
    protected class_1735 focusedSlot;

    /**
     * Inherits Screen.close, which only clears the client's screen; the game's HandledScreen also
     * closes the menu through the player, which tells the server.
     */
    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
    }

    /** init: centres the background. */
    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    /** drawBackground(context, delta, mouseX, mouseY) */
    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    /** drawForeground(context, mouseX, mouseY): the title, relative to x/y. */
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // The game's drawForeground also draws the player inventory title.
        context.method_51433(field_22793, title.getString(), 8, 6, 0xFF404040, false);
    }

    /** renderBackground: the dimmed world, then drawBackground. */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        method_2389(context, delta, mouseX, mouseY);
    }

    /** render: background and drawables, the slots' items (the hovered one highlighted), the
        foreground, then the stack on the cursor. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        class_4587 m = context.method_51448();
        m.method_22903();
        m.method_46416(field_2776, field_2800, 0);
        focusedSlot = null;
        for (class_1735 slot : field_2797.field_7761) {
            if (!slot.method_7682()) continue;
            drawSlot(context, slot);
            if (isPointOverSlot(slot, mouseX, mouseY)) {
                focusedSlot = slot;
                context.method_25294(slot.x, slot.y, slot.x + 16, slot.y + 16, 0x80FFFFFF);
            }
        }
        method_2388(context, mouseX, mouseY);
        m.method_22909();
        class_1799 cursor = field_2797.getCursorStack();
        if (!cursor.method_7960()) {
            m.method_22903();
            m.method_46416(0, 0, 232);
            context.method_51427(cursor, mouseX - 8, mouseY - 8);
            drawCount(context, cursor, mouseX - 8, mouseY - 8);
            m.method_22909();
        }
    }

    private void drawSlot(class_332 context, class_1735 slot) {
        class_1799 stack = slot.method_7677();
        context.method_51427(stack, slot.x, slot.y);
        drawCount(context, stack, slot.x, slot.y);
    }

    private void drawCount(class_332 context, class_1799 stack, int x, int y) {
        if (stack.method_7960() || stack.method_7947() == 1) return;
        String n = String.valueOf(stack.method_7947());
        context.method_51433(field_22793, n, x + 17 - field_22793.method_1727(n), y + 9, 0xFFFFFFFF, true);
    }

    private boolean isPointOverSlot(class_1735 slot, double mx, double my) {
        double rx = mx - field_2776, ry = my - field_2800;
        return rx >= slot.x - 1 && rx < slot.x + 17 && ry >= slot.y - 1 && ry < slot.y + 17;
    }

    /** The enabled slot under the mouse, or null. */
    private class_1735 getSlotAt(double mx, double my) {
        for (class_1735 slot : field_2797.field_7761) {
            if (slot.method_7682() && isPointOverSlot(slot, mx, my)) return slot;
        }
        return null;
    }

    /** drawMouseoverTooltip: the hovered slot's stack name and tooltip lines (empty cursor only). */
    protected void method_2380(class_332 context, int mouseX, int mouseY) {
        if (focusedSlot == null || !focusedSlot.method_7681() || !field_2797.getCursorStack().method_7960()) return;
        class_1799 stack = focusedSlot.method_7677();
        // Only the name plus the item's own lines; the game's tooltip comes from the stack's full
        // getTooltip, with enchantments and other components.
        List<class_2561> lines = new ArrayList<>();
        lines.add(stack.method_7964());
        stack.method_7909().method_7851(stack, class_1792.class_9635.DEFAULT, lines, class_1836.BASIC);
        context.method_51434(field_22793, lines, mouseX, mouseY);
    }

    /** handledScreenTick */
    protected void method_37432() {}

    /** tick: runs handledScreenTick. */
    @Override
    public void method_25393() {
        // Always runs; the game's tick instead closes the menu when the player is dead or removed.
        method_37432();
    }

    /** mouseClicked: children first; then a click on a slot (Shift: quick move) or outside the
        panel (drop the cursor stack) goes to the server menu. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (super.method_25402(mouseX, mouseY, button)) return true;
        // Single left and right clicks only; the game's HandledScreen also handles middle click,
        // double-click collect and drag spreading.
        if (button != 0 && button != 1) return false;
        class_1735 slot = getSlotAt(mouseX, mouseY);
        boolean outside = mouseX < field_2776 || mouseY < field_2800
                || mouseX >= field_2776 + field_2792 || mouseY >= field_2800 + field_2779;
        if (slot != null) {
            onMouseClick(slot.id, button, hasShiftDown() ? class_1703.ActionType.QUICK_MOVE : class_1703.ActionType.PICKUP);
        } else if (outside && !field_2797.getCursorStack().method_7960()) {
            onMouseClick(class_1703.OUTSIDE, button, class_1703.ActionType.PICKUP);
        }
        return true;
    }

    /** A slot click for the server menu, through the client's interaction manager. */
    protected void onMouseClick(int slotId, int button, class_1703.ActionType actionType) {
        field_22787.field_1761.method_2906(field_2797.field_7763, slotId, button, actionType, field_22787.field_1724);
    }

    private boolean hasShiftDown() {
        long handle = field_22787.method_22683().method_4490();
        return class_3675.method_15987(handle, 340) || class_3675.method_15987(handle, 344);
    }
}
