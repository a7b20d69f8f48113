/*
 * Draws a fixed 560×330 hub panel, scaled down to fit the window, with a tab for browsing tiers
 * and their milestones and a tab for the active milestone. Tier and milestone data come from the
 * Sheets tables. Progress (done ids, active id, delivered counts, ship timer) is read from
 * HubClient's static fields on every frame and never cached here. method_25426 computes the scale
 * and offset that both drawing and method_25402 use to map raw mouse positions into panel space.
 * The click handler repeats the drawn layout through the shared helpers bodyY, btnY and
 * rewardRect, turning hits into tab switches, selection changes or SELECT/DELIVER/CANCEL sends.
 */
package mashup.client.hub;

import java.util.ArrayList;
import java.util.List;

import mashup.Sheets;
import mashup.Tr;
import mashup.client.build.BuildGhost;
import mashup.client.build.MachineIcons;
import mashup.hub.HubPayloads;
import mashup.machine.MachineDef;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_7923;

public class HubScreen extends class_437 {
    /**
     * Colors are ARGB with alpha in the top byte; of these constants only BG is partly transparent
     * (0xE6).
     */
    private static final int ORANGE = 0xFFE9953F;
    private static final int ORANGE_D = 0xFFB9722A;
    private static final int GREEN = 0xFF8CD99A;
    private static final int RED = 0xFFE05A4A;
    private static final int BG = 0xE61B1C1F;
    private static final int TAB = 0xFF4A4B4F;
    private static final int TAB_ON = 0xFF6A6B70;
    private static final int TILE = 0xFF3C3D41;
    private static final int BLACK = 0xFF121316;
    private static final int LINE = 0xFF8A8D93;

    /**
     * Sizes of the tier buttons and milestone tiles, in unscaled panel units.
     */
    private static final int TIER_W = 44;
    private static final int TIER_H = 22;
    private static final int TILE_W = 74;
    private static final int TILE_H = 52;

    /**
     * Design size of the panel: all layout uses these units and is scaled once as a whole.
     */
    private static final int DW = 560;
    private static final int DH = 330;

    /**
     * The panel origin stays at 0,0; placement in the window comes only from ox and oy.
     */
    private final int x0 = 0, y0 = 0, w = DW, h = DH;

    /**
     * Set by method_25426; until it runs, scale is 1 and both offsets are 0.
     */
    private float scale = 1f, ox, oy;

    /**
     * activeTab false means the selection tab; viewed is the milestone id shown there,
     * viewedReward the highlighted reward index, clamped in drawBody.
     */
    private boolean activeTab;
    private int tierIdx;
    private String viewed = "";
    private int viewedReward;

    /**
     * Order follows Sheets.TIERS.values(), and the number drawn on each tier button is its index
     * in this list.
     */
    private final List<Sheets.Tier> tiers = new ArrayList<>(Sheets.TIERS.values());

    /**
     * With no active milestone, opens on the first tier that is available, unlocked and not done
     * (index 0 if none qualifies), then views that tier's first milestone that is neither done nor
     * chained. Otherwise opens the active tab on the active milestone's tier.
     */
    public HubScreen() {
        super(Tr.t("ХАБ"));
        String activeId = HubClient.active;
        if (activeId.isEmpty()) {
            for (int i = 0; i < tiers.size(); i++) {
                if (!tiers.get(i).available() || !tierUnlocked(tiers.get(i)) || tierDone(tiers.get(i))) continue;
                tierIdx = i;
                break;
            }
            List<Sheets.Milestone> ms = milestonesOf(tiers.get(tierIdx));
            for (Sheets.Milestone m : ms) {
                if (!HubClient.done.contains(m.id()) && !chained(m)) {
                    viewed = m.id();
                    break;
                }
            }
        } else {
            activeTab = true;
            viewed = activeId;
            // tierOfIdx returns -1 for an unknown milestone or tier, so this falls back to the
            // first tier.
            tierIdx = Math.max(0, tierOfIdx(activeId));
        }
    }

    /**
     * Linear search over all milestones, then over tiers, for the index of the tier owning the
     * given milestone.
     */
    private int tierOfIdx(String milestone) {
        for (Sheets.Milestone m : Sheets.MILESTONES) {
            if (m.id().equals(milestone)) {
                for (int i = 0; i < tiers.size(); i++) {
                    if (tiers.get(i).id().equals(m.tier())) return i;
                }
            }
        }
        return -1;
    }

    /**
     * Keeps Sheets.MILESTONES order, which fixes tile positions both in drawSelect and in the
     * click handler.
     */
    private static List<Sheets.Milestone> milestonesOf(Sheets.Tier t) {
        return Sheets.MILESTONES.stream().filter(m -> m.tier().equals(t.id())).toList();
    }

    /**
     * An unavailable tier is never done, while an available tier with no milestones counts as
     * done, since allMatch on an empty stream is true.
     */
    private static boolean tierDone(Sheets.Tier t) {
        return t.available() && milestonesOf(t).stream().allMatch(m -> HubClient.done.contains(m.id()));
    }

    /**
     * A milestone stays locked until the milestone named by after() is done; a null after() means
     * no prerequisite.
     */
    private static boolean chained(Sheets.Milestone m) {
        return m.after() != null && !HubClient.done.contains(m.after());
    }

    /**
     * Only the direct prerequisite tier must be done. An unlockedBy id missing from Sheets.TIERS
     * is treated as unlocked.
     */
    private static boolean tierUnlocked(Sheets.Tier t) {
        if (t.unlockedBy() == null) return true;
        Sheets.Tier need = Sheets.TIERS.get(t.unlockedBy());
        return need == null || tierDone(need);
    }

    private static Sheets.Milestone byId(String id) {
        for (Sheets.Milestone m : Sheets.MILESTONES) if (m.id().equals(id)) return m;
        return null;
    }

    private static class_1792 item(String id) {
        return class_7923.field_41178.method_10223(class_2960.method_60654(id));
    }

    // награды-рецепты и награды без ref берут иконку из таблицы, остальные — сам ref
    private static String iconId(Sheets.Reward r) {
        // Example: a ref "recipe:…" or a null ref yields r.icon(); any other ref is itself the
        // icon id.
        if (r.ref() == null || r.ref().startsWith("recipe:")) return r.icon();
        return r.ref();
    }

    /**
     * Checks run in order: unavailable, recipe ref, building ref, the portable miner, and
     * otherwise an empty string, which gives the preview no description lines.
     */
    private static String describe(Sheets.Reward r) {
        if (!r.available()) return Tr.s("Не доступно в данной версии.");
        if (r.ref() != null && r.ref().startsWith("recipe:")) {
            // substring(7) drops the seven characters of "recipe:" before the lookup in
            // RECIPE_BY_ID.
            Sheets.Recipe rc = Sheets.RECIPE_BY_ID.get(r.ref().substring(7));
            return rc == null ? Tr.s("Рецепт для верстака.")
                    : Tr.s("Рецепт для машины «%s».", rc.machine().equals("smelter") ? Tr.s("плавильня") : Tr.s("конструктор")) + " " + Tr.s(rc.descRu());
        }
        // описание здания из таблицы
        Sheets.Building b = r.ref() == null ? null : Sheets.BUILDING_BY_ID.get(r.ref());
        if (b != null) return Tr.s(b.descRu());
        // переносной бур не здание: у него своё описание
        if (r.ref() != null && r.ref().equals("satisfactory_tiers:portable_miner"))
            return Tr.s("Переносной бур: ставится куда угодно на плиту залежи, работает без электричества, ПКМ забирает добытое.");
        return "";
    }

    /**
     * Delivered counts are keyed as "milestoneId|itemId", and a missing key reads as 0.
     */
    private static String have(Sheets.Milestone m, Sheets.Req r) {
        return String.valueOf(HubClient.delivered.getOrDefault(m.id() + "|" + r.item(), 0));
    }

    @Override
    protected void method_25426() {
        // Example: a 480×300 window gives min(464/560, 284/330) ≈ 0.829 and ox = (480 − 464)/2 =
        // 8. The outer min with 1 keeps the panel from ever being enlarged.
        scale = Math.min(1f, Math.min((field_22789 - 16) / (float) DW, (field_22790 - 16) / (float) DH));
        ox = (field_22789 - DW * scale) / 2f;
        oy = (field_22790 - DH * scale) / 2f;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private int tabW() {
        return 110;
    }

    private int bodyY() {
        // Example: the selection tab body starts at 102, below the tier row (20 to 42) and the
        // tile strip (46 to 98); the active tab body starts at 22.
        return y0 + 18 + (activeTab ? 4 : 84);
    }

    private int btnY() {
        // 330 − 28 = 302, the top of the bottom button row in both tabs.
        return y0 + DH - 28;
    }

    @Override
    public void method_25420(class_332 graphics, int mx, int my, float delta) {
        // Fills the whole window in unscaled coordinates before any panel transform is pushed.
        graphics.method_25294(0, 0, field_22789, field_22790, 0x66000000);
    }

    @Override
    public void method_25394(class_332 graphics, int rawX, int rawY, float delta) {
        method_25420(graphics, rawX, rawY, delta);
        // Mouse positions move into panel space with the same formula as method_25402, so hover
        // checks line up with clicks.
        int mx = (int) ((rawX - ox) / scale);
        int my = (int) ((rawY - oy) / scale);
        // Push, translate, then scale; the pop at the end must match this push.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(ox, oy, 0);
        graphics.method_51448().method_22905(scale, scale, 1f);

        graphics.method_25294(x0, y0, x0 + w, y0 + h, BG);

        drawTab(graphics, x0 + 2, y0 + 2, tabW(), Tr.s("Выбор этапа"), !activeTab, mx, my);
        drawTab(graphics, x0 + 4 + tabW(), y0 + 2, tabW(), Tr.s("Активный этап"), activeTab, mx, my);
        // Close box, 16×14 at the top right; the click test in method_25402 uses the same
        // rectangle.
        graphics.method_25294(x0 + w - 18, y0 + 2, x0 + w - 2, y0 + 16, TAB);
        graphics.method_25300(field_22793, "x", x0 + w - 10, y0 + 5, 0xFFFFFFFF);

        if (activeTab) drawActive(graphics, mx, my);
        else drawSelect(graphics, mx, my);

        graphics.method_51448().method_22909();
    }

    private void drawTab(class_332 g, int x, int y, int tw, String text, boolean on, int mx, int my) {
        // Hover only shows on an inactive tab; the active one gets TAB_ON and an orange bottom
        // line.
        boolean hov = mx >= x && mx < x + tw && my >= y && my < y + 14;
        g.method_25294(x, y, x + tw, y + 14, on ? TAB_ON : (hov ? 0xFF55565A : TAB));
        if (on) g.method_25294(x, y + 13, x + tw, y + 14, ORANGE);
        g.method_25300(field_22793, text, x + tw / 2, y + 3, 0xFFFFFFFF);
    }

    private void drawSelect(class_332 g, int mx, int my) {
        int ty = y0 + 20;
        // The tier row is centred. Example: 5 tiers give total 220, so tx0 = (560 − 220)/2 = 170,
        // and the label sits 22 units to the left of it.
        int total = tiers.size() * TIER_W;
        int tx0 = x0 + (w - total) / 2;
        for (int i = 0; i < tiers.size(); i++) {
            int x = tx0 + i * TIER_W;
            boolean exists = true; // все тиры рисуются; недоступные — серые
            // A tier is drawn as open when it is available and its prerequisite tier is done;
            // closed tiers get the dark fill and grey number.
            boolean open = tiers.get(i).available() && tierUnlocked(tiers.get(i));
            boolean sel = i == tierIdx;
            g.method_25294(x + 1, ty, x + TIER_W - 1, ty + TIER_H,
                    sel ? ORANGE : (open ? TAB : 0xFF2A2B2E));
            String n = String.valueOf(i);
            g.method_25300(field_22793, n, x + TIER_W / 2, ty + 7, sel ? 0xFF1B1C1F : (open ? 0xFFFFFFFF : 0xFF66686C));
            if (exists && tierDone(tiers.get(i))) {
                g.method_51433(field_22793, "✔", x + TIER_W - 11, ty + 2, sel ? 0xFF1B1C1F : GREEN, false);
            }
        }
        g.method_51433(field_22793, Tr.s("Тир"), tx0 - 22, ty + 7, 0xFFB0B2B8, false);

        // A selected unavailable tier shows a message strip instead of tiles, an empty body and a
        // disabled button, then returns early.
        if (!tiers.get(tierIdx).available()) {
            int ry = ty + TIER_H + 4;
            g.method_25294(x0 + 6, ry, x0 + w - 6, ry + TILE_H, 0xFF2B2C30);
            g.method_25300(field_22793, Tr.s(tiers.get(tierIdx).nameRu()) + " - " + Tr.s("не доступно в данной версии"),
                    x0 + w / 2, ry + TILE_H / 2 - 4, 0xFF9A9DA4);
            drawBody(g, null, mx, my, false);
            button(g, x0 + w / 2 - 80, btnY(), 160, 20, Tr.s("Недоступно"), false, mx, my);
            return;
        }

        Sheets.Tier tier = tiers.get(tierIdx);
        List<Sheets.Milestone> ms = milestonesOf(tier);
        int my0 = ty + TIER_H + 4;
        boolean open = tierUnlocked(tier);
        g.method_25294(x0 + 6, my0, x0 + w - 6, my0 + TILE_H, 0xFF2B2C30);
        for (int i = 0; i < ms.size(); i++) {
            Sheets.Milestone m = ms.get(i);
            // Tiles step 78 units left to right from x0 + 8 and never wrap.
            int x = x0 + 8 + i * (TILE_W + 4);
            boolean done = HubClient.done.contains(m.id());
            boolean sel = m.id().equals(viewed);
            boolean act = m.id().equals(HubClient.active);
            boolean locked = chained(m);
            boolean hov = mx >= x && mx < x + TILE_W && my >= my0 + 2 && my < my0 + TILE_H - 2;
            g.method_25294(x, my0 + 2, x + TILE_W, my0 + TILE_H - 2,
                    sel ? ORANGE : (hov ? 0xFF55565A : TILE));
            // A tile shows only the icon of the milestone's first reward.
            if (!m.rewards().isEmpty()) drawIcon(g, iconId(m.rewards().get(0)), x + TILE_W / 2, my0 + 17, 22);
            smallCentered(g, Tr.s(m.nameRu()), x + TILE_W / 2, my0 + TILE_H - 17, TILE_W - 4,
                    sel ? 0xFF1B1C1F : (open && !locked ? 0xFFFFFFFF : 0xFF77797E));
            // The done check mark takes precedence over the active arrow.
            if (done) g.method_51433(field_22793, "✔", x + 3, my0 + 4, sel ? 0xFF1B1C1F : GREEN, false);
            else if (act) g.method_51433(field_22793, "▶", x + 3, my0 + 4, sel ? 0xFF1B1C1F : ORANGE, false);
        }
        drawBody(g, byId(viewed), mx, my, false);
        Sheets.Milestone m = byId(viewed);
        // The same conditions gate the SELECT click in method_25402; change both together. The
        // label names the first failing condition in this order.
        boolean can = m != null && !HubClient.done.contains(m.id()) && tierUnlocked(tier)
                && !chained(m) && !m.id().equals(HubClient.active);
        String label = m == null ? Tr.s("Выберите этап")
                : (HubClient.done.contains(m.id()) ? Tr.s("Этап пройден")
                : (!tierUnlocked(tier) ? Tr.s("Тир закрыт")
                : (chained(m) ? Tr.s("Сначала предыдущий этап")
                : (m.id().equals(HubClient.active) ? Tr.s("Этап выбран") : Tr.s("Выбрать этап")))));
        button(g, x0 + w / 2 - 80, btnY(), 160, 20, label, can, mx, my);
    }

    private void drawActive(class_332 g, int mx, int my) {
        // Shows a hint instead of the body when HubClient.active matches no milestone.
        Sheets.Milestone m = byId(HubClient.active);
        if (m == null) {
            g.method_25300(field_22793, Tr.s("Нет активного этапа"), x0 + w / 2, y0 + 151, 0xFFFFFFFF);
            g.method_25300(field_22793, Tr.s("Выберите этап на вкладке «Выбор этапа»"),
                    x0 + w / 2, y0 + 165, 0xFFB0B2B8);
            return;
        }
        drawBody(g, m, mx, my, true);
        g.method_25300(field_22793, Tr.s(m.nameRu()), x0 + w / 2, y0 + 24, ORANGE);

        // Delivery is offered when method_7337 is true or the inventory holds at least one of any
        // required item; a null field_22787 or field_1724 leaves it disabled.
        boolean any = false;
        for (Sheets.Req r : m.requires()) {
            if (field_22787 == null || field_22787.field_1724 == null) continue;
            if (field_22787.field_1724.method_7337()
                    || field_22787.field_1724.method_31548().method_18861(item(r.item())) > 0) any = true;
        }
        // Remaining seconds are shipLeft minus whole seconds since shipAt, floored at 0. Example:
        // shipLeft 90 after 25.4 s gives 65, shown as "1:05".
        int ship = Math.max(0, HubClient.shipLeft - (int) ((System.currentTimeMillis() - HubClient.shipAt) / 1000));
        if (ship > 0) g.method_25300(field_22793,
                Tr.s("Грузовой корабль вернётся через %s:%s", ship / 60, String.format("%02d", ship % 60)), x0 + w / 2, btnY() - 12, ORANGE);

        button(g, x0 + w / 2 - 125, btnY(), 160, 20, Tr.s("Сдать ресурсы"), any && ship == 0, mx, my);
        button(g, x0 + w / 2 + 45, btnY(), 80, 20, Tr.s("Снять выбор"), true, mx, my);
    }

    private void drawBody(class_332 g, Sheets.Milestone m, int mx, int my, boolean activeView) {
        int by = bodyY();
        int bh = btnY() - by - 6;
        // The left column is 394 wide; the preview starts at rx = 404 with width 560 − 6 − 404 =
        // 150.
        int leftW = 394, rx = x0 + 6 + leftW + 4, previewW = x0 + w - 6 - rx;
        g.method_25294(x0 + 6, by, x0 + 6 + leftW, by + bh, BLACK);
        g.method_25294(rx, by, rx + previewW, by + bh, BLACK);
        if (m == null) {
            g.method_25300(field_22793, Tr.s("Выберите этап"), x0 + 6 + leftW / 2, by + bh / 2 - 4, 0xFF77797E);
            return;
        }
        // награды
        g.method_51433(field_22793, Tr.s("Награды"), x0 + 12, by + 5, 0xFFB0B2B8, false);
        g.method_25294(x0 + 10, by + 16, x0 + 6 + leftW - 4, by + 17, 0xFF2E2F33);
        List<Sheets.Reward> rw = m.rewards();
        // viewedReward survives milestone changes, so it is clamped here. With no rewards it
        // becomes 0 and the preview below is skipped.
        viewedReward = Math.max(0, Math.min(viewedReward, rw.size() - 1));
        for (int i = 0; i < rw.size(); i++) {
            int[] rect = rewardRect(i, by);
            // rewardRect returns null once a row would reach the cost band, so further rewards are
            // not drawn.
            if (rect == null) break;
            boolean sel = i == viewedReward;
            boolean na = !rw.get(i).available();
            g.method_25294(rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3],
                    sel ? 0xFF3A3B40 : 0xFF222327);
            drawIcon(g, iconId(rw.get(i)), rect[0] + rect[2] / 2, rect[1] + 14, 20);
            smallCentered(g, Tr.s(rw.get(i).nameRu()), rect[0] + rect[2] / 2, rect[1] + 27, rect[2] - 2, na ? LINE : 0xFFFFFFFF);
            if (na) g.method_25294(rect[0], rect[1], rect[0] + rect[2], rect[1] + 2, 0xFF55565A);
        }
        // стоимость
        int cy = by + bh - 70;
        g.method_51433(field_22793, Tr.s("Стоимость"), x0 + 12, cy, 0xFFB0B2B8, false);
        g.method_25294(x0 + 10, cy + 11, x0 + 6 + leftW - 4, cy + 12, 0xFF2E2F33);
        boolean creative = field_22787 != null && field_22787.field_1724 != null && field_22787.field_1724.method_7337();
        int x = x0 + 14;
        for (Sheets.Req r : m.requires()) {
            class_1799 stack = new class_1799(item(r.item()));
            int inv = (field_22787 != null && field_22787.field_1724 != null)
                    ? field_22787.field_1724.method_31548().method_18861(stack.method_7909()) : 0;
            g.method_25294(x, cy + 16, x + 46, cy + 66, 0xFF222327);
            g.method_51427(stack, x + 15, cy + 19);
            // The active view shows delivered/required, e.g. "3/10", turning green once delivered
            // reaches the requirement; the selection view shows only the required count.
            String need = activeView ? have(m, r) + "/" + r.count() : String.valueOf(r.count());
            boolean full = activeView && HubClient.delivered.getOrDefault(m.id() + "|" + r.item(), 0) >= r.count();
            g.method_25300(field_22793, need, x + 23, cy + 38, full ? GREEN : 0xFFFFFFFF);
            String hv = creative ? Tr.s("у вас: ∞") : Tr.s("у вас: %s", inv);
            smallCentered(g, hv, x + 23, cy + 54, 44, (inv >= r.count() || creative) ? GREEN : RED);
            x += 50;
        }
        // превью выбранной награды
        if (!rw.isEmpty()) {
            Sheets.Reward r = rw.get(viewedReward);
            // Preview height is capped at 96; in the selection tab bh is 194, so ph = min(96, 114)
            // = 96. The loop draws five guide lines, splitting the box into six columns.
            int ph = Math.min(96, bh - 80);
            g.method_25294(rx + 4, by + 4, rx + previewW - 4, by + 4 + ph, 0xFF1A1B1F);
            for (int gx = 1; gx < 6; gx++)
                g.method_25294(rx + 4 + gx * (previewW - 8) / 6, by + 4, rx + 5 + gx * (previewW - 8) / 6, by + 4 + ph, 0xFF202126);
            drawIcon(g, iconId(r), rx + previewW / 2, by + 4 + ph / 2, Math.min(72, ph - 12));
            smallCentered(g, Tr.s(r.nameRu()), rx + previewW / 2, by + ph + 8, previewW - 8,
                    r.available() ? ORANGE : 0xFF9A9DA4);
            String desc = describe(r);
            // The wrap width is divided by 0.75 because the lines are drawn at 0.75 scale.
            // Example: previewW 150 gives 136/0.75 ≈ 181. At most nine lines are shown, 10
            // unscaled units apart.
            List<class_5481> lines = field_22793.method_1728(class_2561.method_43470(desc), (int) ((previewW - 14) / 0.75f));
            g.method_51448().method_22903();
            g.method_51448().method_46416(rx + 7, by + ph + 28, 0);
            g.method_51448().method_22905(0.75f, 0.75f, 1f);
            for (int i = 0; i < Math.min(9, lines.size()); i++)
                g.method_51430(field_22793, lines.get(i), 0, i * 10, r.available() ? 0xFFC8CACF : LINE, false);
            g.method_51448().method_22909();
        }
    }

    private int[] rewardRect(int i, int by) {
        // per = 386/62 = 6 columns, so index 7 sits at column 1, row 1 (x = 76, y = by + 67). A
        // row fits only while its bottom stays above by + bh − 72. That allows 2 rows in the
        // selection tab (bh 194) and 3 in the active tab (bh 274).
        int leftW = 394, per = Math.max(1, (leftW - 8) / 62);
        int col = i % per, row = i / per;
        int x = x0 + 14 + col * 62, y = by + 21 + row * 46;
        int bh = btnY() - by - 6;
        if (y + 44 > by + bh - 72) return null;
        return new int[]{x, y, 58, 44};
    }

    /**
     * A null id draws a "?" placeholder scaled by size/12. An id that BuildGhost maps to a machine
     * goes to MachineIcons. Any other id is drawn as an item stack, scaled from its 16-unit size,
     * e.g. size 22 gives 1.375.
     */
    private void drawIcon(class_332 g, String id, int cx, int cy, int size) {
        if (id == null) {
            g.method_25294(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2, 0xFF303136);
            g.method_25294(cx - size / 2 + 1, cy - size / 2 + 1, cx + size / 2 - 1, cy + size / 2 - 1, 0xFF3C3D42);
            float q = size / 12f;
            g.method_51448().method_22903();
            g.method_51448().method_46416(cx - 3f * q, cy - 4f * q, 0);
            g.method_51448().method_22905(q, q, 1f);
            g.method_51433(field_22793, "?", 0, 0, 0xFF7A7C82, false);
            g.method_51448().method_22909();
            return;
        }
        MachineDef machine = BuildGhost.machineFor(id);
        if (machine != null) {
            MachineIcons.draw(g, machine, cx, cy, size);
            return;
        }
        float s = size / 16f;
        g.method_51448().method_22903();
        g.method_51448().method_46416(cx - size / 2f, cy - size / 2f, 0);
        g.method_51448().method_22905(s, s, 1f);
        g.method_51427(new class_1799(item(id)), 0, 0);
        g.method_51448().method_22909();
    }

    /**
     * Wraps to maxW at 0.75 scale and centres each line on cx by its own width. Only the first two
     * lines are drawn, the rest dropped.
     */
    private void smallCentered(class_332 g, String text, int cx, int y, int maxW, int color) {
        float s = 0.75f;
        List<class_5481> lines = field_22793.method_1728(class_2561.method_43470(text), (int) (maxW / s));
        g.method_51448().method_22903();
        g.method_51448().method_46416(cx, y, 0);
        g.method_51448().method_22905(s, s, 1f);
        for (int i = 0; i < Math.min(2, lines.size()); i++)
            g.method_51430(field_22793, lines.get(i), -field_22793.method_30880(lines.get(i)) / 2, i * 10, color, false);
        g.method_51448().method_22909();
    }

    private void button(class_332 g, int x, int y, int bw, int bh, String text, boolean enabled, int mx, int my) {
        // Hover counts only when enabled; the label is centred assuming text 8 units tall.
        boolean hov = enabled && mx >= x && mx < x + bw && my >= y && my < y + bh;
        g.method_25294(x, y, x + bw, y + bh, enabled ? (hov ? ORANGE : ORANGE_D) : 0xFF3A3B3F);
        g.method_25300(field_22793, text, x + bw / 2, y + (bh - 8) / 2, enabled ? 0xFFFFFFFF : 0xFF77797E);
    }

    /**
     * Half-open ranges, matching the hover tests used when drawing.
     */
    private boolean in(double mx, double my, int x, int y, int bw, int bh) {
        return mx >= x && mx < x + bw && my >= y && my < y + bh;
    }

    @Override
    public boolean method_25402(double rawX, double rawY, int button) {
        // The superclass handler runs first; any button other than 0 then returns true with no
        // action.
        if (super.method_25402(rawX, rawY, button)) return true;
        if (button != 0) return true;
        // Same raw-to-panel conversion as in method_25394, kept in double precision.
        double mx = (rawX - ox) / scale;
        double my = (rawY - oy) / scale;

        if (in(mx, my, x0 + w - 18, y0 + 2, 16, 14)) {
            method_25419();
            return true;
        }
        if (in(mx, my, x0 + 2, y0 + 2, tabW(), 14)) {
            activeTab = false;
            return true;
        }
        if (in(mx, my, x0 + 4 + tabW(), y0 + 2, tabW(), 14)) {
            activeTab = true;
            return true;
        }

        if (activeTab) {
            Sheets.Milestone m = byId(HubClient.active);
            // Rectangles match the two buttons placed by drawActive.
            if (m != null && in(mx, my, x0 + w / 2 - 125, btnY(), 160, 20)) {
                HubClient.send(HubPayloads.Action.DELIVER, m.id());
                return true;
            }
            if (m != null && in(mx, my, x0 + w / 2 + 45, btnY(), 80, 20)) {
                HubClient.send(HubPayloads.Action.CANCEL, "");
                return true;
            }
            return false;
        }

        // вкладка выбора
        int ty = y0 + 20;
        int total = tiers.size() * TIER_W;
        int tx0 = x0 + (w - total) / 2;
        // Clicking any tier, even an unavailable or locked one, selects it and views its first
        // milestone whatever that milestone's state.
        for (int i = 0; i < tiers.size(); i++) {
            if (in(mx, my, tx0 + i * TIER_W, ty, TIER_W, TIER_H)) {
                tierIdx = i;
                viewedReward = 0;
                List<Sheets.Milestone> ms = milestonesOf(tiers.get(i));
                viewed = ms.isEmpty() ? "" : ms.get(0).id();
                return true;
            }
        }
        // An unavailable tier draws no tiles or rewards, so nothing else on the body can be hit.
        if (!tiers.get(tierIdx).available()) return false;
        int my0 = ty + TIER_H + 4;
        List<Sheets.Milestone> ms = milestonesOf(tiers.get(tierIdx));
        for (int i = 0; i < ms.size(); i++) {
            if (in(mx, my, x0 + 8 + i * (TILE_W + 4), my0 + 2, TILE_W, TILE_H - 4)) {
                viewed = ms.get(i).id();
                viewedReward = 0;
                return true;
            }
        }
        Sheets.Milestone m = byId(viewed);
        if (m != null) {
            // activeTab is false here, so bodyY gives the selection-tab offset that drawSelect
            // used.
            int by = bodyY();
            for (int i = 0; i < m.rewards().size(); i++) {
                int[] rect = rewardRect(i, by);
                if (rect != null && in(mx, my, rect[0], rect[1], rect[2], rect[3])) {
                    viewedReward = i;
                    return true;
                }
            }
        }
        // Repeats the can condition from drawSelect. Only activeTab flips here; drawActive reads
        // HubClient.active, which this method does not set.
        if (m != null && in(mx, my, x0 + w / 2 - 80, btnY(), 160, 20)
                && !HubClient.done.contains(m.id()) && tierUnlocked(tiers.get(tierIdx))
                && !chained(m) && !m.id().equals(HubClient.active)) {
            HubClient.send(HubPayloads.Action.SELECT, m.id());
            activeTab = true;
            return true;
        }
        return false;
    }

}
