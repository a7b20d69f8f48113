/*
 * Renders and handles input for a machine's container screen in three layouts: a recipe picker for
 * crafting machines, a production panel with a crafter or a miner variant, and a portable-miner
 * panel. The layout follows the portable and crafter flags fixed in the constructor and the view
 * field, which init, the tick method and clicks move between SELECT and PRODUCTION; applyView
 * keeps the menu's slotsEnabled in step with view. Clicks are passed on as numeric ids through
 * press, and shown values are read back from the menu's props. pendingClock holds a clock value
 * already sent but not yet seen in the props, and the static copiedRecipe/copiedClock pair is one
 * copy/paste buffer shared by every instance.
 */
package mashup.client.gui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import mashup.Sheets;
import mashup.Tr;
import mashup.gui.MachineMenu;
import mashup.machine.MachineBlockEntity;
import mashup.machine.MachineDef;
import mashup.machine.MachineStatus;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_5481;
import net.minecraft.class_7923;

/**
 * Экран машины. Три режима: выбор рецепта (сетка плиток + описание), производство
 * и переносной бур.
 */
public class MachineScreen extends class_465<MachineMenu> {

    /**
     * Colour values reused across the helpers; the _T/_B pairs (PANEL, YELLOW) are passed together
     * as the two colours of the gradient call in panel and bigButton.
     */
    private static final int ORANGE = -1469121, ORANGE_D = -4623830,
            PANEL_T = -12960445, PANEL_B = -14013391,
            BORDER_L = -11117982, BORDER_D = -15000545,
            CARD = -855310, CARD_LINE = -3618616,
            BLACK = -15592683, TEXT_D = -12960446, GREY = -7697005,
            YELLOW_T = -931765, YELLOW_B = -3896804;
    /**
     * The second tab starts at x offset TAB_W. SCALE_MAX is the right end of the clock scale in
     * percent, but setClockSend clamps every value to at most 100, so the range above 100 is only
     * drawn, as grey segments.
     */
    private static final int TAB_W = 112, TAB_H = 20, SCALE_MAX = 250;
    /**
     * Tiles are 68x56; headers are drawn 14 tall but the layout advances 16 for them. The
     * scrolling view starts SEL_TOP below the panel top and is SEL_VIEW_H tall.
     */
    private static final int SEL_TILE_W = 68, SEL_TILE_H = 56, SEL_HEAD_H = 14,
            SEL_TOP = 26, SEL_VIEW_H = 212;
    private static final int SL_X = 16, SL_Y = 194, SL_W = 258, SL_HIT_Y = 188, SL_HIT_H = 16;

    /**
     * SELECT is only entered for crafters; the other machines stay in PRODUCTION.
     */
    private enum View { SELECT, PRODUCTION }

    // Буфер «Копировать/Вставить» (рецепт и такт), общий для всех экранов машин.
    private static int copiedRecipe = -1;
    /**
     * copiedRecipe at -1 means no recipe copied: paste then sends no recipe but still sends
     * copiedClock.
     */
    private static int copiedClock = 100;

    private final MachineDef def;
    /**
     * Both flags are fixed at construction and pick the layout and the panel size.
     */
    private final boolean portable, crafter;
    /**
     * viewDecided makes the tick-time view choice happen only once, on the first tick where
     * P_READY reads 1.
     */
    private View view; private boolean viewDecided;
    /**
     * tile may differ from the machine's current recipe, e.g. while a locked recipe is only being
     * previewed.
     */
    private int tile = -1;            // рецепт, выбранный плиткой (глобальный индекс)
    /**
     * Names of collapsed groups; held per screen instance, so each newly opened screen starts with
     * every group expanded.
     */
    private final Set<String> collapsedHeads = new HashSet<>();
    private int selScroll; private int pendingClock = -1;   // оптимизм до server-sync
    /**
     * sliderX, sliderW and sliderTop are written by clockPanel while rendering, so the click and
     * drag code hit-tests the scale where it was last drawn; selContentH is written by
     * selectLayout.
     */
    private boolean dragging; private int sliderX, sliderW, sliderTop, selContentH;

    public MachineScreen(MachineMenu menu, class_1661 pinv, class_2561 title) {
        super(menu, pinv, title);
        this.def = menu.def();
        this.portable = def == MachineDef.PORTABLE_MINER;
        this.crafter = menu.isCrafter();
        // Width and height depend only on whether the machine is the portable miner.
        this.field_2792 = portable ? MachineMenu.PORTABLE_FULL_W : MachineMenu.FULL_W;   // панель + колонка инвентаря
        this.field_2779 = portable ? MachineMenu.PORTABLE_H : MachineMenu.FULL_H;
    }

    @Override
    protected void method_25426() {
        // Crafters open on the tile picker, other machines on production; tick may still switch
        // this once when P_READY arrives.
        super.method_25426();
        view = crafter ? View.SELECT : View.PRODUCTION;
        // The preview tile starts at the machine's current recipe index, or -1 when none is set.
        tile = field_2797.recipe() != null ? field_2797.recipe().index() : -1;
        applyView();
    }

    // слоты контейнера активны только в режиме производства
    private void applyView() { field_2797.slotsEnabled = view == View.PRODUCTION; }

    // ---- примитивы ----
    private void panel(class_332 g, int x, int y, int w, int h) {
        g.method_25294(x, y, x + w, y + h, BORDER_D);
        g.method_25296(x + 1, y + 1, x + w - 1, y + h - 1, PANEL_T, PANEL_B);
        g.method_25294(x + 1, y + 1, x + w - 1, y + 2, BORDER_L);
        // Four 3x3 studs inset 4 px from each corner: the far ones start at w-7 so their 3 px end
        // 4 px from the far edge, and each gets a 1x1 mark at its top-left.
        for (int[] s : new int[][]{{x + 4, y + 4}, {x + w - 7, y + 4},
                {x + 4, y + h - 7}, {x + w - 7, y + h - 7}}) {
            g.method_25294(s[0], s[1], s[0] + 3, s[1] + 3, -9538950);
            g.method_25294(s[0], s[1], s[0] + 1, s[1] + 1, -6249300);
        }
    }
    private void inventoryPanel(class_332 g, int panelX, int invX) {
        // The background column starts panelX right of the screen origin and is as tall as the
        // screen; slots start at invX.
        int ox = field_2776 + panelX, oy = field_2800;
        g.method_25294(ox, oy, ox + MachineMenu.INV_W, oy + field_2779, -1726473699);
        g.method_51433(field_22793, Tr.s("Инвентарь"), field_2776 + invX, oy + 12, -2039584, false);
        // 27 main cells in 3 rows of 9 at an 18-px pitch, then one row of 9 at HOTBAR_Y.
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++)
            cell(g, field_2776 + invX + c*18, oy + MachineMenu.INV_Y + r*18);
        for (int c = 0; c < 9; c++) cell(g, field_2776 + invX + c*18, oy + MachineMenu.HOTBAR_Y);
    }
    private void cell(class_332 g, int sx, int sy) {
        // An 18x18 frame around a 16x16 inner square, which tiles exactly at the 18-px slot pitch.
        g.method_25294(sx-1,sy-1,sx+17,sy+17, 1442840575);
        g.method_25294(sx,sy,sx+16,sy+16, -1727000044);
    }
    private void lightCell(class_332 g, int sx, int sy) {
        // Same geometry as cell with other colours; used for the machine's own slots.
        g.method_25294(sx-1,sy-1,sx+17,sy+17, -4342339); g.method_25294(sx,sy,sx+16,sy+16, -2434342);
    }
    private void card(class_332 g, int x, int y, int w, int h) {
        g.method_25294(x, y, x + w, y + h, CARD_LINE); g.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, CARD);
    }
    private void centered(class_332 g, String t, int cx, int y, int c) {
        // Centres by subtracting half the width that method_1727 measures for the string.
        g.method_51433(field_22793, t, cx - field_22793.method_1727(t)/2, y, c, false);
    }
    private void bar(class_332 g, int x, int y, int w, int h, int permille) {
        g.method_25294(x, y, x + w, y + h, PANEL_B);
        g.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, -11907756);
        // permille is clamped to 0..1000 before scaling to the inner width; e.g. w=40 and permille
        // 500 give (38*500)/1000 = 19 px, and values below 0 give no fill.
        int fw = (w - 2) * Math.max(0, Math.min(1000, permille)) / 1000;
        if (fw > 0) g.method_25294(x + 1, y + 1, x + 1 + fw, y + h - 1, ORANGE);
    }
    private void bigItem(class_332 g, class_1799 st, int x, int y, float scale) {
        // The push/pop pair limits the translate and scale to this one item, so later calls on g
        // are unaffected.
        g.method_51448().method_22903(); g.method_51448().method_46416(x, y, 0); g.method_51448().method_22905(scale, scale, 1);
        g.method_51427(st, 0, 0); g.method_51448().method_22909();
    }
    private void badge(class_332 g, int x, int y, String text) {
        // The badge is 4 px wider than the text and 9 px tall.
        int w = field_22793.method_1727(text) + 4;
        g.method_25294(x, y, x + w, y + 9, ORANGE_D); g.method_25294(x + 1, y + 1, x + w - 1, y + 8, ORANGE);
        g.method_51433(field_22793, text, x + 2, y + 1, -1, false);
    }
    private void button(class_332 g, int x, int y, int w, int h, String text, boolean hot) {
        g.method_25294(x, y, x + w, y + h, BORDER_D);
        // hot picks the lighter gradient pair.
        g.method_25296(x + 1, y + 1, x + w - 1, y + h - 1,
                hot ? -11907498 : -12960444, hot ? -13092031 : -13881805);
        // Text y is offset by (h-8)/2, e.g. 7 for the 22-px buttons.
        centered(g, text, x + w / 2, y + (h - 8) / 2, -1644826);
    }

    private static String fmt(double v) {
        // Values within 0.05 of a whole number print as integers, others with one decimal and
        // Locale.ROOT so the separator is always a dot: 2.96 gives "3", 2.94 gives "2.9", 2.5
        // gives "2.5".
        return Math.abs(v - Math.rint(v)) < 0.05 ? String.valueOf((long) Math.rint(v))
                : String.format(Locale.ROOT, "%.1f", v);
    }
    private static class_1792 item(String id) {
        // Resolves a string id such as a recipe's output item through class_7923.field_41178.
        return class_7923.field_41178.method_10223(class_2960.method_60654(id));
    }
    private boolean in(double mx, double my, int x, int y, int w, int h) {
        // Half-open test: the left and top edges hit, the right and bottom edges (x+w, y+h) do
        // not.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }
    private void press(int id) {
        // When either field is null the id is dropped without any feedback.
        if (field_22787 != null && field_22787.field_1761 != null)
            field_22787.field_1761.method_2900(field_2797.field_7763, id);
    }
    /**
     * A pending value wins while positive, so the scale follows a drag before the props echo it
     * back; tick clears it once they match.
     */
    private int clockValue() { return pendingClock > 0 ? pendingClock : field_2797.prop(MachineBlockEntity.P_CLOCK); }

    @Override
    protected void method_2389(class_332 g, float pt, int mx, int my) {
        // Portable first, then the picker only for crafters in SELECT, otherwise the production
        // panel.
        if (portable) drawPortable(g, mx, my);
        else if (crafter && view == View.SELECT) drawSelect(g, mx, my);
        else drawMachine(g, mx, my);
    }

    @Override
    protected void method_2388(class_332 g, int mx, int my) {}

    @Override
    public void method_25394(class_332 g, int mx, int my, float pt) {
        super.method_25394(g, mx, my, pt);
        // method_2380 runs only in production or portable, the views where applyView leaves the
        // slots enabled.
        if (view == View.PRODUCTION || portable) method_2380(g, mx, my);
    }

    // ===== режим производства =====

    private void drawMachine(class_332 g, int mx, int my) {
        // Fixed 290x244 panel, with the inventory column starting 294 px right of the origin.
        int ox = field_2776, oy = field_2800;
        panel(g, ox, oy, 290, 244);
        inventoryPanel(g, 294, MachineMenu.INV_X);
        // The synced status is clamped to 0..2 before indexing values(), so an out-of-range prop
        // shows the first or third status instead of throwing.
        MachineStatus st = MachineStatus.values()[Math.max(0,
                Math.min(2, field_2797.prop(MachineBlockEntity.P_STATUS)))];
        boolean standby = field_2797.prop(MachineBlockEntity.P_STANDBY) == 1;   // переключатель работы: 1 = На паузе
        // clock comes from clockValue, so rates and cycle time already reflect a drag in progress.
        int clock = clockValue(), perm = field_2797.prop(MachineBlockEntity.P_PROGRESS), prod = field_2797.prop(MachineBlockEntity.P_PRODUCTIVITY);
        Sheets.MachineSpec spec = def.spec();
        if (crafter) {
            tab(g, ox, oy, 0, Tr.s("Выбор рецепта"), false, mx, my);
            tab(g, ox, oy, TAB_W, Tr.s("Производство"), true, mx, my);
            Sheets.Recipe r = field_2797.recipe();
            // Dark strip holding the "Recipe:" caption and the current recipe name, or "not
            // selected".
            g.method_25294(ox + 6, oy + 26, ox + 284, oy + 50, BLACK);
            centered(g, Tr.s("Рецепт:"), ox + 145, oy + 28, ORANGE);
            centered(g, r == null ? Tr.s("не выбран") : Tr.s(r.nameRu()), ox + 145, oy + 38, -1);
            card(g, ox + 6, oy + 56, 108, 74);
            g.method_25294(ox + 118, oy + 56, ox + 172, oy + 130, BORDER_D);
            g.method_25296(ox + 119, oy + 57, ox + 171, oy + 129, -14539734, -15329509);
            card(g, ox + 176, oy + 56, 108, 74);
            // The input slot count comes from the menu, and MachineMenu.inSlotX places each slot,
            // so the cells line up with the real slots.
            int inN = field_2797.inputSlots();
            for (int i = 0; i < inN; i++)
                lightCell(g, ox + MachineMenu.inSlotX(i, inN), oy + MachineMenu.IN_SLOT_Y);
            lightCell(g, ox + MachineMenu.OUT_SLOT_X, oy + MachineMenu.OUT_SLOT_Y);
            label(g, ox + 60, oy + 133, Tr.s("ВХОД"));
            label(g, ox + 230, oy + 133, Tr.s("ВЫХОД"));
            // Rates, bar and stats are drawn only when a recipe is set; the slot cells, labels and
            // clock panel are drawn regardless.
            if (r != null) {
                class_1799 out = new class_1799(item(r.output().item()));
                // 1 вход — строка с расходом в карточке; несколько — по строке на вход,
                // расход под каждым слотом
                if (r.inputs().size() == 1) {
                    class_1799 in = new class_1799(r.inputIcon());
                    g.method_51433(field_22793, r.input().count() + " " + in.method_7964().getString(), ox + 6 + 8, oy + 62, TEXT_D, false);
                    g.method_51433(field_22793, Tr.s("%s в мин", fmt(r.inputsPerMinute(clock))), ox + 6 + 8, oy + 72, ORANGE_D, false);
                } else {
                    for (int i = 0; i < r.inputs().size(); i++) {
                        class_1799 in = new class_1799(r.inputIcon(i));
                        g.method_51433(field_22793,
                                field_22793.method_27523(r.inputs().get(i).count() + " " + in.method_7964().getString(), 96),
                                ox + 6 + 6, oy + 60 + i * 10, TEXT_D, false);
                        // Per-input rate centred under its slot: inSlotX + 8 is the middle of the
                        // 16-px cell.
                        centered(g, fmt(r.inputsPerMinute(i, clock)) + "/" + Tr.s("мин"),
                                ox + MachineMenu.inSlotX(i, inN) + 8, oy + 104, ORANGE_D);
                    }
                }

                g.method_51433(field_22793, r.output().count() + " " + out.method_7964().getString(), ox + 176 + 8, oy + 62, TEXT_D, false);
                g.method_51433(field_22793, Tr.s("%s в мин", fmt(r.outputsPerMinute(clock))), ox + 176 + 8, oy + 72, ORANGE_D, false);
                g.method_51427(out, ox + 137, oy + 62);
                bar(g, ox + 125, oy + 84, 40, 6, perm);
                // Standby overrides the status title.
                centered(g, standby ? Tr.s("Пауза") : st.title(), ox + 145, oy + 95, -4670526);
                // Power is synced times 100: 1250 shows as "12.5".
                centered(g, Tr.s("%s МВт", fmt(field_2797.prop(MachineBlockEntity.P_POWER_X100) / 100.0)), ox + 145, oy + 106, ORANGE);
                // Cycle time scales inversely with the clock: a 4 s recipe at 50% gives 4*100/50 =
                // 8 s.
                centered(g, Tr.s("%s с", fmt(r.seconds() * 100.0 / clock)) + "  " + prod + "%", ox + 145, oy + 117,
                        ORANGE);
            }
            // The target rate passed in is 0 when no recipe is set.
            clockPanel(g, ox, oy, 6, 160, 218, 54, mx, my,
                    r == null ? 0 : r.outputsPerMinute(clock),
                    Tr.s("Цель производства: "));
            panel(g, ox + 230, oy + 160, 54, 54);
            centered(g, Tr.s("Множитель"), ox + 257, oy + 168, -3092272);
            // The multiplier panel always shows the fixed text "x1".
            centered(g, "x1", ox + 257, oy + 186, ORANGE);
        } else {
            g.method_51433(field_22793, Tr.s(def.displayName), ox + 8, oy + 8, -2039584, false);
            g.method_25294(ox + 6, oy + 24, ox + 116, oy + 150, BORDER_D);
            g.method_25294(ox + 7, oy + 25, ox + 14, oy + 149, -4933699);
            g.method_25294(ox + 108, oy + 25, ox + 115, oy + 149, GREY);
            // полосы шахты сдвигаются, пока машина работает
            int off = st == MachineStatus.WORKING && !standby
                    ? (int) (System.currentTimeMillis() / 40L % 20L) : 0;
            // Stripes run from i=-2 so that even with off at 19 the top of the shaft is covered;
            // method_44379 and method_44380 bracket them with the shaft bounds.
            g.method_44379(ox + 16, oy + 25, ox + 106, oy + 149);
            for (int i = -2; i < 14; i++)
                g.method_25294(ox + 16, oy + 28 + i * 10 + off, ox + 106, oy + 33 + i * 10 + off,
                        (i & 1) == 0 ? PANEL_B : -9802380);
            g.method_44380();
            g.method_25294(ox + 122, oy + 24, ox + 284, oy + 84, BLACK);
            bar(g, ox + 132, oy + 32, 142, 10, perm);
            // In working state the percentage is progress/10, e.g. 437 permille shows 43%; "%%"
            // yields a literal percent sign.
            centered(g, standby ? Tr.s("Пауза")
                    : st == MachineStatus.WORKING ? Tr.s("Добыча - %s%%", perm / 10)
                    : st.title(), ox + 203, oy + 48, -2039584);
            // The rate prop is items per second times 100: 50 means 0.5/s, shown as 2 s per item
            // and 30 per minute.
            double rate = field_2797.prop(MachineBlockEntity.P_RATE_X100) / 100.0;
            centered(g, Tr.s("%s МВт", fmt(field_2797.prop(MachineBlockEntity.P_POWER_X100) / 100.0)), ox + 150, oy + 66, ORANGE);
            // A rate of 0 shows "-" instead of dividing by zero.
            centered(g, rate > 0 ? Tr.s("%s с", fmt(1.0 / rate)) : "-", ox + 203, oy + 66, ORANGE);
            centered(g, prod + "%", ox + 256, oy + 66, ORANGE);
            card(g, ox + 122, oy + 88, 162, 58);
            class_1792 mined = minedItem();
            // A null mined item, either no deposit or no block entity, shows the off-deposit text.
            if (mined != null) {
                g.method_51433(field_22793, "1 " + new class_1799(mined).method_7964().getString(), ox + 130, oy + 93,
                        TEXT_D, false);
                g.method_51433(field_22793, Tr.s("%s в минуту", fmt(rate * 60)), ox + 130, oy + 104, ORANGE_D, false);
            } else {
                g.method_51433(field_22793, Tr.s("Не на залежи"), ox + 130, oy + 93, TEXT_D, false);
            }
            // The output buffer slots come from the spec, at a 20-px pitch from MINER_SLOT_X.
            for (int i = 0; i < spec.bufferSlots(); i++)
                lightCell(g, ox + MachineMenu.MINER_SLOT_X + i * 20, oy + MachineMenu.MINER_SLOT_Y);
            label(g, ox + 203, oy + 148, Tr.s("ВЫХОД"));
            clockPanel(g, ox, oy, 6, 160, 278, 54, mx, my, rate * 60,
                    Tr.s("Цель добычи: "));
        }
        // Copy and Paste are shared by both variants; their hover rectangles must match the hit
        // tests in method_25402.
        button(g, ox + 6, oy + 218, 92, 22, Tr.s("Копировать"),
                in(mx, my, ox + 6, oy + 218, 92, 22));
        button(g, ox + 102, oy + 218, 92, 22, Tr.s("Вставить"),
                in(mx, my, ox + 102, oy + 218, 92, 22));
        centered(g, standby ? Tr.s("ПАУЗА") : Tr.s("РАБОТА"), ox + 232, oy + 226,
                standby ? -2074038 : -8662135);
        // тумблер работы: рычаг внизу — пауза, вверху — работа
        g.method_25294(ox + 254, oy + 216, ox + 284, oy + 242, in(mx, my, ox + 254, oy + 216, 30, 26) ? -1 : -3158065);
        g.method_25294(ox + 255, oy + 217, ox + 283, oy + 241, -14737372);
        // The lever knob sits at 226..239 when paused (down) and 219..232 when working (up).
        g.method_25296(ox + 260, oy + (standby ? 226 : 219), ox + 278, oy + (standby ? 239 : 232),
                standby ? -34214 : -10855068, standby ? -3130846 : PANEL_T);
    }

    /**
     * Draws the clock section and records the scale geometry in sliderX/sliderW/sliderTop for the
     * click and drag handlers. With pw=218 the scale is 198 px wide: the 100% mark falls at
     * 198*100/250 = 79 px and clock 50 at 9900/250 = 39 px (integer division).
     */
    private void clockPanel(class_332 g, int ox, int oy, int px, int py, int pw, int ph,
                            int mx, int my, double target, String targetLabel) {
        panel(g, ox + px, oy + py, pw, ph);
        card(g, ox + px + 4, oy + py + 4, pw - 8, ph - 8);
        int clock = clockValue();
        g.method_51433(field_22793, Tr.s("Тактовая частота: "),
                ox + px + 10, oy + py + 9, TEXT_D, false);
        // The percentage is placed right after the label using the label's measured width.
        g.method_51433(field_22793, clock + "%",
                ox + px + 10 + field_22793.method_1727(Tr.s("Тактовая частота: ")),
                oy + py + 9, ORANGE_D, false);
        g.method_51433(field_22793, targetLabel + Tr.s("%s в мин", fmt(target)),
                ox + px + 10, oy + py + 21, -11184034, false);
        // шкала 0..250%, заполнена до текущего такта
        int tx = ox + px + 10, ty = oy + py + 34, tw = pw - 20;
        int x100 = tx + tw * 100 / SCALE_MAX, xClock = tx + tw * clock / SCALE_MAX;
        g.method_25294(tx, ty, x100, ty + 8, -4868164);
        g.method_25294(tx, ty, xClock, ty + 8, ORANGE);
        // участок выше 100% — серыми сегментами по 50%
        for (int k = 100; k < SCALE_MAX; k += 50) {
            // Three grey segments, 100-150, 150-200 and 200-250; the first starts 1 px past the
            // 100% marker and each ends 1 px early, leaving gaps.
            int x0 = tx + tw * k / SCALE_MAX + (k == 100 ? 1 : 0);
            int x1 = tx + tw * (k + 50) / SCALE_MAX - 1;
            g.method_25294(x0, ty, x1, ty + 8, -7434090);
        }
        // 1-px marker at 100%, then a 2-px marker centred on the current clock.
        g.method_25294(x100, ty - 2, x100 + 1, ty + 10, -11184034);
        g.method_25294(xClock - 1, ty - 2, xClock + 1, ty + 10, TEXT_D);
        g.method_51433(field_22793, "0%", tx, ty + 11, GREY, false);
        for (int mark : new int[]{100, 150, 200, 250}) {
            String t = mark + "%";
            int mr = tx + tw * mark / SCALE_MAX, w = field_22793.method_1727(t);
            // Labels are centred on their marks except 250%, which is right-aligned so it ends at
            // the scale edge.
            g.method_51433(field_22793, t, mark == SCALE_MAX ? mr - w : mr - w / 2, ty + 11,
                    mark == 100 ? -11184034 : -6249559, false);
        }
        // sliderTop is 5 px above the scale; the click area in method_25402 extends 3 px above
        // that, 22 px tall, and 4 px past each side.
        sliderX = tx; sliderW = tw; sliderTop = ty - 5;
    }

    private void tab(class_332 g, int ox, int oy, int dx, String text, boolean active,
                     int mx, int my) {
        int x = ox + dx, y = oy;
        g.method_25294(x, y, x + TAB_W, y + TAB_H, BORDER_D);
        // The interior runs to y+TAB_H rather than one row short, so there is no bottom border row
        // under the tab body.
        g.method_25296(x + 1, y + 1, x + TAB_W - 1, y + TAB_H,
                active ? -11841705 : -13881805, active ? PANEL_T : -14342357);
        int mid = x + TAB_W/2;
        centered(g, text, mid, y + 6, active ? -1 : -5723214);
    }

    private class_1792 minedItem() {
        // Null when the menu has no block entity, in which case the screen shows the off-deposit
        // text.
        MachineBlockEntity be = field_2797.be();
        return be == null ? null : be.minedItem();
    }

    private void drawPortable(class_332 g, int mx, int my) {
        int ox = field_2776, oy = field_2800;
        // 260x170 panel: left card with mined item, rate, slots and progress; right column with
        // two big buttons.
        panel(g, ox, oy, 260, 170);
        inventoryPanel(g, 264, MachineMenu.invX(true));
        card(g, ox + 8, oy + 8, 134, 154);
        class_1792 mined = minedItem();
        int perm = field_2797.prop(MachineBlockEntity.P_PROGRESS);
        double rate = field_2797.prop(MachineBlockEntity.P_RATE_X100) / 100.0;
        MachineStatus st = MachineStatus.values()[Math.max(0,
                Math.min(2, field_2797.prop(MachineBlockEntity.P_STATUS)))];
        centered(g, mined == null ? Tr.s("Не на залежи") : new class_1799(mined).method_7964().getString(), ox + 75, oy + 16, TEXT_D);
        centered(g, Tr.s("%s в минуту", fmt(rate * 60)), ox + 75, oy + 28, ORANGE_D);
        g.method_25294(ox + 18, oy + 42, ox + 132, oy + 43, CARD_LINE);
        centered(g, Tr.s("Выход"), ox + 75, oy + 48, GREY);
        // 18x18 frames placed 1 px outside each 16-px buffer slot at a 20-px pitch.
        for (int i = 0; i < def.spec().bufferSlots(); i++)
            g.method_25294(ox + MachineMenu.PORTABLE_SLOT_X + i*20 - 1, oy + MachineMenu.PORTABLE_SLOT_Y - 1, ox + MachineMenu.PORTABLE_SLOT_X + i*20 + 17, oy + MachineMenu.PORTABLE_SLOT_Y + 17, -2697514);
        bar(g, ox + 18, oy + 106, 114, 10, perm);
        // Unlike the fixed miner, the portable panel has no standby state.
        centered(g, st == MachineStatus.WORKING ? Tr.s("Добыча - %s%%", perm / 10)
                : st.title(), ox + 75, oy + 122, TEXT_D);
        g.method_25294(ox + 148, oy + 8, ox + 252, oy + 162, BLACK);
        // Both button rectangles (160,22) and (160,92), each 80x50, are repeated in the click
        // handler.
        bigButton(g, ox + 160, oy + 22, Tr.s("Забрать всё"),
                new class_1799(class_1802.field_8106), in(mx, my, ox + 160, oy + 22, 80, 50));
        bigButton(g, ox + 160, oy + 92, Tr.s("Подобрать бур"),
                new class_1799(def.item), in(mx, my, ox + 160, oy + 92, 80, 50));
    }

    private void bigButton(class_332 g, int x, int y, String text, class_1799 icon, boolean hot) {
        // Fixed 80x50 button with its icon at double scale and its caption label 4 px below the
        // bottom edge.
        g.method_25294(x, y, x + 80, y + 50, -10864118);
        g.method_25296(x + 2, y + 2, x + 78, y + 48, hot ? -9110 : YELLOW_T, hot ? -2056150 : YELLOW_B);
        bigItem(g, icon, x + 24, y + 9, 2f);
        label(g, x + 40, y + 54, text);
    }

    /** Светлая плашка с подписью, центрированная по cx. */
    private void label(class_332 g, int cx, int y, String text) {
        // The plate is 12 px wider than the text and 11 px tall, with a 1-px border.
        int w = field_22793.method_1727(text) + 12;
        g.method_25294(cx - w / 2, y, cx + w / 2, y + 11, -2434342);
        g.method_25294(cx - w / 2 + 1, y + 1, cx + w / 2 - 1, y + 10, -1184275);
        g.method_51433(field_22793, text, cx - field_22793.method_1727(text) / 2, y + 2, -11183776, false);
    }

    // ===== режим выбора рецепта =====

    private List<Sheets.Recipe> recipes() { return Sheets.recipesFor(def.id); }

    /**
     * head is non-null only for group headers; x and y are relative to the panel and to the top of
     * the unscrolled content.
     */
    private record Cell(String head, int recipe, int x, int y) {}

    // Заголовки групп и плитки рецептов; recipe — индекс в recipes(), -1 у заголовка
    private List<Cell> selectLayout() {
        List<Cell> out = new ArrayList<>();
        List<Sheets.Recipe> list = recipes();
        // Always 4 columns: tiles sit at x 7, 75, 143 and 211, so the last one ends at 279 inside
        // the 290-px panel.
        int cols = Math.max(1, 4), cy = 0, col = 0; String cur = null;
        for (int i = 0; i < list.size(); i++) {
            Sheets.Recipe r = list.get(i);
            // Recipes with an empty group fall under the machine's category name.
            String g = r.group().isEmpty() ? def.spec().categoryRu() : r.group();
            if (!g.equals(cur)) {
                // A new group after a partly filled row first closes that row.
                if (col != 0) { cy += SEL_TILE_H; col = 0; }
                out.add(new Cell(g, -1, 0, cy));
                // The header takes 14 px plus a 2-px gap.
                cy += 16; cur = g;
            }
            // A collapsed group still gets its header, since the header is added before this
            // check, but none of its tiles.
            if (collapsedHeads.contains(g)) continue;
            out.add(new Cell(null, i, 7 + col * SEL_TILE_W, cy));
            if (++col == cols) { col = 0; cy += SEL_TILE_H; }
        }
        // The height includes a partial last row: one group of 5 tiles gives a 16 header, rows at
        // 16 and 72, col 1, so 72+56 = 128.
        selContentH = col != 0 ? cy + SEL_TILE_H : cy;
        return out;
    }

    /**
     * Content of 128 px fits in the 212-px view, giving a max scroll of 0.
     */
    private int selMaxScroll() { return Math.max(0, selContentH - SEL_VIEW_H); }

    /**
     * i is a position in recipes(), not a global index. The layout is rebuilt on each call; the
     * result is a screen rectangle with scroll applied, or null when the tile's group is
     * collapsed.
     */
    private int[] tileRect(int i) {
        for (Cell c : selectLayout())
            if (c.recipe() == i)
                return new int[]{field_2776 + c.x(),
                                 field_2800 + SEL_TOP + c.y() - selScroll,
                                 SEL_TILE_W, SEL_TILE_H};
        return null;
    }

    private void drawSelect(class_332 g, int mx, int my) {
        int ox = field_2776, oy = field_2800;
        panel(g, ox, oy, 290, 244);
        tab(g, ox, oy, 0, Tr.s("Выбор рецепта"), true, mx, my);
        tab(g, ox, oy, TAB_W, Tr.s("Производство"), false, mx, my);
        List<Sheets.Recipe> list = recipes();
        List<Cell> layout = selectLayout();
        // Clamped on every frame because collapsing a group can shrink the content below the
        // current scroll.
        selScroll = Math.max(0, Math.min(selScroll, selMaxScroll()));
        int vTop = oy + SEL_TOP, vBottom = vTop + SEL_VIEW_H;
        // Cells are placed at content y minus selScroll and drawn between method_44379 and
        // method_44380 calls given the view box.
        g.method_44379(ox + 4, vTop, ox + 290 - 4, vBottom);
        for (Cell cell : layout) {
            int cy = vTop + cell.y() - selScroll;
            if (cell.head() != null) {
                g.method_25294(ox + 6, cy, ox + 290 - 6, cy + SEL_HEAD_H, -11512999);
                g.method_51433(field_22793, Tr.s(cell.head()), ox + 12, cy + 3, -1, false);
                g.method_51433(field_22793, collapsedHeads.contains(cell.head()) ? "+" : "-",
                        ox + 290 - 16, cy + 3, -1, false);
                continue;
            }
            Sheets.Recipe r = list.get(cell.recipe());
            int tx = ox + cell.x();
            // sel compares the global index with tile, so a previewed locked recipe is highlighted
            // too.
            boolean sel = r.index() == tile;
            // Hover also requires the pointer to be inside the view, so a tile scrolled partly out
            // does not light up from outside it.
            boolean hover = in(mx, my, tx, cy, SEL_TILE_W, SEL_TILE_H)
                    && in(mx, my, ox, vTop, 290, SEL_VIEW_H);
            if (sel) g.method_25294(tx, cy, tx + SEL_TILE_W, cy + SEL_TILE_H, ORANGE);
            else if (hover) g.method_25294(tx, cy, tx + SEL_TILE_W, cy + SEL_TILE_H, 872415231);
            boolean locked = !field_2797.recipeUnlocked(r.index());
            bigItem(g, new class_1799(item(r.output().item())), tx + 18, cy + 2, 2f);
            // The locked overlay is drawn after the icon so it covers it.
            if (locked) g.method_25294(tx, cy, tx + SEL_TILE_W, cy + SEL_TILE_H, -1441392870);
            List<class_5481> lines =
                    field_22793.method_1728(Tr.t(r.nameRu()), SEL_TILE_W - 6);
            // At most two wrapped name lines, each centred in the tile.
            for (int k = 0; k < Math.min(2, lines.size()); k++)
                g.method_51430(field_22793, lines.get(k),
                        tx + (SEL_TILE_W - field_22793.method_30880(lines.get(k))) / 2,
                        cy + 36 + k * 9, locked ? GREY : -1, false);
            if (locked) centered(g, Tr.s("закрыто"), tx + SEL_TILE_W / 2, cy + 14, -2074038);
            // The check mark follows the machine's synced recipe, which can differ from the
            // previewed tile.
            if (r.index() == field_2797.prop(MachineBlockEntity.P_RECIPE))
                g.method_51433(field_22793, "\u2713", tx + 3, cy + 2, -1, false);
        }
        g.method_44380();
        if (selMaxScroll() > 0) {
            // 44944 equals SEL_VIEW_H squared, so the thumb height is view²/content with a minimum
            // of 12: 424 px of content gives a 106-px thumb.
            int th = Math.max(12, 44944 / selContentH);
            // The thumb offset maps 0..maxScroll onto 0..(view - thumb).
            int ty = vTop + (SEL_VIEW_H - th) * selScroll / selMaxScroll();
            g.method_25294(ox + 290 - 5, ty, ox + 290 - 3, ty + th, GREY);
        }

        // --- правая колонка: инфо выбранного рецепта ---
        int ix = ox + 290 + 4, iw = 172;
        int cx = ix + iw / 2;
        g.method_25294(ix, oy, ix + iw, oy + 244, -1726473699);
        // tile indexes the global Sheets.RECIPES, unlike Cell.recipe, which indexes recipes().
        Sheets.Recipe r = tile >= 0 ? Sheets.RECIPES.get(tile) : null;
        if (r == null) {
            centered(g, Tr.s("Выберите рецепт"), cx, oy + 40, -5196870);
            return;
        }
        int ty = oy + 8;
        for (var line : field_22793.method_1728(class_2561.method_43470(r.output().count() + "  " + Tr.s(r.nameRu())), iw - 16)) {
            g.method_51430(field_22793, line, cx - field_22793.method_30880(line) / 2, ty, -1, false);
            ty += 10;
        }
        g.method_25294(ix + 8, ty + 2, ix + iw - 8, ty + 3, GREY);
        bigItem(g, new class_1799(item(r.output().item())), cx - 24, ty + 8, 3f);
        // 62 px reserved below the divider for the triple-size icon.
        ty += 62;
        centered(g, Tr.s("Информация"), cx, ty, -3092272);
        ty += 12;
        for (var line : field_22793.method_1728(Tr.t(r.descRu()), iw - 20)) {
            g.method_51430(field_22793, line, ix + 10, ty, -1, false); ty += 10;
        }
        if (!field_2797.recipeUnlocked(r.index())) {
            String need = "";
            // The last milestone whose unlocks contain the recipe's unlock wins; with none, need
            // stays empty.
            for (Sheets.Milestone m : Sheets.MILESTONES)
                if (m.unlocks().contains(r.unlock())) need = m.nameRu();
            for (var line : field_22793.method_1728(Tr.t("Откроется этапом: %s", Tr.s(need)), iw - 20)) {
                g.method_51430(field_22793, line, ix + 10, ty + 4, -2074038, false); ty += 10;
            }
        }
        // The stats block starts at least 140 px down, lower when the description runs long.
        int sy = Math.max(ty + 6, oy + 140);
        g.method_25294(ix + 8, sy, ix + iw - 8, sy + 1, GREY);
        centered(g, Tr.s("Время цикла: %s с", fmt(r.seconds())), cx, sy + 6, ORANGE);
        centered(g, Tr.s("Мощность: %s МВт", fmt(def.spec().powerMw())), cx, sy + 18, ORANGE);
        g.method_25294(ix + 8, sy + 32, ix + iw - 8, sy + 33, GREY);
        centered(g, Tr.s("Стоимость"), cx, sy + 37, -3092272);
        int nIn = r.inputs().size();
        for (int i = 0; i < nIn; i++) {
            // Icons at a 40-px pitch around cx: with two inputs px is cx-38 and cx+2, and each box
            // spans px-2 to px+34.
            int px = cx - nIn * 20 + i * 40 + 2;
            g.method_25294(px - 2, sy + 48, px + 34, sy + 80, -1776412);
            bigItem(g, new class_1799(r.inputIcon(i)), px + 4, sy + 52, 1.5f);
            badge(g, px + 20, sy + 70, String.valueOf(r.inputs().get(i).count()));
        }
        // The hint's wrapped lines start 22 px above the bottom at a 9-px pitch.
        int hy = oy + 244 - 22;
        for (var line : field_22793.method_1728(Tr.t("Ещё раз по выбранному рецепту - к производству"), iw - 16)) {
            g.method_51430(field_22793, line, cx - field_22793.method_30880(line) / 2, hy, -6644316, false); hy += 9;
        }
    }

    // ===== ввод =====
    // id кнопок: 1 — пауза, 2/3 — кнопки переносного бура, 1000+ — такт, 2000+ — рецепт

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Only button 0 is handled here; other buttons go straight to super.
        if (button == 0) {
            if (portable) {
                if (in(mx, my, field_2776 + 160, field_2800 + 22, 80, 50)) { press(MachineMenu.B_GRAB_ALL); return true; }
                if (in(mx, my, field_2776 + 160, field_2800 + 92, 80, 50)) { press(MachineMenu.B_PICK_UP); return true; }
            } else {
                // In the picker every left click is consumed, even one that hits nothing, so none
                // reach super.
                if (crafter && view == View.SELECT) {
                    if (in(mx, my, field_2776 + TAB_W, field_2800, TAB_W, TAB_H)) {
                        // The production tab opens only when the machine already has a recipe.
                        if (field_2797.recipe() != null) { view = View.PRODUCTION; applyView(); }
                        return true;
                    }
                    if (in(mx, my, field_2776, field_2800 + SEL_TOP, 290, SEL_VIEW_H)) {
                        for (Cell cell : selectLayout())
                            if (cell.head() != null && in(mx, my, field_2776 + 6, field_2800 + SEL_TOP + cell.y() - selScroll, 278, SEL_HEAD_H)) {
                                // remove returns false when the head was expanded, and it is then
                                // added, so one click toggles the group.
                                if (!collapsedHeads.remove(cell.head())) collapsedHeads.add(cell.head());
                                return true;
                            }
                    }
                    List<Sheets.Recipe> list = recipes();
                    for (int i = 0; i < list.size(); i++) {
                        int[] t = tileRect(i);
                        if (t != null && in(mx, my, t[0], t[1], t[2], t[3])
                                && in(mx, my, field_2776, field_2800 + SEL_TOP, 290, SEL_VIEW_H)) {
                            int idx = list.get(i).index();
                            // A second click on a tile that is both previewed and the machine's
                            // recipe switches to production; a locked one only moves the preview;
                            // an unlocked one sends B_RECIPE plus its global index.
                            if (idx == tile && idx == field_2797.prop(MachineBlockEntity.P_RECIPE)) {
                                view = View.PRODUCTION; applyView();   // повторный клик — к производству
                            } else if (!field_2797.recipeUnlocked(idx)) {
                                tile = idx;   // закрытый рецепт — только предпросмотр
                            } else {
                                tile = idx; press(MachineMenu.B_RECIPE + idx);   // выбор отправляется на сервер
                            }
                            return true;
                        }
                    }
                    return true;
                }
                // вкладка «Выбор рецепта» возвращает к плиткам
                if (crafter && in(mx, my, field_2776, field_2800, TAB_W, TAB_H)) {
                    view = View.SELECT; applyView(); return true;
                }
                // тумблер «РАБОТА/ПАУЗА»
                if (in(mx, my, field_2776 + 254, field_2800 + 216, 30, 26)) { press(MachineMenu.B_STANDBY); return true; }
                // Hit-tests the scale geometry recorded by the last clockPanel call.
                if (in(mx, my, sliderX - 4, sliderTop - 3, sliderW + 8, 22)) {
                    dragging = true; setClockFromMouse(mx); return true;
                }
                // Копировать
                if (in(mx, my, field_2776 + 6, field_2800 + 218, 92, 22)) {
                    // Copies the machine's synced recipe, not the previewed tile, together with
                    // the clock as shown.
                    copiedRecipe = field_2797.prop(MachineBlockEntity.P_RECIPE); copiedClock = clockValue();
                    return true;
                }
                // Вставить
                if (in(mx, my, field_2776 + 102, field_2800 + 218, 92, 22)) {
                    // A recipe is pasted only for a crafter, when one was copied, differs from the
                    // current one, lies within RECIPES, belongs to this machine id and is
                    // unlocked.
                    if (crafter && copiedRecipe >= 0
                            && copiedRecipe != field_2797.prop(MachineBlockEntity.P_RECIPE)
                            && copiedRecipe < Sheets.RECIPES.size()
                            && Sheets.RECIPES.get(copiedRecipe).machine().equals(def.id)
                            && field_2797.recipeUnlocked(copiedRecipe))
                        press(MachineMenu.B_RECIPE + copiedRecipe);
                    // The clock is pasted in every case, including on miners.
                    setClockSend(copiedClock);
                    return true;
                }
            }
        }
        // Clicks outside every region, and non-left buttons, reach super.
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25401(double mx, double my, double hAmount, double vAmount) {
        // Scrolls only in the picker when the content overflows; each unit of vAmount moves 16 px,
        // and positive values scroll up.
        if (crafter && view == View.SELECT && selMaxScroll() > 0) {
            selScroll = Math.max(0, Math.min(selMaxScroll(),
                    selScroll - (int) (vAmount * 16)));
            return true;
        }
        return super.method_25401(mx, my, hAmount, vAmount);
    }

    @Override
    public boolean method_25403(double mx, double my, int button, double dx, double dy) {
        // Only a drag that began on the scale moves the clock.
        if (dragging) { setClockFromMouse(mx); return true; }
        return super.method_25403(mx, my, button, dx, dy);
    }

    @Override
    public boolean method_25406(double mx, double my, int button) {
        // Any button release ends the drag.
        dragging = false;
        return super.method_25406(mx, my, button);
    }

    private void setClockFromMouse(double mx) {
        // The pointer offset is mapped onto 0..250: with a 198-px scale, 79 px in gives
        // round(99.75) = 100; anything further right clamps to 100 in setClockSend.
        setClockSend((int) Math.round((mx - sliderX) / sliderW * SCALE_MAX));
    }

    private void setClockSend(int v) {
        // Clamped to 1..100; repeating the pending value sends nothing, so a drag sends only when
        // the value changes.
        v = Math.max(1, Math.min(100, v));
        if (v == pendingClock) return;
        pendingClock = v;
        press(MachineMenu.B_CLOCK + v);   // такт ограничен 1..100%
    }

    @Override
    public void method_37432() {
        super.method_37432();
        // когда сервер прислал состояние: рецепт уже выбран — сразу к производству,
        // иначе остаёмся на плитках
        if (crafter && !viewDecided && field_2797.prop(MachineBlockEntity.P_READY) == 1) {
            viewDecided = true;
            tile = field_2797.recipe() != null ? field_2797.recipe().index() : -1;
            view = field_2797.recipe() != null ? View.PRODUCTION : View.SELECT;
            applyView();
        }
        // The pending clock is dropped only after the props report the same value and no drag is
        // active; until then clockValue keeps showing it.
        if (pendingClock > 0 && !dragging && field_2797.prop(MachineBlockEntity.P_CLOCK) == pendingClock) pendingClock = -1;
    }
}
