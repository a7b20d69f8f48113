/*
 * Draws a shop whose tiles come from Sinks.OFFERS, laid out in a four-column grid. Each tile shows
 * the item at double size, its count and its coupon cost. Tiles are highlighted when the coupons
 * held (ShopMenu.coupon() counted in the inventory) cover the cost. tx/ty supply the tile
 * rectangles shared by drawing, tooltips and clicks. A left click sends the offer's list index
 * through method_2900 with the menu's field_7763.
 */
package mashup.client.gui;

import mashup.Tr;
import mashup.gui.ShopMenu;
import mashup.machine.Sinks;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_7923;

/** AWESOME-shop UI: 4 items in a row, each with a count and a coupon cost. */
public class ShopScreen extends class_465<ShopMenu> {

    private static final int ORANGE = -1469121;
    private static final int PANEL_T = -12960445, PANEL_B = -14013391, BORDER_D = -15000545;
    /**
     * Four 64px tiles with 4px gaps span 8 to 276, which leaves an 8px margin inside W=284.
     */
    private static final int COLS = 4, TW = 64, TH = 58;
    private static final int W = 284;
    private static final int H = 150;

    public ShopScreen(ShopMenu menu, class_1661 pinv, class_2561 title) {
        super(menu, pinv, title);
        this.field_2792 = W;
        this.field_2779 = H;
    }

    private int have() {
        // Returns 0 when there is no client or player, so every tile then shows as unaffordable.
        return this.field_22787 == null || this.field_22787.field_1724 == null ? 0
                : this.field_22787.field_1724.method_31548().method_18861(ShopMenu.coupon());
    }

    /**
     * Column is i % 4 and row is i / 4, with 68px and 62px steps: offer 5 sits at origin + (76,
     * 94).
     */
    private int tx(int i) { return this.field_2776 + 8 + (i % COLS) * (TW + 4); }
    private int ty(int i) { return this.field_2800 + 32 + (i / COLS) * (TH + 4); }

    @Override
    protected void method_2389(class_332 c, float delta, int mx, int my) {
        // frame
        c.method_25294(this.field_2776, this.field_2800, this.field_2776 + W, this.field_2800 + H, BORDER_D);
        c.method_25296(this.field_2776 + 1, this.field_2800 + 1, this.field_2776 + W - 1, this.field_2800 + H - 1,
                PANEL_T, PANEL_B);
        c.method_25294(this.field_2776 + 1, this.field_2800 + 1, this.field_2776 + W - 1,
                this.field_2800 + 4, ORANGE);
        c.method_51433(this.field_22793, Tr.s("AWESOME-магазин"), this.field_2776 + 8, this.field_2800 + 8,
                -2039584, false);
        String cp = Tr.s("Купонов: %s", have());
        // The coupon count is right-aligned by subtracting its rendered width from the right
        // margin.
        c.method_51433(this.field_22793, cp, this.field_2776 + W - 8 - this.field_22793.method_1727(cp),
                this.field_2800 + 8, ORANGE, false);
        c.method_51433(this.field_22793, Tr.s("Купоны печатает AWESOME-утилизатор."), this.field_2776 + 8,
                this.field_2800 + 20, -6644316, false);

        // The coupon count is read once per frame and reused for every tile.
        int have = have();
        for (int i = 0; i < Sinks.OFFERS.size(); i++) {
            Sinks.Offer o = Sinks.OFFERS.get(i);
            int px = tx(i), py = ty(i);
            // Affordability only changes colours; the click handler does not check it.
            boolean ok = have >= o.cost();
            boolean hover = mx >= px && mx < px + TW && my >= py && my < py + TH;
            c.method_25294(px, py, px + TW, py + TH, ok ? (hover ? -872358 : ORANGE) : -11907756);
            c.method_25294(px + 1, py + 1, px + TW - 1, py + TH - 1,
                    hover && ok ? -13289410 : -14276564);
            // item icon, drawn at double size
            class_1799 st = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(o.item())));
            // Push, translate and then scale by 2 so the 16px icon covers 32px at px+16, which
            // centres it in the 64px tile; the pop restores the transform for the text below.
            c.method_51448().method_22903();
            c.method_51448().method_46416(px + 16, py + 4, 0);
            c.method_51448().method_22905(2.0f, 2.0f, 1.0f);
            c.method_51427(st, 0, 0);
            c.method_51448().method_22909();
            // count + cost
            String n = "x" + o.count();
            // Both labels are centred by offsetting (TW - text width) / 2 from the tile's left
            // edge.
            c.method_51433(this.field_22793, n, px + (TW - this.field_22793.method_1727(n)) / 2, py + 38,
                    -2039584, false);
            String cost = Tr.s("%s купонов", o.cost());
            c.method_51433(this.field_22793, cost,
                    px + (TW - this.field_22793.method_1727(cost)) / 2, py + 48,
                    ok ? ORANGE : -7697005, false);
        }
    }

    @Override
    protected void method_2388(class_332 c, int mx, int my) {}

    @Override
    public void method_25394(class_332 c, int mx, int my, float delta) {
        super.method_25394(c, mx, my, delta);
        // Uses the same tile rectangles as the click test, so the hovered tile's item name matches
        // what a click would request.
        for (int i = 0; i < Sinks.OFFERS.size(); i++) {
            if (mx >= tx(i) && mx < tx(i) + TW && my >= ty(i) && my < ty(i) + TH) {
                c.method_51438(this.field_22793,
                        new class_1799(class_7923.field_41178.method_10223(
                                class_2960.method_60654(Sinks.OFFERS.get(i).item()))).method_7964(), mx, my);
            }
        }
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        if (button == 0) {
            for (int i = 0; i < Sinks.OFFERS.size(); i++) {
                if (mx >= tx(i) && mx < tx(i) + TW && my >= ty(i) && my < ty(i) + TH) {
                    if (this.field_22787 != null && this.field_22787.field_1761 != null) {
                        // The offer index is sent whatever coupons are held, and the click is
                        // consumed either way.
                        this.field_22787.field_1761.method_2900(this.field_2797.field_7763, i);
                    }
                    return true;
                }
            }
        }
        return super.method_25402(mx, my, button);
    }
}
