/*
 * Draws a three-column crafting screen for one station: the recipe list, the selected recipe with
 * a craft button, and the player's inventory. rows() filters and lays out the list from the search
 * text, the affordable-only toggle and the collapsed categories. Drawing and click handling both
 * rebuild it, so hit tests match what was drawn. The per-tick method advances progress while the
 * button latch or Space is active and the recipe is affordable. On completion it sends the recipe
 * index through field_1761 with the menu id. The fields selected, latched, progress and cooldown
 * are shared by drawing, ticking and clicks.
 */
package mashup.client.station;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mashup.Sheets;
import mashup.Tr;
import mashup.station.StationMenu;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3675;
import net.minecraft.class_465;
import net.minecraft.class_7923;

/** Client GUI for the bench and armory stations: recipe list, selected recipe,
 *  and crafting toggled by the button or held with Space. */
public class StationScreen extends class_465<StationMenu> {
    /**
     * ORANGE marks the selected row, the affordable count, the popup and the progress fill;
     * ORANGE_D backs the hotkey key badges.
     */
    private static final int ORANGE = 0xFFE9953F, ORANGE_D = 0xFFB9722A;
    private static final int PANEL_T = 0xFF3A3D43, PANEL_B = 0xFF2A2C31, BORDER_L = 0xFF565A62,
            BORDER_D = 0xFF1B1C1F, BLACK = 0xFF121315, GREY = 0xFF8A8D93, GREEN = 0xFF8CD99A,
            RED = 0xFFE05A4A, YELLOW_T = 0xFFF6D44B, YELLOW_B = 0xFFC48A1C;

    /**
     * Every row in rows() advances the layout by ROW_H and every category header by HEAD_H, and
     * drawing and clicking share these constants.
     */
    private static final int LIST_X = 6, LIST_Y = 52, ROW_H = 20, HEAD_H = 14;
    /**
     * Left edges of the middle and right columns; with list width 150 and middle width 160, this
     * leaves 4 px gaps and a total width of 494.
     */
    private static final int MID_X = 154, RIGHT_X = 318;

    /**
     * True only for the "bench" station, and it only chooses the title text.
     */
    private final boolean bench;
    /**
     * The order of this list sets the display order; a header is emitted whenever categoryRu
     * differs from the previous recipe's, so a category split in two gets two headers.
     */
    private final List<Sheets.BenchRecipe> all;
    private class_342 search;
    private boolean affordableOnly;
    /**
     * Index into the global Sheets.BENCH list rather than into all; -1 means nothing is selected.
     */
    private int selected = -1;
    /**
     * Pixel offset of the list, kept within 0..maxScroll() by drawList and the wheel handler.
     */
    private int scroll;
    /**
     * Set by the craft button so crafting repeats without holding Space; cleared when the recipe
     * becomes unaffordable or the selection changes.
     */
    private boolean latched;
    /**
     * Category names whose recipe rows are hidden; this is ignored while the search text is
     * non-empty.
     */
    private final Set<String> collapsed = new java.util.HashSet<>();
    /**
     * progress counts ticks toward totalTicks, cooldown freezes progress after a craft, and
     * popupTicks is how long the craft popup stays visible.
     */
    private int progress, cooldown, popupTicks;
    private String popup = "";
    /**
     * Total pixel height of the last rows() result, which maxScroll and the scrollbar read, so it
     * lags until rows() runs again.
     */
    private int listH;

    /**
     * Copies StationMenu.W and H into the inherited size fields field_2792 and field_2779 before
     * init positions anything.
     */
    public StationScreen(StationMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, title);
        this.bench = menu.station().equals("bench");
        this.all = Sheets.benchFor(menu.station());
        this.field_2792 = StationMenu.W;
        this.field_2779 = StationMenu.H;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The search box rectangle must match the one tested in the click handler, which removes
        // focus on clicks outside it.
        search = new class_342(field_22793, field_2776 + LIST_X, field_2800 + 22, 138, 14, Tr.t("Поиск"));
        search.method_47404(Tr.t("Поиск рецепта..."));
        search.method_1880(32);
        // Any text change returns the list to the top, since the filtered list may be much
        // shorter.
        search.method_1863(s -> scroll = 0);
        method_37063(search);
        // This can find nothing if the unlock data has not arrived yet; the tick method retries.
        if (selected < 0) {
            for (Sheets.BenchRecipe r : all) {
                if (field_2797.unlocked(r.index())) { selected = r.index(); break; }
            }
        }
    }

    /**
     * Resolves the id string through the registry field_41178.
     */
    private static class_1792 item(String id) {
        return class_7923.field_41178.method_10223(class_2960.method_60654(id));
    }

    /**
     * Counts the requirement's item in the player's inventory via Sheets.countIn, or 0 when there
     * is no client or player.
     */
    private int have(Sheets.Req r) {
        return field_22787 != null && field_22787.field_1724 != null
                ? Sheets.countIn(field_22787.field_1724.method_31548(), r.item()) : 0;
    }

    /**
     * Number of whole crafts possible, the minimum over inputs of have/count; e.g. 5 held of 2
     * needed and 7 of 3 gives min(2, 2) = 2; with no inputs it returns 0.
     */
    private int affordable(Sheets.BenchRecipe r) {
        int n = Integer.MAX_VALUE;
        for (Sheets.Req in : r.inputs()) n = Math.min(n, have(in) / in.count());
        return n == Integer.MAX_VALUE ? 0 : n;
    }

    /**
     * Half-open rectangle test: the left and top edges are inside, and x0 + w and y0 + h are
     * outside.
     */
    private boolean in(double mx, double my, int x0, int y0, int w, int h) {
        return mx >= x0 && mx < x0 + w && my >= y0 && my < y0 + h;
    }

    // ---------------- list rows ----------------

    private record Row(String head, int recipe, int y) {}

    /**
     * Header rows carry head with recipe -1, recipe rows carry null head, and y is relative to the
     * list top before scrolling; e.g. two recipes of A then one of B give A at 0, rows at 14 and
     * 34, B at 54, a row at 68, and listH 88.
     */
    private List<Row> rows() {
        List<Row> out = new ArrayList<>();
        String q = search == null ? "" : search.method_1882().trim().toLowerCase();
        String cur = null;
        int yy = 0;
        for (Sheets.BenchRecipe r : all) {
            if (!field_2797.unlocked(r.index())) continue;
            // Case-insensitive substring match against the translated name.
            if (!q.isEmpty() && !mashup.Tr.s(r.nameRu()).toLowerCase().contains(q)) continue;
            if (affordableOnly && affordable(r) == 0) continue;
            // A header is kept even when its category is collapsed, so it can be clicked open
            // again.
            if (!r.categoryRu().equals(cur)) {
                out.add(new Row(r.categoryRu(), -1, yy));
                yy += HEAD_H;
                cur = r.categoryRu();
            }
            if (!q.isEmpty() || !collapsed.contains(r.categoryRu()))
                { out.add(new Row(null, r.index(), yy)); yy += ROW_H; }
        }
        // Side effect that maxScroll and the scrollbar depend on.
        listH = yy;
        return out;
    }

    /**
     * The viewport runs from LIST_Y 52 to 244, inside a list panel ending at 252.
     */
    private int listViewH() { return 192; }
    /**
     * e.g. listH 300 gives a maximum scroll of 108; lists shorter than the viewport cannot scroll.
     */
    private int maxScroll() { return Math.max(0, listH - listViewH()); }

    // ---------------- drawing ----------------

    private void panel(class_332 g, int x0, int y0, int w, int h) {
        // A 1 px dark border, then a vertical gradient from PANEL_T to PANEL_B, then a light top
        // line.
        g.method_25294(x0, y0, x0 + w, y0 + h, BORDER_D);
        g.method_25296(x0 + 1, y0 + 1, x0 + w - 1, y0 + h - 1, PANEL_T, PANEL_B);
        g.method_25294(x0 + 1, y0 + 1, x0 + w - 1, y0 + 2, BORDER_L);
    }

    private void cell(class_332 g, int sx, int sy) {
        // An 18×18 translucent frame behind a darker 16×16 slot area.
        g.method_25294(sx - 1, sy - 1, sx + 17, sy + 17, 0x55FFFFFF);
        g.method_25294(sx, sy, sx + 16, sy + 16, 0x99101214);
    }

    private void centered(class_332 g, String text, int cx, int yy, int color) {
        // Subtracts half the text width from cx.
        g.method_51433(field_22793, text, cx - field_22793.method_1727(text) / 2, yy, color, false);
    }

    @Override
    protected void method_2389(class_332 g, float pt, int mx, int my) {
        // method_2388 is overridden empty, so all text and panels come from here.
        int ox = field_2776, oy = field_2800;
        // title bar
        panel(g, ox, oy, 494, 18);
        g.method_51433(field_22793, bench ? Tr.s("Верстак") : Tr.s("Мастерская снаряжения"), ox + 8, oy + 5, 0xffffffff, false);
        // The close glyph; its click area is the 20×18 block at the right end of the title bar.
        g.method_51433(field_22793, "x", ox + 494 - 14, oy + 5, 0xffffffff, false);
        // recipe list panel
        panel(g, ox, oy + 20, 150, 232);
        // The checkbox row at +40 lines up with the toggle hit area in the click handler (y + 40,
        // height 11).
        int cy = oy + 40;
        g.method_25294(ox + LIST_X, cy, ox + LIST_X + 9, cy + 9, BLACK);
        if (affordableOnly) g.method_25294(ox + LIST_X + 2, cy + 2, ox + LIST_X + 7, cy + 7, ORANGE);
        g.method_51433(field_22793, Tr.s("Только доступные"), ox + LIST_X + 13, cy + 1, 0xffd0d0d0, false);
        drawList(g, mx, my);
        // recipe panel
        panel(g, ox + MID_X, oy + 20, 160, 232);
        drawRecipe(g, mx, my);
        // inventory panel
        g.method_25294(ox + RIGHT_X, oy + 20, ox + RIGHT_X + 176, oy + 20 + 232, 0x99181A1D);
        g.method_51433(field_22793, Tr.s("Нужные предметы:"), ox + RIGHT_X + 7, oy + 26, 0xffe0e0e0, false);
        Sheets.BenchRecipe r = selected >= 0 ? Sheets.BENCH.get(selected) : null;
        if (r != null) {
            int ix = ox + RIGHT_X + 7;
            for (Sheets.Req in : r.inputs()) {
                drawCount(g, new class_1799(Sheets.iconItem(in.item())), ix, oy + 38, have(in));
                ix += 20;
            }
            // The last cell shows how many of the output item the player already holds.
            drawCount(g, new class_1799(item(r.output().item())), ix, oy + 38,
                field_22787.field_1724.method_31548().method_18861(item(r.output().item())));
        }
        g.method_51433(field_22793, Tr.s("Весь инвентарь:"), ox + RIGHT_X + 7, oy + 74, 0xffe0e0e0, false);
        // Only cell backgrounds are drawn here, three rows of nine plus a hotbar row 4 px lower,
        // positioned from StationMenu.GRID_Y.
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++)
            cell(g, ox + RIGHT_X + 7 + col * 18, oy + StationMenu.GRID_Y + row * 18);
        for (int col = 0; col < 9; col++)
            cell(g, ox + RIGHT_X + 7 + col * 18, oy + StationMenu.GRID_Y + 54 + 4);
        // hotkey strip
        int hy = oy + 252 + 4;
        // Hint x positions are fixed, so longer translated labels can overlap the next hint.
        hint(g, ox + 2, hy, Tr.s("Выбрать"), Tr.s("ЛКМ"));
        hint(g, ox + 82, hy, Tr.s("Крафт"), Tr.s("ЛКМ по кнопке (вкл/выкл) / Пробел"));
        hint(g, ox + 330, hy, Tr.s("Закрыть"), "Esc");
    }

    private void hint(class_332 g, int hx, int hy, String label, String key) {
        g.method_51433(field_22793, label, hx, hy, 0xffd0d0d0, false);
        // The key badge starts 5 px after the label and pads the key text by 4 px on each side.
        int kx = hx + field_22793.method_1727(label) + 5;
        g.method_25294(kx, hy - 2, kx + field_22793.method_1727(key) + 8, hy + 10, ORANGE_D);
        g.method_51433(field_22793, key, kx + 4, hy, 0xffffffff, false);
    }

    private void drawCount(class_332 g, class_1799 st, int ix, int iy, int count) {
        cell(g, ix, iy);
        g.method_51427(st, ix, iy);
        String t = String.valueOf(count);
        // Push, translate to z 200 and scale by 0.7 so the count sits small and above the item
        // icon; the pop restores the transform.
        g.method_51448().method_22903();
        g.method_51448().method_46416(ix + 8, iy + 16 + 2, 200.0f);
        g.method_51448().method_22905(0.7f, 0.7f, 1.0f);
        g.method_51433(field_22793, t, -field_22793.method_1727(t) / 2, 0, 0xffffffff, true);
        g.method_51448().method_22909();
    }

    private void drawList(class_332 g, int mx, int my) {
        int ox = field_2776 + LIST_X, oy = field_2800 + LIST_Y;
        List<Row> rows = rows();
        // Clamping after rows() refreshed listH keeps a shrinking list, e.g. after filtering, from
        // showing an empty view.
        scroll = Math.max(0, Math.min(scroll, maxScroll()));
        // Drawing is clipped to the list viewport until method_44380.
        g.method_44379(field_2776 + 2, oy, field_2776 + 150 - 2, oy + listViewH());
        for (Row row : rows) {
            int ry = oy + row.y() - scroll;
            if (row.head() != null) {
                g.method_25294(ox, ry, ox + 150 - 14, ry + HEAD_H - 1, 0xFF505359);
                g.method_51433(field_22793, mashup.Tr.s(row.head()), ox + 4, ry + 3, 0xffe8e8e8, false);
                g.method_51433(field_22793, collapsed.contains(row.head()) ? "+" : "-", ox + 150 - 26, ry + 3,
                        0xffe8e8e8, false);
                continue;
            }
            var r = Sheets.BENCH.get(row.recipe());
            boolean sel = r.index() == selected;
            // Both tests are needed so a row scrolled partly out of the viewport is not
            // highlighted where it is clipped.
            boolean hov = in(mx, my, ox, ry, 150 - 14, ROW_H - 1)
                    && in(mx, my, field_2776, oy, 150, listViewH());
            int aff = affordable(r);
            // Selection wins over hover.
            int bg = sel ? ORANGE : hov ? 0x44FFFFFF : 0x33000000;
            g.method_25294(ox, ry, ox + 150 - 14, ry + ROW_H - 1, bg);
            g.method_51427(new class_1799(item(r.output().item())), ox + 2, ry + 1);
            g.method_51433(field_22793, mashup.Tr.s(r.nameRu()), ox + 22, ry + 6, aff > 0 ? 0xffffffff : 0xffa0a3a9, false);
            if (aff > 0) {
                String t = "[" + aff + "]";
                g.method_51433(field_22793, t, ox + 150 - 16 - field_22793.method_1727(t), ry + 6,
                        sel ? 0xffffffff : ORANGE, false);
            }
        }
        g.method_44380();
        if (maxScroll() > 0) {
            // Thumb height is proportional with a 12 px minimum; e.g. listH 384 gives 192×192/384
            // = 96, and ty moves over the remaining 96 px as scroll goes 0..192.
            int th = Math.max(12, listViewH() * listViewH() / listH);
            int ty = oy + (listViewH() - th) * scroll / maxScroll();
            g.method_25294(field_2776 + 150 - 6, ty, field_2776 + 150 - 4, ty + th, GREY);
        }
        if (rows.isEmpty())
            centered(g, Tr.s("Нет рецептов"), field_2776 + 150 / 2, oy + 20, GREY);
    }

    // craft button and progress bar geometry, middle column
    private int craftButtonX() { return field_2776 + MID_X + 80 - 24; }
    /**
     * Shared by drawing and the click hit test, which adds a 2 px margin.
     */
    private int craftButtonY() { return field_2800 + 178; }
    private int barX() { return field_2776 + MID_X + 8; }
    private int barY() { return field_2800 + 140; }
    /**
     * Width of the middle column minus 8 px on each side.
     */
    private int barW() { return 144; }

    private void drawRecipe(class_332 g, int mx, int my) {
        int ox = field_2776 + MID_X, oy = field_2800 + 20;
        int cx = field_2776 + MID_X + 80;
        int iy = oy + 6;
        g.method_25294(ox + 6, iy, ox + 160 - 6, iy + 134, BLACK);
        Sheets.BenchRecipe r = selected >= 0 ? Sheets.BENCH.get(selected) : null;
        if (r == null) {
            centered(g, Tr.s("Выберите рецепт"), cx, field_2800 + 80, GREY);
        } else {
            centered(g, Tr.s(r.nameRu()), cx, field_2800 + 32, 0xffffffff);
            g.method_25294(ox + 12, field_2800 + 44, ox + 160 - 12, field_2800 + 45, 0xFF3A3D42);
            // inputs -> output row
            int n = r.inputs().size();
            // 30 px per input, 22 px for the arrow and 30 px for the output; e.g. two inputs give
            // 112, starting at cx - 56.
            int totalW = n * 30 + 22 + 30;
            int sx = cx - totalW / 2, ky = field_2800 + 56;
            for (Sheets.Req in : r.inputs()) {
                g.method_25294(sx, ky, sx + 26, ky + 26, PANEL_B);
                g.method_51427(new class_1799(Sheets.iconItem(in.item())), sx + 5, ky + 5);
                int h = have(in);
                String t = h + "/" + in.count();
                // Green once the held amount covers one craft.
                int col = h >= in.count() ? GREEN : RED;
                g.method_25294(sx, ky + 26, sx + 26, ky + 36, 0xFF1E1F23);
                centered(g, t, sx + 13, ky + 27, col);
                sx += 30;
            }
            g.method_51433(field_22793, "▶", sx + 2, ky + 9, GREY, false);
            sx += 22;
            g.method_25294(sx, ky, sx + 26, ky + 26, 0xFFD4D4D6);
            g.method_51427(new class_1799(item(r.output().item())), sx + 5, ky + 5);
            centered(g, "x" + r.output().count(), sx + 13, ky + 28, 0xffe0e0e0);
            // The craft popup floats above the output box until popupTicks runs out.
            if (popupTicks > 0) {
                int w = field_22793.method_1727(popup) + 8;
                g.method_25294(sx + 13 - w / 2, ky - 14, sx + 13 + w / 2, ky - 2, ORANGE);
                centered(g, popup, sx + 13, ky - 12, 0xffffffff);
            }
            // time line
            g.method_25294(ox + 12, field_2800 + 108, ox + 160 - 12, field_2800 + 109, 0xFF3A3D42);
            // Under one second it shows milliseconds, e.g. 0.5 as 500; whole seconds drop the
            // decimals, e.g. 2.0 as "2", while 2.5 stays "2.5".
            centered(g, r.seconds() < 1 ? Tr.s("время: %s мс", (int) (r.seconds() * 1000))
                            : Tr.s("время: %s с", r.seconds() == Math.rint(r.seconds())
                            ? String.valueOf((int) r.seconds()) : String.valueOf(r.seconds())),
                    cx, field_2800 + 114, GREY);
            // progress bar
            int aff = affordable(r);
            g.method_25294(barX(), barY(), barX() + barW(), barY() + 16, 0xFF3A3D42);
            int total = totalTicks(r);
            if (progress > 0)
                g.method_25294(barX(), barY(), barX() + barW() * Math.min(progress, total) / total, barY() + 16, ORANGE);
            String t = "x " + aff;
            int bw = field_22793.method_1727(t) + 20;
            g.method_25294(cx - bw / 2, barY() + 1, cx + bw / 2, barY() + 15, 0xFFF0F0F0);
            hammer(g, cx - bw / 2 + 1, barY() + 2, 1, 0xFF3A3D42, 0xFF6A4A2A);
            g.method_51433(field_22793, t, cx - bw / 2 + 15, barY() + 4, BORDER_D, false);
        }
        // big craft button, drawn sunk while crafting
        boolean can = r != null && affordable(r) > 0;
        boolean pressed = (latched || spaceDown()) && can;
        // frame back panel
        g.method_25294(ox + 8, field_2800 + 168, ox + 160 - 8, field_2800 + 234, BORDER_D);
        g.method_25296(ox + 9, field_2800 + 169, ox + 160 - 9, field_2800 + 233, 0xFF2E3035, 0xFF1C1D21);
        for (int side = 0; side < 2; side++) {
            int vx = side == 0 ? ox + 14 : ox + 160 - 14 - 32;
            for (int i = 0; i < 5; i++) g.method_25294(vx, field_2800 + 176 + i * 4, vx + 32, field_2800 + 178 + i * 4, 0xFF0E0F11);
            for (int i = 0; i < 3; i++) {
                // While pressed, the indicator lights switch colour every 3 ticks of progress.
                int sc = pressed ? ((progress % 6 < 3) ? 0xFF58D86B : 0xFF2E8A3C) : 0xFF3A3D42;
                g.method_25294(vx + 6 + i * 9, field_2800 + 200, vx + 9 + i * 9, field_2800 + 203, sc);
            }
        }
        // Only the face moves down 2 px when pressed; the dark frame stays at the unshifted
        // position.
        int bx = craftButtonX(), by = craftButtonY() + (pressed ? 2 : 0);
        g.method_25294(bx - 2, craftButtonY() - 2, bx + 50, craftButtonY() + 44, 0xFF101113);
        g.method_25294(bx, by, bx + 48, by + 40, pressed ? 0xFF7A5410 : 0xFF5A3A0A);
        g.method_25296(bx + 2, by + 2, bx + 46, by + 38,
            can ? (pressed ? 0xFFFFE070 : YELLOW_T) : 0xFF6A6D74,
            can ? (pressed ? 0xFFE8A82A : YELLOW_B) : 0xFF45474C);
        if (pressed) g.method_25294(bx + 2, by + 2, bx + 46, by + 4, 0x55000000);
        hammer(g, bx + 14, by + 8, 2, can ? 0xFF2A2B2F : 0xFF303236, can ? 0xFF5A3A1A : 0xFF303236);
        int lw = field_22793.method_1727(Tr.s("КРАФТ")) + 12;
        int lx = field_2776 + MID_X + 80 - lw / 2, ly = craftButtonY() + 40;
        g.method_25294(lx, ly, lx + lw, ly + 12, can ? 0xFFE6E6E8 : 0xFF6A6D74);
        centered(g, Tr.s("КРАФТ"), field_2776 + MID_X + 80, ly + 2, BORDER_D);
    }

    /**
     * k scales the pixel art (1 in the progress badge, 2 on the button): a 7k by 4k head with a
     * lighter top strip and six 2k squares forming a diagonal handle.
     */
    private void hammer(class_332 g, int hx, int hy, int k, int head, int handle) {
        // head
        g.method_25294(hx + k, hy + k, hx + 8 * k, hy + 5 * k, head);
        g.method_25294(hx + k, hy + k, hx + 8 * k, hy + 2 * k, 0xFF6A6E78);
        // diagonal handle
        for (int i = 0; i < 6; i++)
            g.method_25294(hx + (5 + i) * k, hy + (4 + i) * k, hx + (7 + i) * k, hy + (6 + i) * k, handle);
    }

    @Override
    protected void method_2388(class_332 g, int mx, int my) {}

    // ---------------- interaction ----------------

    private int totalTicks(Sheets.BenchRecipe r) {
        // 20 ticks per second with a floor of 4; e.g. 1.5 s gives 30 ticks and 0.1 s gives 2,
        // raised to 4.
        return Math.max(4, (int) Math.round(r.seconds() * 20));
    }

    private boolean spaceDown() {
        // Reads the raw key state so holding works without key events, and ignores it while the
        // search box has focus so typing a space does not craft.
        return field_22787 != null && (search == null || !search.method_25370())
                && class_3675.method_15987(field_22787.method_22683().method_4490(),
                org.lwjgl.glfw.GLFW.GLFW_KEY_SPACE);
    }

    @Override
    public void method_37432() {
        // Order matters: selection first, then the popup countdown, then the cooldown, which
        // returns early and freezes progress while the popup keeps counting.
        super.method_37432();
        // The unlock mask arrives after init, so the first unlocked recipe is picked here.
        if (selected < 0) for (Sheets.BenchRecipe r : all) if (field_2797.unlocked(r.index())) { selected = r.index(); break; }
        if (popupTicks > 0) popupTicks--;
        if (cooldown > 0) { cooldown--; return; }
        Sheets.BenchRecipe r = selected >= 0 ? Sheets.BENCH.get(selected) : null;
        // The latch is dropped as soon as the materials run out, so it does not resume by itself
        // later.
        if (latched && (r == null || affordable(r) == 0)) latched = false;
        boolean craft = (latched || spaceDown()) && r != null && field_2797.unlocked(r.index())
                && affordable(r) > 0;
        // Releasing Space or losing affordability throws away partial progress.
        if (!craft) { progress = 0; return; }
        // On completion the menu id field_7763 and the recipe index go through field_1761; the
        // popup, progress reset and a two-tick cooldown follow.
        if (++progress >= totalTicks(r)) {
            if (field_22787.field_1761 != null)
                field_22787.field_1761.method_2900(field_2797.field_7763, r.index());
            popup = "+" + r.output().count() + " "
                    + new class_1799(item(r.output().item())).method_7964().getString();
            // 30 ticks of popup display, which is 1.5 seconds at 20 ticks per second.
            popupTicks = 30;
            progress = 0;
            cooldown = 2;
        }
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Only the left button is handled; checks run in order (focus, close, filter, craft
        // button, list), and the first match consumes the click.
        if (button == 0) {
            // A click outside the search box takes the focus from it, so Space crafts again.
            if (!in(mx, my, field_2776 + LIST_X, field_2800 + 22, 138, 14)) method_25395(null);
            if (in(mx, my, field_2776 + 494 - 20, field_2800, 20, 18)) { method_25419(); return true; }
            if (in(mx, my, field_2776 + LIST_X, field_2800 + 20 + 20, 150 - 20, 11)) {
                affordableOnly = !affordableOnly;
                // The filtered list can be shorter, so scrolling restarts at the top.
                scroll = 0;
                return true;
            }
            if (in(mx, my, craftButtonX() - 2, craftButtonY() - 2, 52, 46)) {
                // A click switches the latch off if it was on, or on only when a recipe is
                // selected; progress restarts either way.
                latched = !latched && selected >= 0;
                progress = 0;
                return true;
            }
            if (in(mx, my, field_2776, field_2800 + LIST_Y, 150, listViewH())) {
                // Rebuilding rows with the current scroll reproduces the drawn layout for hit
                // testing.
                for (Row row : rows()) {
                    int ry = field_2800 + LIST_Y + row.y() - scroll;
                    if (row.head() != null) {
                        if (in(mx, my, field_2776 + LIST_X, ry, 150 - 14, HEAD_H - 1)) {
                            // remove returns false when the category was expanded, so the same
                            // click collapses it.
                            if (!collapsed.remove(row.head())) collapsed.add(row.head());
                            return true;
                        }
                    } else if (in(mx, my, field_2776 + LIST_X, ry, 150 - 14, ROW_H - 1)) {
                        // Clicking the already selected recipe keeps the latch; picking another
                        // drops it.
                        if (selected != row.recipe()) latched = false;
                        selected = row.recipe();
                        progress = 0;
                        return true;
                    }
                }
            }
        }
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25401(double mx, double my, double hAmount, double vAmount) {
        if (in(mx, my, field_2776, field_2800 + LIST_Y, 150, listViewH())) {
            scroll = Math.max(0, Math.min(maxScroll(), scroll - (int) (vAmount * 16)));
            return true;
        }
        return super.method_25401(mx, my, hAmount, vAmount);
    }
}
