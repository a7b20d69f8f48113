/*
 * Draws the biomass burner window from filled rectangles and text, reading every number from the
 * menu's props: burn time, output, production, demand, capacity, node count and the connection and
 * trip flags. A FuseBox sits to the left of the window while the burner is connected and its
 * network is tripped. Mouse press, drag and release reach the FuseBox before the window, and when
 * its lever reaches the bottom the screen sends PowerPayloads.Reset with the block position. Each
 * frame update runs before visible, so a lever pulled while the network stays tripped springs back
 * after 900 ms.
 */
package mashup.client.power;

import java.util.Locale;

import mashup.Tr;
import mashup.power.BurnerMenu;
import mashup.power.PowerPayloads;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

/** Экран сжигателя биомассы. Строки через {@link Tr}. */
public class BurnerScreen extends class_465<BurnerMenu> {

    /**
     * Fill colour of the burn-time bar.
     */
    private static final int ORANGE = 0xFFE9953F;
    private static final int PANEL_T = 0xFF3A3D43, PANEL_B = 0xFF2A2C31;
    private static final int BORDER_L = 0xFF565A62, BORDER_D = 0xFF1B1C1F;
    /**
     * Green marks a burning output; red marks a missing wire, an overload, or demand above
     * production.
     */
    private static final int GREEN = 0xFF8CD99A, RED = 0xFFE05A4A;

    public BurnerScreen(BurnerMenu menu, class_1661 pinv, class_2561 title) {
        super(menu, pinv, title);
        // The window size comes from BurnerMenu, so the screen and the menu's slot layout use the
        // same constants.
        field_2792 = BurnerMenu.W;
        field_2779 = BurnerMenu.H;
    }

    /** Блок предохранителей — отдельный прибор: с ним и логика (перетяжка через порог), и отрисовка.
     *  Висит СЛЕВА от окна, на одной высоте с верхом панели. */
    private final FuseBox fuse = new FuseBox();

    private boolean tripped() {
        // Both flags are required, so a tripped burner with no wire shows no fuse box.
        return field_2797.prop(BurnerMenu.P_TRIPPED) == 1 && field_2797.prop(BurnerMenu.P_CONNECTED) == 1;
    }

    /**
     * The fuse box's left edge is W + 6 pixels left of the window, level with its top; a click
     * inside a visible box is consumed and never reaches the slots.
     */
    @Override
    public boolean method_25402(double mx, double my, int button) {
        // пока блок виден, клики по нему не уходят в окно
        if (fuse.visible(tripped()) && fuse.mouseDown(mx, my, field_2776 - FuseBox.W - 6, field_2800)) {
            // Reset goes out on the press itself only when the press landed low enough on the
            // plate to put the lever at 0.97 of its travel or more.
            if (fuse.pulledOnPress()) ClientPlayNetworking.send(new PowerPayloads.Reset(field_2797.pos()));
            return true;
        }
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25403(double mx, double my, int button, double dx, double dy) {
        // mouseDragged returns true only at the moment of commit, when it also stops dragging, so
        // each pull sends one Reset; without a press on the plate it returns false.
        if (fuse.mouseDragged(my, field_2800)) {
            ClientPlayNetworking.send(new PowerPayloads.Reset(field_2797.pos()));
        }
        return super.method_25403(mx, my, button, dx, dy);
    }

    @Override
    public boolean method_25406(double mx, double my, int button) {
        // отпущенный рычаг возвращается пружиной
        fuse.mouseUp();
        // mouseUp starts the spring return only if a drag is still in progress.
        return super.method_25406(mx, my, button);
    }

    /** Сотые доли МВт: целое значение без дробной части, иначе один знак после точки. */
    private static String mw(int hundredths) {
        // Locale.ROOT keeps a point as the separator; 300 gives "3", 250 gives "2.5", 1234 gives
        // "12.3".
        return String.format(Locale.ROOT, hundredths % 100 == 0 ? "%.0f" : "%.1f", hundredths / 100.0);
    }

    @Override
    protected void method_2389(class_332 g, float pt, int mx, int my) {
        int x = field_2776, y = field_2800;

        // блок предохранителей слева от окна
        fuse.update(tripped());
        // update runs first so a lever that timed out is already reset when visibility and drawing
        // are decided.
        if (fuse.visible(tripped()))
            fuse.draw(g, x - FuseBox.W - 6, y, tripped());

        // рама окна: тёмная окантовка + градиент
        g.method_25294(x, y, x + 176, y + 166, BORDER_D);
        // The gradient fills inside a 1px dark border, and the next line adds a light top edge.
        g.method_25296(x + 1, y + 1, x + 176 - 1, y + 166 - 1, PANEL_T, PANEL_B);
        g.method_25294(x + 1, y + 1, x + 176 - 1, y + 2, BORDER_L);

        // заголовок
        g.method_51433(field_22793, Tr.s("Сжигатель биомассы"), x + 8, y + 7, 0xFFFFFFFF, false);

        // рамка слота топлива
        int sx = x + BurnerMenu.FUEL_X, sy = y + BurnerMenu.FUEL_Y;
        // A two-pixel frame around the 16x16 fuel slot.
        g.method_25294(sx - 2, sy - 2, sx + 18, sy + 18, 0xFFC8C8C8);
        g.method_25294(sx - 1, sy - 1, sx + 17, sy + 17, 0xFFDADADA);
        g.method_51433(field_22793, Tr.s("Топливо"), sx - 6, sy - 14, 0xFFD0D0D0, false);

        // шкала остатка горения, 18px
        int left = field_2797.prop(BurnerMenu.P_BURN_LEFT), total = Math.max(1, field_2797.prop(BurnerMenu.P_BURN_TOTAL));
        // Dark track 8 wide and 20 tall; total is clamped to at least 1 above, so the division
        // below never divides by zero.
        g.method_25294(x + 62, y + 34, x + 70, y + 54, 0xFF121315);
        if (left > 0) {
            // The fill grows up from y+53; left=50 and total=200 give lit=4, so the fill covers
            // y+49 to y+53.
            int lit = 18 * left / total;
            g.method_25294(x + 63, y + 53 - lit, x + 69, y + 53, ORANGE);
        }

        // правая секция: выход и сеть
        int out = field_2797.prop(BurnerMenu.P_OUT), prod = field_2797.prop(BurnerMenu.P_PROD);
        int dem = field_2797.prop(BurnerMenu.P_DEMAND), cap = field_2797.prop(BurnerMenu.P_CAP);
        boolean linked = field_2797.prop(BurnerMenu.P_CONNECTED) == 1;

        // цвет выхода показывает, горит ли топливо
        boolean hot = left > 0;
        // Output reads 0 whenever no fuel is burning, whatever P_OUT holds.
        g.method_51433(field_22793, Tr.s("Выход: %s МВт", mw(hot ? out : 0)), x + 104, y + 36,
                hot ? GREEN : 0xFF9A9DA4, false);
        g.method_51433(field_22793, linked ? Tr.s("Сеть: %s узл.", field_2797.prop(BurnerMenu.P_NODES)) : Tr.s("Нет провода"),
                x + 104, y + 48, linked ? 0xFFD0D0D0 : RED, false);

        // Same test as tripped(): an overload warning is shown only while a wire is connected.
        if (linked && field_2797.prop(BurnerMenu.P_TRIPPED) == 1) {
            // авария: сеть отключена перегрузкой
            g.method_51433(field_22793, Tr.s("ПЕРЕГРУЗКА: сеть отключена."), x + 8, y + 58, RED, false);
            g.method_51433(field_22793, Tr.s("Добавьте топливо и опустите"), x + 8, y + 67, RED, false);
            g.method_51433(field_22793, Tr.s("рычаг предохранителей."), x + 8, y + 76, RED, false);
        } else if (linked) {
            g.method_51433(field_22793, Tr.s("Производство %s МВт", mw(prod)), x + 8, y + 62, 0xFFE0E0E0, false);
            // Demand turns red once it exceeds production.
            g.method_51433(field_22793, Tr.s("Потребление %s МВт", mw(dem)), x + 8, y + 72,
                    dem > prod ? RED : 0xFFE0E0E0, false);
            g.method_51433(field_22793, Tr.s("Ёмкость %s МВт", mw(cap)), x + 100, y + 62, 0xFFE0E0E0, false);
        }

        // инвентарь
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                cell(g, x + BurnerMenu.INV_X + col * 18, y + BurnerMenu.INV_Y + row * 18);
        // The hotbar is 58 pixels below the inventory top: three rows of 18 plus a 4-pixel gap.
        for (int col = 0; col < 9; col++)
            cell(g, x + BurnerMenu.INV_X + col * 18, y + BurnerMenu.INV_Y + 58);
    }

    /** Ячейка слота: светлая рамка и тёмная подложка. */
    private void cell(class_332 g, int sx, int sy) {
        // Alpha 0x55 and 0x99 let the window gradient show through the cell.
        g.method_25294(sx - 1, sy - 1, sx + 17, sy + 17, 0x55FFFFFF);
        g.method_25294(sx, sy, sx + 16, sy + 16, 0x99101214);
    }

    @Override
    protected void method_2388(class_332 g, int mx, int my) {
        // заголовок рисуется вместе с фоном
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float pt) {
        super.method_25394(g, mx, my, pt);
        // Runs after super, so what it draws lies on top of the window and slots.
        method_2380(g, mx, my);
    }
}
