/*
 * Draws a research screen with three panels: the list of research trees on the left, the current
 * tree's nodes in the middle, and a card for the chosen node on the right with its cost, time and
 * a start button. Each background render calls layout(), which rebuilds pos; the tooltip pass and
 * the click handler hit-test nodes against those same positions. Node state comes from the menu in
 * field_2797: state() per node index, plus busy(), ticksTotal() and ticksLeft(). Starting a node
 * sends its index through field_1761.method_2900 together with the menu's field_7763.
 */
package mashup.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mashup.Tr;
import mashup.gui.MamMenu;
import mashup.research.Research;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

public class MamScreen extends class_465<MamMenu> {

    /**
     * W and H are copied into field_2792/field_2779 in the constructor, and every panel below is
     * offset from field_2776/field_2800.
     */
    private static final int W = 460, H = 260;
    private static final int ORANGE = -1469121;
    private static final int PANEL = -14013391;
    private static final int PANEL2 = -14737372;
    private static final int LINE = -9802380;
    private static final int TEXT = -2039584;
    private static final int DIM = -7697005;
    private static final int GREEN = -6560902, RED = -38310;

    // layout
    private static final int LIST_X = 6, LIST_W = 118;
    /**
     * The three columns sit side by side with 4px gaps (list 6–124, tree 128–324, card 328–454),
     * which leaves a 6px margin inside W=460.
     */
    private static final int TREE_X = 128, TREE_W = 196;
    private static final int CARD_X = 328, CARD_W = 126;
    private static final int TOP = 22; // below header

    /**
     * treeIdx indexes Research.TREES. selected is a global node index into Research.NODES, or -1
     * for none, so it can point at a node of another tree.
     */
    private int treeIdx = 0;
    private int selected = -1; // selected node
    /**
     * pos is cleared and refilled on every background render, so it only ever holds the current
     * tree's nodes.
     */
    private final Map<Integer, int[]> pos = new HashMap<>(); // node index -> {x,y} relative to the screen origin

    public MamScreen(MamMenu menu, class_1661 pinv, class_2561 title) {
        super(menu, pinv, title);
        this.field_2792 = W;
        this.field_2779 = H;
        // start on the first tree available in this version
        for (int i = 0; i < Research.TREES.size(); i++) {
            // If no tree passes inVersion, treeIdx stays at 0 and the first tree is shown anyway.
            if (Research.inVersion(Research.TREES.get(i))) { treeIdx = i; break; }
        }
    }

    private Research.Tree tree() { return Research.TREES.get(treeIdx); }

    // ---- layout: layered by dependency depth ----
    private void layout() {
        pos.clear();
        List<Research.Node> ns = tree().nodes();
        Map<String, Integer> depth = new HashMap<>();
        for (Research.Node n : ns) depth(n, depth);
        // An empty tree gives maxD 0. rowH shrinks so all rows fit in 214px: up to maxD 6 rows are
        // 30px apart, and at maxD 9 they are 214/10 = 21px apart.
        int maxD = depth.values().stream().max(Integer::compare).orElse(0);
        int rowH = Math.min(30, 214 / Math.max(1, maxD + 1));
        // place rows, spreading nodes evenly and ordering by parents' x (connectors stay short)
        Map<String, Integer> x = new HashMap<>();
        for (int d = 0; d <= maxD; d++) {
            int dd = d;
            // The filter works on this tree's nodes only, while depth() may also memoize parents
            // from other trees.
            List<Research.Node> row = new ArrayList<>(ns.stream().filter(n -> depth.get(n.id()) == dd).toList());
            // Nodes are ordered by the mean x of their parents in earlier rows. A parent not
            // placed yet counts as 98, about mid-canvas; a node with no prerequisites sorts as 0.
            // The sort is stable, so ties keep list order.
            row.sort(Comparator.comparingDouble(n -> n.requires().stream()
                    .mapToInt(r -> x.getOrDefault(r, 98)).average().orElse(0)));
            for (int i = 0; i < row.size(); i++) {
                // Each node gets the centre of an equal slot. For a row of 3 the offsets are 32,
                // 98 and 163 (from 0.5, 1.5 and 2.5 × 196 / 3).
                int px = TREE_X + (int) ((i + 0.5) * TREE_W / row.size());
                // x is stored relative to the canvas because it only serves as the sort key for
                // the next row.
                x.put(row.get(i).id(), px - TREE_X);
                pos.put(row.get(i).index(), new int[] {px, TOP + 14 + d * rowH});
            }
        }
    }

    /**
     * Depth is 0 with no resolvable prerequisites, otherwise one more than the deepest parent.
     * Unknown ids are ignored, and a result is memoized only after all its parents return.
     */
    private int depth(Research.Node n, Map<String, Integer> memo) {
        Integer v = memo.get(n.id());
        if (v != null) return v;
        int d = 0;
        for (String r : n.requires()) {
            Research.Node p = Research.BY_ID.get(r);
            if (p != null) d = Math.max(d, depth(p, memo) + 1);
        }
        memo.put(n.id(), d);
        return d;
    }

    private boolean researched(Research.Node n) {
        // State code 1 counts as researched; code 2 is treated elsewhere as research in progress.
        return this.field_2797.state(n.index()) == 1;
    }

    private boolean reqMet(Research.Node n) {
        // An empty requirement list passes. An id missing from BY_ID counts as unmet, which keeps
        // the node closed.
        for (String r : n.requires()) {
            Research.Node p = Research.BY_ID.get(r);
            if (p == null || !researched(p)) return false;
        }
        return true;
    }

    private int have(net.minecraft.class_1792 item) {
        // Counts matching items via method_31548().method_18861. It gives 0 when there is no
        // client, no player, or the cost item did not resolve.
        return this.field_22787 == null || this.field_22787.field_1724 == null || item == null
                ? 0 : this.field_22787.field_1724.method_31548().method_18861(item);
    }

    private boolean creative() {
        return this.field_22787 != null && this.field_22787.field_1724 != null
                && this.field_22787.field_1724.method_7337();
    }

    private boolean affordable(Research.Node n) {
        if (creative()) return true;
        // Outside creative, a cost whose item is null counts as 0 held, so any positive count
        // blocks the start.
        for (Research.Cost c : n.cost()) if (have(c.asItem()) < c.count()) return false;
        return true;
    }

    private boolean canStart(Research.Node n) {
        // The same check colours the button and gates the click, so the two always agree.
        return Research.inVersion(n) && !researched(n) && reqMet(n)
                && !this.field_2797.busy() && affordable(n);
    }

    private String treeStatus(Research.Tree t) {
        if (!Research.inVersion(t)) return Tr.s("Недоступно");
        long done = t.nodes().stream().filter(this::researched).count();
        // Counts researched nodes; when all are done the completed label replaces the "done/total"
        // text.
        return done == t.nodes().size() ? Tr.s("Изучено") : done + "/" + t.nodes().size();
    }

    @Override
    protected void method_2389(class_332 c, float delta, int mx, int my) {
        int ox = this.field_2776, oy = this.field_2800;
        // frame
        c.method_25294(ox, oy, ox + W, oy + H, -15000545);
        c.method_25294(ox + 1, oy + 1, ox + W - 1, oy + H - 1, -13420996);
        c.method_25294(ox + 1, oy + 1, ox + W - 1, oy + 4, ORANGE);
        c.method_51433(this.field_22793, Tr.s("ММА: молекулярный анализатор"), ox + 8, oy + 9, TEXT, false);

        // left list
        c.method_25294(ox + LIST_X, oy + TOP, ox + LIST_X + LIST_W, oy + H - 6, PANEL);
        for (int i = 0; i < Research.TREES.size(); i++) {
            Research.Tree t = Research.TREES.get(i);
            // Rows are 24px apart. The band ry-2..ry+20 matches the click test in method_25402.
            int ry = oy + TOP + 4 + i * 24;
            boolean sel = i == treeIdx;
            boolean hov = mx >= ox + LIST_X && mx < ox + LIST_X + LIST_W && my >= ry - 2 && my < ry + 20;
            if (sel) c.method_25294(ox + LIST_X + 2, ry - 2, ox + LIST_X + LIST_W - 2, ry + 20, ORANGE);
            else if (hov) c.method_25294(ox + LIST_X + 2, ry - 2, ox + LIST_X + LIST_W - 2, ry + 20, -12236721);
            boolean avail = Research.inVersion(t);
            c.method_51433(this.field_22793, trim(Tr.s(t.nameRu()), LIST_W - 8), ox + LIST_X + 5, ry,
                    sel ? -15000545 : (avail ? TEXT : DIM), false);
            c.method_51433(this.field_22793, trim(treeStatus(t), LIST_W - 8), ox + LIST_X + 5, ry + 10,
                    sel ? -12965356 : (avail ? GREEN : LINE), false);
        }

        // tree canvas
        c.method_25294(ox + TREE_X, oy + TOP, ox + TREE_X + TREE_W, oy + H - 6, PANEL2);
        // Recomputed every frame so pos always matches treeIdx, even right after a tree switch.
        layout();
        // connectors (parent -> child), orthogonal
        for (Research.Node n : tree().nodes()) {
            int[] p = pos.get(n.index());
            for (String r : n.requires()) {
                Research.Node par = Research.BY_ID.get(r);
                // A prerequisite from another tree has no position here and gets no connector.
                if (par == null || !pos.containsKey(par.index())) continue;
                int[] q = pos.get(par.index());
                int col = researched(par) ? ORANGE : LINE;
                // Each connector is an elbow: down from the parent to the midpoint, across, then
                // down to the child. A parent at y 36 and a child at y 66 meet at y 51.
                int mid = (q[1] + p[1]) / 2;
                vline(c, ox + q[0], oy + q[1], oy + mid, col);
                hline(c, ox + Math.min(q[0], p[0]), ox + Math.max(q[0], p[0]), oy + mid, col);
                vline(c, ox + p[0], oy + mid, oy + p[1], col);
            }
        }
        // nodes
        for (Research.Node n : tree().nodes()) drawNode(c, n, ox, oy, mx, my);

        if (!Research.inVersion(tree())) {
            String t = Tr.s("Предметы этого дерева пока не добавлены в мод");
            c.method_25300(this.field_22793, t, ox + TREE_X + TREE_W / 2, oy + H - 18, DIM);
        }

        // right card
        drawCard(c, ox, oy, mx, my);
    }

    private static void vline(class_332 c, int x, int y0, int y1, int col) {
        // The +1 on both ends makes the segment include both y0 and y1, whatever their order.
        c.method_25294(x, Math.min(y0, y1), x + 1, Math.max(y0, y1) + 1, col);
    }

    private static void hline(class_332 c, int x0, int x1, int y, int col) {
        c.method_25294(x0, y, x1 + 1, y + 1, col);
    }

    private String trim(String s, int w) {
        // Text that fits is returned as is; longer text is cut to w-6 pixels to leave room for the
        // ellipsis.
        return this.field_22793.method_1727(s) <= w ? s : this.field_22793.method_27523(s, w - 6) + "…";
    }

    /**
     * A node is an 18px square: a 1px ring over a 16px fill. The 9px hover radius matches the
     * tooltip and click tests.
     */
    private void drawNode(class_332 c, Research.Node n, int ox, int oy, int mx, int my) {
        int[] p = pos.get(n.index());
        int cx = ox + p[0], cy = oy + p[1];
        boolean inV = Research.inVersion(n);
        boolean done = researched(n);
        boolean active = this.field_2797.state(n.index()) == 2;
        boolean open = inV && !done && reqMet(n);
        boolean sel = n.index() == selected;
        boolean hov = Math.abs(mx - cx) <= 9 && Math.abs(my - cy) <= 9;

        // Ring colour goes by priority: active, then researched, then open (all prerequisites
        // met), then merely in this version, then unavailable.
        int ring = active ? ORANGE : done ? -1184275 : open ? ORANGE : inV ? DIM : -11908014;
        int fill = done ? -11184033 : inV ? -12960445 : -14276821;
        if (sel || hov) c.method_25294(cx - 11, cy - 11, cx + 11, cy + 11, sel ? -1997957825 : 1442840575);
        c.method_25294(cx - 9, cy - 9, cx + 9, cy + 9, ring);
        c.method_25294(cx - 8, cy - 8, cx + 8, cy + 8, fill);

        // icon: the node's first cost item, otherwise a marker ("?" in this version, "✕" if not available)
        net.minecraft.class_1792 icon = n.cost().isEmpty() ? null : n.cost().get(0).asItem();
        if (icon != null && inV) {
            c.method_51427(new net.minecraft.class_1799(icon), cx - 8, cy - 8);
        } else {
            c.method_25300(this.field_22793, inV ? "?" : "✕", cx, cy - 4, inV ? TEXT : LINE);
        }
        if (done) c.method_51433(this.field_22793, "✔", cx + 3, cy + 1, GREEN, true);
        // research progress under the node
        if (active) {
            // The bar is 18px at full progress. With total 200 and 50 ticks left, 150 have elapsed
            // and 18*150/200 = 13px is filled. Math.max keeps the divisor at least 1.
            int total = Math.max(1, this.field_2797.ticksTotal());
            int elapsed = total - this.field_2797.ticksLeft();
            c.method_25294(cx - 9, cy + 10, cx - 9 + 18 * elapsed / total, cy + 12, ORANGE);
        }
    }

    private void drawCard(class_332 c, int ox, int oy, int mx, int my) {
        int cx0 = ox + CARD_X, cy0 = oy + TOP;
        c.method_25294(cx0, cy0, cx0 + CARD_W, oy + H - 6, PANEL);
        // With nothing selected, or with a selection from another tree, the card shows the tree's
        // first node.
        Research.Node n = selected >= 0 ? Research.NODES.get(selected) : tree().nodes().get(0);
        if (!n.tree().equals(tree().id())) n = tree().nodes().get(0);

        // ty is a running cursor: each wrapped line adds 10, and section gaps add 3.
        int ty = cy0 + 5;
        // title
        for (net.minecraft.class_5481 l : this.field_22793.method_1728(
                net.minecraft.class_2561.method_43470(Tr.s(n.nameRu())), CARD_W - 8)) {
            c.method_51430(this.field_22793, l, cx0 + 4, ty, ORANGE, false);
            ty += 10;
        }
        boolean inV = Research.inVersion(n);
        // Status goes by priority: not in version, researched, in progress (state 2), requirements
        // met, otherwise blocked.
        String st = !inV ? Tr.s("Не доступно в данной версии.")
                : researched(n) ? Tr.s("Изучено")
                : this.field_2797.state(n.index()) == 2 ? Tr.s("Идёт исследование")
                : reqMet(n) ? Tr.s("Можно изучить") : Tr.s("Сначала предыдущие узлы");
        for (net.minecraft.class_5481 l : this.field_22793.method_1728(
                net.minecraft.class_2561.method_43470(st), CARD_W - 8)) {
            c.method_51430(this.field_22793, l, cx0 + 4, ty, inV ? DIM : LINE, false);
            ty += 10;
        }
        ty += 3;
        c.method_51433(this.field_22793, Tr.s("Открывает:"), cx0 + 4, ty, TEXT, false);
        ty += 10;
        for (net.minecraft.class_5481 l : this.field_22793.method_1728(
                net.minecraft.class_2561.method_43470(Tr.s(n.unlocksRu())), CARD_W - 8)) {
            c.method_51430(this.field_22793, l, cx0 + 4, ty, DIM, false);
            ty += 10;
        }
        ty += 3;
        c.method_51433(this.field_22793, Tr.s("Стоимость:"), cx0 + 4, ty, TEXT, false);
        ty += 11;
        for (Research.Cost cost : n.cost()) {
            net.minecraft.class_1792 it = cost.asItem();
            if (it != null) c.method_51427(new net.minecraft.class_1799(it), cx0 + 4, ty - 4);
            // An unresolved item never counts as enough and is drawn in LINE colour with its
            // stored name. Otherwise the line is green or red depending on the held count.
            boolean enough = it != null && (creative() || have(it) >= cost.count());
            String name = it != null ? new net.minecraft.class_1799(it).method_7964().getString() : Tr.s(cost.nameRu());
            c.method_51433(this.field_22793, trim(cost.count() + " " + name, CARD_W - 26), cx0 + 22, ty,
                    it == null ? LINE : (enough ? GREEN : RED), false);
            ty += 14;
        }
        // Times of a minute or more show whole minutes with the remainder dropped, so 150 s shows
        // as 2.
        c.method_51433(this.field_22793, Tr.s("Время: %s", n.seconds() >= 60 ? Tr.s("%s мин", n.seconds() / 60) : Tr.s("%s с", n.seconds())), cx0 + 4, ty + 2, DIM, false);

        // button
        int by = oy + H - 30;
        if (this.field_2797.state(n.index()) == 2) {
            int total = Math.max(1, this.field_2797.ticksTotal());
            int left = this.field_2797.ticksLeft();
            c.method_25294(cx0 + 4, by, cx0 + CARD_W - 4, by + 18, -15000545);
            // The fill spans (CARD_W-10) = 116px at completion, scaled by elapsed/total.
            c.method_25294(cx0 + 5, by + 1, cx0 + 5 + (CARD_W - 10) * (total - left) / total, by + 17, ORANGE);
            // Ticks are rounded up to seconds at 20 per second: 21 ticks shows 2 and 20 shows 1.
            c.method_25300(this.field_22793, Tr.s("Осталось %s с", (left + 19) / 20), cx0 + CARD_W / 2, by + 5, TEXT);
        } else {
            boolean on = canStart(n);
            boolean hov = mx >= cx0 + 4 && mx < cx0 + CARD_W - 4 && my >= by && my < by + 18;
            c.method_25294(cx0 + 4, by, cx0 + CARD_W - 4, by + 18, -15000545);
            c.method_25296(cx0 + 5, by + 1, cx0 + CARD_W - 5, by + 17,
                    on ? (hov ? -872358 : ORANGE) : -12960444, on ? -3899606 : -13881805);
            c.method_25300(this.field_22793, Tr.s("Исследовать"), cx0 + CARD_W / 2, by + 5,
                    on ? 0xFFFFFFFF : DIM);
        }
    }

    @Override
    protected void method_2388(class_332 c, int mx, int my) {
        // labels drawn inline
    }

    @Override
    public void method_25394(class_332 c, int mx, int my, float delta) {
        // The tooltip is drawn after the super render so it sits on top. The null check covers
        // nodes that have no position yet.
        super.method_25394(c, mx, my, delta);
        // node tooltips
        for (Research.Node n : tree().nodes()) {
            int[] p = pos.get(n.index());
            if (p != null && Math.abs(mx - (field_2776 + p[0])) <= 9 && Math.abs(my - (field_2800 + p[1])) <= 9) {
                c.method_51434(this.field_22793, List.of(
                        net.minecraft.class_2561.method_43470(Tr.s(n.nameRu())),
                        net.minecraft.class_2561.method_43470(Tr.s(n.unlocksRu())).method_27692(net.minecraft.class_124.field_1080)), mx, my);
            }
        }
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Only the left button is handled here; other buttons go straight to the superclass.
        if (button != 0) return super.method_25402(mx, my, button);
        // tree list
        for (int i = 0; i < Research.TREES.size(); i++) {
            int ry = field_2800 + TOP + 4 + i * 24;
            if (mx >= field_2776 + LIST_X && mx < field_2776 + LIST_X + LIST_W && my >= ry - 2 && my < ry + 20) {
                // Switching trees clears the selection, so the card falls back to the new tree's
                // first node.
                treeIdx = i; selected = -1; return true;
            }
        }
        // nodes
        for (Research.Node n : tree().nodes()) {
            int[] p = pos.get(n.index());
            if (p != null && Math.abs(mx - (field_2776 + p[0])) <= 9 && Math.abs(my - (field_2800 + p[1])) <= 9) {
                selected = n.index(); return true;
            }
        }
        // research button
        int by = field_2800 + H - 30;
        if (mx >= field_2776 + CARD_X + 4 && mx < field_2776 + CARD_X + CARD_W - 4
                && my >= by && my < by + 18) {
            // Uses the same fallback as drawCard, so the click starts the node the card is
            // showing.
            Research.Node n = selected >= 0 && Research.NODES.get(selected).tree().equals(tree().id())
                    ? Research.NODES.get(selected) : tree().nodes().get(0);
            // canStart is checked again at click time. When it fails nothing is sent, but the
            // click is still consumed.
            if (canStart(n) && this.field_22787 != null && this.field_22787.field_1761 != null) {
                this.field_22787.field_1761.method_2900(this.field_2797.field_7763, n.index());
            }
            return true;
        }
        return super.method_25402(mx, my, button);
    }
}
