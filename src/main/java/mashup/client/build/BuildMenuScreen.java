/*
 * Builds the construction menu: a scrollable category rail on the left, a scrollable grid of
 * building tiles in the middle and an info panel on the right, plus a tab strip on top and a
 * hotkey bar at the bottom. Initialization sizes the window, creates the search field and asks the
 * server for build data. Each frame rebuilds the grid layout from the current category, the search
 * text and the unlocked set in BuildMode, clamps both scroll offsets and records which tile is
 * under the cursor. The click handler reuses that hovered id and those offsets, so it depends on a
 * prior render. Picking a tile writes BuildMode.selected, turns off DismantleMode and closes the
 * screen.
 */
package mashup.client.build;

import java.util.ArrayList;
import java.util.List;

import mashup.Sheets;
import mashup.Tr;
import mashup.build.BuildPayloads;
import mashup.build.Buildings;
import mashup.machine.MachineDef;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_7923;
import org.lwjgl.glfw.GLFW;

/** Construction menu: category rail, item grid and detail panel. */
public class BuildMenuScreen extends class_437 {

    /**
     * Colors are ARGB ints; the high byte is alpha, so the PANEL colors are partly transparent.
     */
    private static final int ORANGE = 0xFFE9953F;
    private static final int ORANGE_D = 0xFFB9722A;
    private static final int PANEL = 0xCC17181B;
    private static final int PANEL2 = 0xCC202226;
    private static final int LINE = 0xFF8A8D93;
    /**
     * The grid width is whatever the rail (CAT_W), the info panel (INFO_W) and 18 px of gaps leave
     * over.
     */
    private static final int TILE_W = 74, TILE_H = 70, CAT_W = 84, CAT_H = 58, INFO_W = 200;
    private static final int TAB_H = 22, BAR_H = 22;

    /**
     * Static, so the category picked last time survives closing and reopening the screen; field
     * category is seeded from it on construction.
     */
    private static int lastCategory = 1;
    private int x0, y0, w, h, scroll, catScroll;
    private int category = lastCategory;
    private class_342 search;
    /**
     * Written during rendering and read by the click handler; null when the cursor is over no
     * visible tile.
     */
    private String hoveredId;
    /**
     * Total unscrolled grid content height, written by layout and used to bound scroll.
     */
    private int contentH;

    public BuildMenuScreen() {
        super(Tr.t("Строитель"));
    }

    @Override
    protected void method_25426() {
        // The window is capped at 780x440 and keeps at least 12 px of margin per side; on an
        // 854-wide screen w is 780 and x0 is 37.
        w = Math.min(this.field_22789 - 24, 780);
        h = Math.min(this.field_22790 - 24, 440);
        x0 = (this.field_22789 - w) / 2;
        y0 = (this.field_22790 - h) / 2;
        // The field uses the same x and width as gridX and gridW, so it lines up above the grid.
        search = new class_342(this.field_22793, x0 + CAT_W + 6, y0 + TAB_H + 4, w - CAT_W - INFO_W - 18, 14,
                Tr.t("Поиск"));
        search.method_47404(Tr.t("Поиск постройки..."));
        search.method_1880(32);
        // Any text change jumps the grid back to the top, because filtering can shrink the content
        // below the old offset.
        search.method_1863(value -> scroll = 0);
        method_37063(search);
        // Ask the server for build data when it accepts the request payload.
        if (this.field_22787 != null && this.field_22787.field_1724 != null
                && ClientPlayNetworking.canSend(BuildPayloads.Request.ID)) {
            // The request goes out each time this initialization runs, and only when a player
            // exists and the server accepts the payload.
            ClientPlayNetworking.send(new BuildPayloads.Request());
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private static class_1792 item(String id) {
        return class_7923.field_41178.method_10223(class_2960.method_60654(id));
    }

    /**
     * Visible rail height: the window minus the tab strip and the bottom bar.
     */
    private int catViewH() {
        return h - TAB_H - BAR_H;
    }

    private int gridX() {
        return x0 + CAT_W + 6;
    }

    /**
     * The grid starts 22 px below the tab strip, leaving room for the 14 px search field placed at
     * TAB_H + 4.
     */
    private int gridY() {
        return y0 + TAB_H + 22;
    }

    private int gridW() {
        return w - CAT_W - INFO_W - 18;
    }

    private int gridH() {
        return h - TAB_H - BAR_H - 22 - 4;
    }

    private int cols() {
        // At least one column, so the divisions in layout never divide by zero; with w = 780,
        // gridW is 478 and 478 / 74 gives 6 columns.
        return Math.max(1, gridW() / TILE_W);
    }

    private boolean matches(Sheets.Building b) {
        // The query is trimmed and lowercased, and a blank one matches everything; otherwise the
        // display name, raw id or subcategory must contain it.
        String q = search.method_1882().trim().toLowerCase();
        if (q.isEmpty()) return true;
        return new class_1799(item(b.id())).method_7964().getString().toLowerCase().contains(q)
                || b.id().toLowerCase().contains(q) || b.sub().toLowerCase().contains(q);
    }

    private record Cell(String id, int x, int y) {}

    private record Header(String text, int y) {}

    /**
     * Positions are relative to the grid origin and unscrolled. Buildings are grouped by
     * subcategory in the order subs returns, filtered by search and unlock state, and groups left
     * empty get no header, so header numbers count only shown groups.
     */
    private void layout(List<Header> headers, List<Cell> cells) {
        int y = 0;
        List<Sheets.Building> in = Buildings.in(Buildings.CATEGORIES.get(category).id());
        int n = 1;
        for (String sub : Buildings.subs(Buildings.CATEGORIES.get(category).id())) {
            List<Sheets.Building> subItems = new ArrayList<>();
            for (Sheets.Building b : in)
                if (b.sub().equals(sub) && matches(b) && BuildMode.isUnlocked(b.id()))
                    subItems.add(b);
            if (subItems.isEmpty()) continue;
            headers.add(new Header(n++ + ". " + Tr.s(sub), y));
            y += 14;
            for (int i = 0; i < subItems.size(); i++)
                cells.add(new Cell(subItems.get(i).id(), i % cols() * TILE_W, y + i / cols() * TILE_H));
            // Rows use ceiling division: 7 items in 6 columns take 2 rows, adding 2 * 70 + 6 = 146
            // px.
            y += (subItems.size() + cols() - 1) / cols() * TILE_H + 6;
        }
        contentH = y;
    }

    private void box(class_332 g, int x, int y, int w, int h, int c) {
        g.method_25294(x, y, x + w, y + h, c);
    }

    /**
     * Scales around the given top-left corner by translating first and drawing at the origin; s =
     * 2 turns a 16 px item into 32 px. The push and pop keep the transform from leaking into later
     * draws.
     */
    private void bigItem(class_332 g, class_1799 st, int x, int y, float s) {
        g.method_51448().method_22903();
        g.method_51448().method_46416(x, y, 0.0f);
        g.method_51448().method_22905(s, s, 1.0f);
        g.method_51427(st, 0, 0);
        g.method_51448().method_22909();
    }

    private void centered(class_332 g, String s, int cx, int y, int c) {
        // Centers by shifting left by half the string's pixel width.
        g.method_51433(this.field_22793, s, cx - this.field_22793.method_1727(s) / 2, y, c, false);
    }

    @Override
    public void method_25420(class_332 g, int mx, int my, float pt) {
        super.method_25420(g, mx, my, pt);
        // window
        box(g, x0, y0, w, h, PANEL);
        box(g, x0, y0, w, TAB_H, 0xE01B1C1F);
        box(g, x0, y0, 96, TAB_H, 0xFF4B4F57);
        box(g, x0, y0 + TAB_H - 2, 96, 2, ORANGE);
        g.method_51433(this.field_22793, Tr.s("Строитель"), x0 + 10, y0 + 7, 0xFFFFFFFF, false);
        g.method_51433(this.field_22793, Tr.s("Кастомизатор"), x0 + 106, y0 + 7, 0xFF6A6D74, false);
        g.method_51433(this.field_22793, Tr.s("Чертежи"), x0 + 196, y0 + 7, 0xFF6A6D74, false);
        g.method_51433(this.field_22793, "x", x0 + w - 14, y0 + 7, 0xFFFFFFFF, false);

        // category rail (scrollable with its own vertical scrollbar)
        box(g, x0, y0 + TAB_H, CAT_W, h - TAB_H, PANEL2);
        int viewH = catViewH();
        // Overflow of the rail: 8 categories * 58 = 464 px against a 396 px view gives maxCat 68.
        // The offset is clamped here because the scroll handler changes it without bounds.
        int maxCat = Math.max(0, Buildings.CATEGORIES.size() * CAT_H - viewH);
        catScroll = Math.max(0, Math.min(maxCat, catScroll));
        // Clips rail drawing to the visible area so entries scrolled out don't paint over the tab
        // strip or bar; the clip ends at 175.
        g.method_44379(x0, y0 + TAB_H, x0 + CAT_W, y0 + TAB_H + viewH);
        for (int i = 0; i < Buildings.CATEGORIES.size(); i++) {
            Buildings.Category c = Buildings.CATEGORIES.get(i);
            int cy = y0 + TAB_H + i * CAT_H - catScroll;
            boolean act = i == category;
            boolean hov = mx >= x0 && mx < x0 + CAT_W && my >= cy && my < cy + CAT_H
                    && my < y0 + TAB_H + viewH;
            if (act) box(g, x0, cy, CAT_W, CAT_H, ORANGE);
            else if (hov) box(g, x0, cy, CAT_W, CAT_H, 0x33FFFFFF);
            bigItem(g, new class_1799(item(c.iconItem())), x0 + CAT_W / 2 - 14, cy + 6, 1.75f);
            centered(g, Tr.s(c.nameRu()), x0 + CAT_W / 2, cy + 40, act ? 0xFFFFFFFF : 0xFFC8C8C8);
        }
        g.method_44380();
        if (maxCat > 0) { // thin vertical scrollbar for the rail
            int trackH = viewH;
            // The thumb is proportional with an 18 px minimum: with viewH 396 and maxCat 68 it is
            // 396 * 396 / 464 = 337 px, and it travels the remaining 59 px as catScroll goes from
            // 0 to 68.
            int thumbH = Math.max(18, trackH * viewH / (viewH + maxCat));
            int thumbY = y0 + TAB_H + (trackH - thumbH) * catScroll / maxCat;
            box(g, x0 + CAT_W - 3, y0 + TAB_H, 3, trackH, 0x55000000);
            box(g, x0 + CAT_W - 3, thumbY, 3, thumbH, ORANGE);
        }

        // grid
        List<Header> headers = new ArrayList<>();
        List<Cell> cells = new ArrayList<>();
        layout(headers, cells);
        // The grid offset is clamped only after layout, since contentH depends on the current
        // filter.
        int maxScroll = Math.max(0, contentH - gridH());
        scroll = Math.max(0, Math.min(maxScroll, scroll));
        int gx = gridX(), gy = gridY();
        // Reset every frame; the hover test below also requires the cursor inside the grid clip,
        // so hidden tiles can't be hovered or clicked.
        hoveredId = null;
        g.method_44379(gx, gy, gx + gridW(), gy + gridH());
        for (Header hdr : headers) {
            box(g, gx, gy + hdr.y() - scroll, gridW(), 12, 0xFF505359);
            g.method_51433(this.field_22793, hdr.text(), gx + 4, gy + hdr.y() - scroll + 2, 0xFFE8E8E8, false);
        }
        for (Cell cl : cells) {
            int cx = gx + cl.x(), cy = gy + cl.y() - scroll;
            boolean hov = mx >= cx && mx < cx + TILE_W && my >= cy && my < cy + TILE_H
                    && my >= gy && my < gy + gridH() && mx < gx + gridW();
            boolean sel = cl.id().equals(BuildMode.selected);
            boolean open = BuildMode.isUnlocked(cl.id());
            if (hov) hoveredId = cl.id();
            if (sel) box(g, cx, cy, TILE_W - 2, TILE_H - 2, ORANGE);
            else if (hov) box(g, cx, cy, TILE_W - 2, TILE_H - 2, 0x33FFFFFF);
            class_1799 st = new class_1799(item(cl.id()));
            // Buildings with a machine definition get a machine icon; others show their item at
            // double size.
            MachineDef mdef = BuildGhost.machineFor(cl.id());
            if (mdef != null) MachineIcons.draw(g, mdef, cx + TILE_W / 2 - 1, cy + 25, 42);
            else bigItem(g, st, cx + TILE_W / 2 - 17, cy + 12, 2f);
            // word-wrapped label
            g.method_51448().method_22903();
            g.method_51448().method_46416(cx, cy + 53, 0.0f);
            g.method_51448().method_22905(0.8f, 0.8f, 1.0f);
            // Wraps at 85 units in the 0.8-scaled space (about 68 px on screen) and centers on 90
            // units, which is 72 px, matching the tile width minus its gap. At most two lines are
            // drawn.
            List<class_5481> lines = this.field_22793.method_1728(st.method_7964(), TILE_W + 11);
            for (int li = 0; li < Math.min(2, lines.size()); li++) {
                g.method_51430(this.field_22793, lines.get(li),
                        (int) ((90f - this.field_22793.method_30880(lines.get(li))) / 2f),
                        li * 10, open ? 0xFFFFFFFF : 0xFF777A80, false);
            }
            g.method_51448().method_22909();
            if (!open) g.method_51433(this.field_22793, Tr.s("закрыто"),
                    cx + 4, cy + 2, 0xFFE05A4A, false);
        }
        g.method_44380();
        // With no search text an empty grid means nothing is unlocked here; with text it means no
        // match.
        if (cells.isEmpty()) {
            centered(g, search.method_1882().isEmpty() ? Tr.s("Пусто (постройки открываются в ХАБе)")
                    : Tr.s("Ничего не найдено"), gx + gridW() / 2, gy + 40, LINE);
        }

        // info panel
        drawInfo(g);

        // bottom hotkey bar
        box(g, x0, y0 + h - BAR_H, w, BAR_H, 0xE01B1C1F);
        hint(g, x0 + 10, y0 + h - BAR_H + 7, Tr.s("Выбрать"), Tr.s("ЛКМ"));
        hint(g, x0 + 110, y0 + h - BAR_H + 7, Tr.s("Поиск"), Tr.s("клик по строке"));
        hint(g, x0 + 250, y0 + h - BAR_H + 7, Tr.s("Закрыть"), "Esc / B");
        // The hint for leaving build mode appears only while a building is selected.
        if (BuildMode.selected != null)
            hint(g, x0 + 360, y0 + h - BAR_H + 7, Tr.s("Выключить стройку"), "Esc / V");
    }

    private void hint(class_332 g, int x, int y, String label, String key) {
        g.method_51433(this.field_22793, label, x, y, 0xFFD0D0D0, false);
        // The key badge starts 6 px after the label and pads the key text by 4 px on each side.
        int kx = x + this.field_22793.method_1727(label) + 6;
        box(g, kx, y - 2, this.field_22793.method_1727(key) + 8, 12, ORANGE_D);
        g.method_51433(this.field_22793, key, kx + 4, y, 0xFFFFFFFF, false);
    }

    private void drawInfo(class_332 g) {
        int ix = x0 + w - INFO_W, iy = y0 + TAB_H, iw = INFO_W, ih = h - TAB_H - BAR_H;
        box(g, ix, iy, iw, ih, PANEL2);
        // A hovered tile takes precedence over the selection; with neither, the panel shows only
        // the category name.
        String id = hoveredId != null ? hoveredId : BuildMode.selected;
        if (id == null) {
            centered(g, Tr.s(Buildings.CATEGORIES.get(category).nameRu()), ix + iw / 2, iy + 10, 0xFFFFFFFF);
            return;
        }
        Sheets.Building b = Sheets.BUILDING_BY_ID.get(id);
        class_1799 st = new class_1799(item(id));
        centered(g, st.method_7964().getString(), ix + iw / 2, iy + 8, 0xFFFFFFFF);
        box(g, ix + 8, iy + 20, iw - 16, 1, LINE);
        MachineDef mdef = BuildGhost.machineFor(id);
        if (mdef != null) MachineIcons.draw(g, mdef, ix + iw / 2, iy + 58, 84);
        else bigItem(g, st, ix + iw / 2 - 24, iy + 34, 3f);
        // Fixed layout: name on top, icon area, then the wrapped description from the building
        // sheet.
        int ty = iy + 104;
        centered(g, Tr.s("Информация"), ix + iw / 2, ty, 0xFFD0D0D0);
        box(g, ix + 6, ty + 11, iw - 12, 1, LINE);
        ty += 16;
        for (var line : this.field_22793.method_1728(Tr.t(b.descRu()), iw - 20)) {
            g.method_51430(this.field_22793, line, ix + 10, ty, 0xFFFFFFFF, false);
            ty += 9;
        }
        if (!BuildMode.isUnlocked(id))
            g.method_51433(this.field_22793, Tr.s("Откройте этап в ХАБе"), ix + 10, ty + 4, 0xFFE05A4A, false);
        // machine stats (power)
        var ms = Sheets.MACHINES.get(id.substring(id.indexOf(':') + 1));
        // The bottom 72 px hold the cost strip; the power block sits just above it.
        int by = iy + ih - 72;
        if (ms != null && ms.powerMw() > 0) {
            box(g, ix + 6, by - 30, iw - 12, 1, LINE);
            centered(g, Tr.s("Параметры"), ix + iw / 2, by - 26, 0xFFD0D0D0);
            // Whole numbers print without a decimal part: 4.0 shows as "4", 2.5 as "2.5".
            centered(g, Tr.s("Мощность: %s МВт",
                    ms.powerMw() == Math.rint(ms.powerMw()) ? String.valueOf((int) ms.powerMw()) : String.valueOf(ms.powerMw())),
                    ix + iw / 2, by - 14, ORANGE);
        }
        // cost strip
        box(g, ix + 6, by, iw - 12, 1, LINE);
        centered(g, Tr.s("Стоимость"), ix + iw / 2, by + 4, 0xFFD0D0D0);
        // In creative the owned count shows as ∞ and always counts as enough.
        boolean creative = this.field_22787 != null && this.field_22787.field_1724 != null
                && this.field_22787.field_1724.method_7337();
        List<Sheets.Req> cost = Sheets.COST_BY_RESULT.get(id);
        int rx = ix + 10;
        for (Sheets.Req r : cost) {
            class_1799 is = new class_1799(item(r.item()));
            // Owned amount is the count of that item in the player's inventory, or 0 without a
            // player.
            int have = this.field_22787 != null && this.field_22787.field_1724 != null
                    ? this.field_22787.field_1724.method_31548().method_18861(is.method_7909()) : 0;
            box(g, rx - 1, by + 18, 36, 36, 0xFFE4E4E4);
            bigItem(g, is, rx + 2, by + 21, 1.9f);
            String need = String.valueOf(r.count());
            int bw = this.field_22793.method_1727(need) + 4;
            // The required count badge is right-aligned to the slot's bottom-right corner.
            box(g, rx + 35 - bw, by + 44, bw, 10, ORANGE);
            g.method_51433(this.field_22793, need, rx + 37 - bw, by + 45, 0xFFFFFFFF, false);
            boolean enough = creative || have >= r.count();
            String hv = creative ? "∞" : String.valueOf(have);
            centered(g, hv, rx + 17, by + 56, enough ? 0xFF8CD99A : 0xFFE05A4A);
            rx += 42;
        }
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Widgets such as the search field get the click first.
        if (super.method_25402(mx, my, button)) return true;
        if (button != 0) return false;
        // The close hit area is the rightmost 22 px of the tab strip, where the "x" is drawn.
        if (mx >= x0 + w - 22 && mx < x0 + w && my >= y0 && my < y0 + TAB_H) { method_25419(); return true; }
        for (int i = 0; i < Buildings.CATEGORIES.size(); i++) {
            int cy = y0 + TAB_H + i * CAT_H - catScroll;
            if (mx >= x0 && mx < x0 + CAT_W && my >= cy && my < cy + CAT_H
                    && my < y0 + TAB_H + catViewH() && my >= y0 + TAB_H) {
                category = i;
                lastCategory = i;
                // A new category starts its grid at the top.
                scroll = 0;
                return true;
            }
        }
        // Relies on hoveredId from the last frame and repeats the grid bounds check.
        if (hoveredId != null && mx >= gridX() && mx < gridX() + gridW()
                && my >= gridY() && my < gridY() + gridH()) {
            // A locked building only shows a message; the click is consumed and the selection
            // stays.
            if (!BuildMode.isUnlocked(hoveredId)) {
                if (this.field_22787 != null && this.field_22787.field_1724 != null)
                    this.field_22787.field_1724.method_7353(Tr.t("Сначала откройте в ХАБе."), true);
                return true;
            }
            DismantleMode.active = false;
            // Clicking the already selected building toggles build mode off; choosing any building
            // first turns dismantling off.
            BuildMode.selected = hoveredId.equals(BuildMode.selected) ? null : hoveredId;
            if (this.field_22787 != null && this.field_22787.field_1724 != null)
                this.field_22787.field_1724.method_7353(class_2561.method_43470(
                        BuildMode.selected == null ? Tr.s("Режим стройки выключен.")
                                : Tr.s("Стройка: %s. ПКМ - поставить, Esc - выход.",
                        new class_1799(item(BuildMode.selected)).method_7964().getString())), true);
            method_25419();
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25401(double mx, double my, double sx, double sy) {
        // Wheel over the rail scrolls it 24 px per notch, anywhere else the grid 16 px; the next
        // render clamps both offsets.
        if (mx < x0 + CAT_W) catScroll -= (int) (sy * 24);
        else scroll -= (int) (sy * 16);
        return true;
    }

    @Override
    public boolean method_25404(int key, int scan, int mods) {
        // The open key closes the menu only when the search field is unfocused, so typing that key
        // still reaches the field.
        if (!search.method_25370() && BuildClient.openKeyMatches(key, scan)) {
            method_25419();
            return true;
        }
        if (key == GLFW.GLFW_KEY_SPACE && !search.method_25370()) {
            // Space focuses the search field.
            search.method_25365(true);
            method_25395(search);
            return true;
        }
        return super.method_25404(key, scan, mods);
    }
}
