package mashup.client.power;

import mashup.Tr;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Блок предохранителей в GUI сжигателя: рычаг, который тянут вниз, чтобы снова включить
 * отключённую сеть.
 */
public final class FuseBox {

    public static final int W = 100;
    /** Полная высота блока. */
    public static final int H = 142;
    public static final int TITLE = 14;
    /**
     * After a successful pull the box stays up this long even once the trip has cleared, so the
     * "network on" hint can be seen.
     */
    public static final int LINGER_MS = 700;

    private static final int ORANGE = 0xFFE9953F;
    private static final int ORANGE_D = 0xFFB9722A;
    private static final int DARK = 0xFF1B1C1F;
    private static final int STRIPE = 0xFF2A2218;

    private static final int BAR_H = 10;
    /** Время возврата рычага пружиной, мс. */
    private static final int SPRING_MS = 220;

    // состояние рычага

    /** 0 = отжат (ОФФ), 1 = в пол (ОН). */
    private double position;
    private boolean dragging;
    private boolean committed;
    private long committedAt;
    /** timeMillis() последнего отпускания. {@code 0} — возврат пружиной не идёт. */
    private long releasedAt;
    private double releasedFrom;
    /** Последнее нажатие сразу дотянуло рычаг до низа. */
    private boolean pulledOnPress;

    // ─── геометрия (от x0/y0 блока) ───

    private static int plateX(int x0) { return x0 + 4 + 10; }
    /**
     * The plate sits 10 px in from the orange field and 8 px below its top edge.
     */
    private static int plateY(int y0) { return y0 + TITLE + 3 + 8; }
    private static int plateW() { return 72; }
    private static int plateH() { return 88; }
    /**
     * 88 − 8 − 10 = 70 px: the bar top moves from plate top + 4 down to + 74, so the bar bottom
     * meets the rail end.
     */
    private static int travel() { return plateH() - 8 - BAR_H; }

    public boolean inside(double mx, double my, int x0, int y0) {
        return mx >= x0 && mx < x0 + W && my >= y0 && my < y0 + H;
    }

    /** Блок виден, пока сеть отключена, и ещё немного после взвода. */
    public boolean visible(boolean tripped) {
        return tripped || (committed && System.currentTimeMillis() - committedAt < LINGER_MS);
    }

    /** Если сеть всё ещё отключена спустя время после взвода, рычаг возвращается в исходное положение. */
    public void update(boolean tripped) {
        // If the network is still tripped 900 ms after a pull, the lever is released so it can be
        // pulled again. This is longer than LINGER_MS, but while tripped the box is visible
        // regardless.
        if (tripped && committed && System.currentTimeMillis() - committedAt > 900) {
            committed = false;
            dragging = false;
            position = 0;
        }
    }

    /** {@code true}, если клик пришёлся на блок. */
    public boolean mouseDown(double mx, double my, int x0, int y0) {
        if (!inside(mx, my, x0, y0)) return false;
        pulledOnPress = false;
        // An already committed lever cannot be grabbed again.
        if (committed) return true; // рычаг уже взведён
        if (mx >= plateX(x0) && mx < plateX(x0) + plateW() && my >= plateY(y0) && my < plateY(y0) + plateH()) {
            dragging = true;
            // Snaps the bar to the cursor on the initial press; a press at the bottom pulls the lever
            // at once, as a drag there would, and pulledOnPress() reports it.
            pulledOnPress = mouseDragged(my, y0);
        }
        return true;
    }

    /** {@code true}, если последнее нажатие сразу дотянуло рычаг до низа. */
    public boolean pulledOnPress() { return pulledOnPress; }

    /** {@code true} в момент, когда рычаг дотянули до низа. */
    public boolean mouseDragged(double my, int y0) {
        if (!dragging) return false;
        // Position is measured from the bar centre (plate top + 9): a cursor at plate top + 44
        // gives (44 − 9) / 70 = 0.5; the result is clamped to 0..1.
        position = Math.max(0, Math.min(1, (my - (plateY(y0) + 4 + BAR_H / 2.0)) / travel()));
        // 0.97 of 70 px lets the pull finish about 2 px short of the bottom.
        if (position >= 0.97) {
            dragging = false;
            committed = true;
            committedAt = System.currentTimeMillis();
            position = 1;
            return true;
        }
        return false;
    }

    public void mouseUp() {
        // Releasing a committed lever starts no spring.
        if (!dragging) return;
        dragging = false;
        // отпустили посередине — пружина возвращает рычаг вверх
        releasedAt = System.currentTimeMillis();
        releasedFrom = position;
    }

    /** Отпущенный посреди хода рычаг плавно возвращается вверх за {@link #SPRING_MS}. */
    private double shown() {
        // releasedAt of 0 marks "no spring running".
        if (dragging || committed || releasedAt == 0) return position;
        double t = Math.min(1, (System.currentTimeMillis() - releasedAt) / (double) SPRING_MS);
        // shown() also ends the spring and zeroes the position, so it changes state while drawing.
        if (t >= 1) { position = 0; releasedAt = 0; return 0; }
        // Halfway through (t = 0.5) the bar is at 75% of where it was released.
        return releasedFrom * (1 - t * t); // ease-in
    }

    public void draw(class_332 g, int x0, int y0, boolean tripped) {
        class_327 font = class_310.method_1551().field_1772;
        double pos = shown();
        // The OFF/ON highlight switches at half travel.
        boolean on = pos >= 0.5;

        g.method_25294(x0, y0, x0 + W, y0 + H, DARK);
        // шапка с названием
        g.method_25294(x0 + 1, y0 + 1, x0 + W - 1, y0 + TITLE, 0xFF2A2C31);
        g.method_51433(font, Tr.s("Блок предохранителей"), x0 + 5, y0 + 3, 0xFFE0E0E0, false);

        // оранжевое поле с косой штриховкой
        int bx = x0 + 4, by = y0 + TITLE + 3;
        int bw = 92, bh = 112;
        g.method_25294(bx, by, bx + bw, by + bh, ORANGE);
        // Stripes start and end outside the field; the clip set here and released after the loop
        // keeps them inside it.
        g.method_44379(bx, by, bx + bw, by + bh);
        for (int y = 0; y < bh; y++) {
            for (int k = -8; k < bw / 14 + 8; k++) {
                // Each row shifts left by y/2, which slants the stripes; they repeat every 18 px
                // and are 7 px wide.
                int sx = bx + k * 18 - y / 2;
                g.method_25294(sx, by + y, sx + 7, by + y + 1, STRIPE);
            }
        }
        g.method_44380();
        g.method_25294(bx, by, bx + bw, by + 1, ORANGE_D);

        // пластина с надписями OFF/ON
        int px = plateX(x0), py = plateY(y0), pw = plateW(), ph = plateH();
        g.method_25294(px - 1, py - 1, px + pw + 1, py + ph + 1, 0xFF2B2C30);
        g.method_25296(px, py, px + pw, py + ph, 0xFF7A7C82, 0xFF5E6066);
        g.method_51448().method_22903();
        // Coordinates are divided by 1.6 to undo the scale, and width × 0.8 is half of the scaled
        // width, which centres the text.
        g.method_51448().method_22905(1.6F, 1.6F, 1.0F);
        g.method_51433(font, "OFF", (int) ((px + pw / 2 - font.method_1727("OFF") * 0.8F) / 1.6F), (int) ((py + 8) / 1.6F),
                on ? 0xFF6A3A34 : 0xFFFF3A2A, false);
        g.method_51433(font, "ON", (int) ((px + pw / 2 - font.method_1727("ON") * 0.8F) / 1.6F),
                (int) ((py + ph - 22) / 1.6F), on ? 0xFFFFA03A : 0xFF2A2B2F, false);
        g.method_51448().method_22909();

        // рельсы и планка рычага
        int slotL = px + 5, slotR = px + pw - 9, top = py + 4, bot = py + ph - 4;
        g.method_25294(slotL, top, slotL + 4, bot, 0xFF1E1F23);
        g.method_25294(slotR, top, slotR + 4, bot, 0xFF1E1F23);
        // pos 0.5 puts the bar top at plate top + 4 + 35.
        int barY = top + (int) Math.round(travel() * pos);
        g.method_25294(slotL - 3, barY - 3, slotL + 7, barY + BAR_H + 3, 0xFFB8BBC2);
        g.method_25294(slotL - 2, barY - 2, slotL + 6, barY + BAR_H + 2, 0xFF8E9197);
        g.method_25294(slotR - 3, barY - 3, slotR + 7, barY + BAR_H + 3, 0xFFB8BBC2);
        g.method_25294(slotR - 2, barY - 2, slotR + 6, barY + BAR_H + 2, 0xFF8E9197);
        g.method_25294(slotL + 4, barY, slotR, barY + BAR_H, 0xFF16171A);
        for (int x = slotL + 8; x < slotR - 2; x += 8)
            g.method_25294(x, barY, x + 1, barY + BAR_H, 0xFF4A4C52);

        // табличка FUSE под пластиной
        int ly = py + ph + 3;
        g.method_25294(bx + bw / 2 - 16, ly, bx + bw / 2 + 16, ly + 9, 0xFFDADADA);
        g.method_51448().method_22903();
        // Translating before scaling keeps the label centred on the plaque at 0.75 size.
        g.method_51448().method_46416(bx + bw / 2.0F, ly + 1.5F, 0.0F);
        g.method_51448().method_22905(0.75F, 0.75F, 1.0F);
        g.method_51433(font, "FUSE", -font.method_1727("FUSE") / 2, 0, 0xFF444444, false);
        g.method_51448().method_22909();

        // строка-подсказка внизу
        int ty = y0 + TITLE + bh + 6;
        g.method_25294(x0 + 4, ty, x0 + W - 4, ty + 17, 0xFFF2F2F2);
        String hint = committed ? Tr.s("Сеть включена") : Tr.s("Тяните рычаг вниз");
        g.method_51433(font, hint, x0 + W / 2 - font.method_1727(hint) / 2, ty + 4,
                committed ? 0xFF3A7A3A : 0xFFB02A1E, false);
    }
}
