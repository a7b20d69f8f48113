// Stand-in for Minecraft's net.minecraft.client.Mouse (intermediary class_312).
package net.minecraft;

/** The mouse: its position (scaled GUI coordinates) and the wheel. */
public class class_312 {
    private final class_310 client;
    /** Cursor position in scaled GUI coordinates (the centre of the window at start). */
    public double x, y;

    public class_312(class_310 client) {
        this.client = client;
        class_1041 w = client.method_22683();
        this.x = w.getScaledWidth() / 2.0;
        this.y = w.getScaledHeight() / 2.0;
    }

    /**
     * onMouseScroll(window, horizontal, vertical): an open screen gets mouseScrolled at the cursor;
     * in the world the hotbar selection moves (wheel up = one slot left), told to the server.
     */
    public void method_1598(long window, double horizontal, double vertical) {
        if (window != client.method_22683().method_4490()) return;
        if (client.field_1755 != null) {
            client.field_1755.method_25401(x, y, horizontal, vertical);
            return;
        }
        class_746 player = client.field_1724;
        if (player == null || vertical == 0) return;
        // In this stub each wheel event moves at least one whole slot. Minecraft scales the scroll
        // by the wheel sensitivity and carries the fractional scroll over to later events.
        int steps = (int) vertical;
        if (steps == 0) steps = vertical > 0 ? 1 : -1;
        class_1661 inv = player.method_31548();
        inv.selectedSlot = Math.floorMod(inv.selectedSlot - steps, 9);
        client.field_1761.syncSelectedSlot();
    }
}
