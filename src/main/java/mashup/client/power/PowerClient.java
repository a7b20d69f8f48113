package mashup.client.power;

import mashup.Tr;
import mashup.client.build.BuildGhost;
import mashup.client.build.BuildMode;
import mashup.client.build.DismantleMode;
import mashup.power.PowerGrid;
import mashup.power.PowerNode;
import mashup.power.PowerPayloads;
import mashup.power.PowerPoleBlock;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_761;

/** Client side of the power grid: wire rendering, the click-to-click wire tool, and the info screen. */
public final class PowerClient {
    /**
     * Must equal BuildMode.selected for isTool to report the wire tool as active.
     */
    public static final String POWER_LINE = "satisfactory_tiers:power_line";
    private static final String POLE = "satisfactory_tiers:power_pole";
    private PowerClient() {}

    /** Thickness handed to the beam renderer for every wire segment. */
    public static final double WIRE_T = 0.085;
    private static final int WIRE_COLOR = 0x26262C;
    private static final int WIRE_CUT = 0xE88A1A;

    /** A wire under the crosshair: its two end nodes and the distance along the view ray. */
    public record Wire(class_2338 a, class_2338 b, double along) {}

    public static void init() {
        ClientPlayNetworking.registerGlobalReceiver(PowerPayloads.Info.ID, (p, ctx) -> {
            // A reply for the node whose screen is already open updates that screen in place, so
            // its fuse lever state survives; any other reply opens a fresh screen.
            if (ctx.client().field_1755 instanceof PowerInfoScreen s && s.pos().equals(p.pos())) {
                s.update(p);
            } else {
                ctx.client().method_1507(new PowerInfoScreen(p));
            }
        });
        WorldRenderEvents.AFTER_ENTITIES.register(PowerClient::renderWires);
        // A held first click must not survive a disconnect, or the next server's first click would
        // wire from a stale position.
        ClientPlayConnectionEvents.DISCONNECT.register((h, c) -> first = null);
    }

    public static boolean isTool() {
        return POWER_LINE.equals(BuildMode.selected);
    }

    /** World/dimension change: the held first click must never carry into another world. */
    public static void reset() {
        first = null;
    }

    /** Start of the wire being laid, or null. */
    private static class_2338 first;

    /**
     * Each click advances a small state machine: pick the first node, then a second node (sends
     * Line), empty ground (sends LinePole and chains), the same node (cancels) or nothing
     * (cancels).
     */
    public static void click(class_310 mc) {
        class_3965 hit = BuildGhost.aim(mc, 1f);
        if (hit == null) {
            if (first != null) {
                first = null;
                mc.field_1724.method_7353(Tr.t("Провод отменён."), true);
            }
            return;
        }
        class_2338 node = PowerGrid.resolve(mc.field_1687, hit.method_17777());
        // This branch must come before the plain node == null error, otherwise ground clicks with
        // a wire held would be rejected instead of proposing a pole.
        if (node == null && first != null) {
            // Empty ground with a wire held: propose a pole there.
            final class_2338 pole = BuildGhost.targetPos(mc.field_1687, hit);
            if (!poleFits(mc, pole)) {
                mc.field_1724.method_7353(Tr.t("Сюда опору не поставить."), true);
                return;
            }
            ClientPlayNetworking.send(new PowerPayloads.LinePole(first, pole));
            first = pole.method_10062(); // chain: the new pole is the next wire's start
            return;
        }
        if (node == null) {
            mc.field_1724.method_7353(Tr.t("Провод: только к опоре, машине, генератору."), true);
            return;
        }
        if (first == null) {
            first = node;
            mc.field_1724.method_7353(Tr.t("Выбран первый объект. ПКМ по второму (мимо - отмена)."), true);
            return;
        }
        if (first.equals(node)) {
            first = null;
            mc.field_1724.method_7353(Tr.t("Провод отменён."), true);
            return;
        }
        // Node-to-node wires do not chain: the tool goes back to picking a first node.
        ClientPlayNetworking.send(new PowerPayloads.Line(first, node));
        first = null;
    }

    /** A pole fits where it is unlocked and the ground takes it. */
    static boolean poleFits(class_310 mc, class_2338 pole) {
        return BuildMode.isUnlocked(POLE) && BuildGhost.canPlace(mc.field_1687, POLE, pole, mc.field_1724.method_5735());
    }

    /** HUD preview while a wire is held: {cable count, pole count 0/1}, or null. */
    public static int[] preview(class_310 mc) {
        if (first == null || mc.field_1687 == null) return null;
        class_3965 hit = BuildGhost.aim(mc, 1f);
        if (hit == null) return null;
        class_2338 node = PowerGrid.resolve(mc.field_1687, hit.method_17777());
        class_243 a = PowerGrid.connector(mc.field_1687, first);
        boolean pole = node == null;
        // The pole's connector sits 3.05 above the pole spot; renderWires uses the same offset for
        // its preview, so change both together.
        class_243 b = pole ? class_243.method_24953(BuildGhost.targetPos(mc.field_1687, hit)).method_1031(0, 3.05, 0)
                : PowerGrid.connector(mc.field_1687, node);
        // One cable per 25 blocks of 1.5 times the straight distance, at least one. A 30-block
        // span gives 45 / 25 = 1.8, so 2 cables.
        int cable = (int) Math.max(1, Math.ceil(a.method_1022(b) * PowerGrid.BLOCK_M / 25.0));
        return new int[]{cable, pole ? 1 : 0};
    }

    // ---- exact wires -------------------------------------------------------------------------------

    /** Parabolic sag, ~0.035 of the span, capped at 1.6 blocks. */
    private static class_243 curve(class_243 a, class_243 b, double t) {
        double len = a.method_1022(b);
        // The sag reaches its 1.6 cap at spans of about 46 blocks (1.6 / 0.035).
        double sag = Math.min(1.6, 0.035 * len);
        // 4t(1-t) is 0 at both ends and 1 at t = 0.5, so the ends stay on the connectors and the
        // full sag is at mid-span. A 20-block span dips 0.7 blocks in the middle.
        return new class_243(a.field_1352 + (b.field_1352 - a.field_1352) * t, a.field_1351 + (b.field_1351 - a.field_1351) * t - sag * 4 * t * (1 - t), a.field_1350 + (b.field_1350 - a.field_1350) * t);
    }

    private static int segments(class_243 a, class_243 b) {
        // A 20-block span gives 30 segments; anything under 4 blocks still gets 6.
        return Math.max(6, (int) (a.method_1022(b) * 1.5)); // ~1 sample per 0.7 blocks: smooth at any span
    }

    private static int light(class_1937 w, class_243 p) {
        class_2338 q = class_2338.method_49638(p);
        int l1 = class_761.method_23794(w, q);
        int l2 = class_761.method_23794(w, q.method_10084());
        // Block light and sky light are packed in the low and high 16 bits; each is maxed
        // separately so one channel never leaks into the other.
        int bl = Math.max(l1 & 0xFFFF, l2 & 0xFFFF);
        int sl = Math.max(l1 >> 16, l2 >> 16);
        return bl | (sl << 16);
    }

    /** Draws the wire from a to b as a chain of beam segments, each lit at its midpoint. */
    private static void wire(class_4588 vc, class_4587.class_4665 e, class_1937 w, class_243 a, class_243 b, int rgb) {
        final int n = segments(a, b);
        class_243 prev = a;
        for (int i = 1; i <= n; i++) {
            class_243 p = curve(a, b, (double) i / n);
            Beams.beam(vc, e, prev, p, WIRE_T, rgb, light(w, p.method_1019(prev).method_1021(0.5)));
            prev = p;
        }
    }

    /** What cable is the crosshair on? (player-eye nearest approach to any wire's centreline) */
    public static Wire pickWire(class_310 mc, double maxAlong) {
        if (mc.field_1687 == null || mc.field_1724 == null) return null;
        class_243 eye = mc.field_1724.method_33571();
        class_243 dir = mc.field_1724.method_5828(1f);
        Wire best = null;
        double bestD = 0.28; // must point at the bar, with a little grace
        for (class_2338 p : PowerGrid.nodes(mc.field_1687)) {
            // Squared distance, so this is a 64-block radius.
            if (p.method_19770(eye) > 64 * 64) continue;
            if (!(mc.field_1687.method_8321(p) instanceof PowerNode n)) continue;
            for (class_2338 q : n.powerLinks()) {
                if (p.method_10063() > q.method_10063() || !PowerGrid.linked(mc.field_1687, p, q)) continue; // each link once
                class_243 a = n.powerConnector();
                class_243 b = PowerGrid.connector(mc.field_1687, q);
                int cnt = segments(a, b);
                // Only the sample points are tested, endpoints included, so the hit test is as
                // fine as segments() spacing.
                for (int i = 0; i <= cnt; i++) {
                    class_243 pt = curve(a, b, (double) i / cnt);
                    class_243 v = pt.method_1020(eye);
                    // This is a distance along the view only because dir is a unit vector.
                    double along = v.method_1026(dir);
                    // Points behind or almost at the eye are ignored, as are those past maxAlong.
                    if (along < 0.5 || along > maxAlong) continue;
                    // Gap between the sample point and the view ray at the same depth.
                    double d = eye.method_1019(dir.method_1021(along)).method_1022(pt);
                    if (d < bestD) {
                        bestD = d;
                        // The ends keep the lower-packed position first, the same order
                        // renderWires draws, so DismantleMode.wireA/wireB match its cut test.
                        best = new Wire(p.method_10062(), q.method_10062(), along);
                    }
                }
            }
        }
        return best;
    }

    private static void renderWires(WorldRenderContext ctx) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || ctx.consumers() == null) return;
        class_243 cam = ctx.camera().method_19326();
        class_4587 m = ctx.matrixStack();
        // Pushed here and popped at the end; the camera translation lets every wire use world
        // coordinates.
        m.method_22903();
        m.method_22904(-cam.field_1352, -cam.field_1351, -cam.field_1350);
        class_4587.class_4665 e = m.method_23760();
        class_4588 bc = Beams.buffer(ctx.consumers());
        for (class_2338 p : PowerGrid.nodes(mc.field_1687)) {
            // Squared distance against 160 * 160.
            if (p.method_19770(cam) > 160 * 160) continue; // skip nodes beyond 160 blocks
            if (!(mc.field_1687.method_8321(p) instanceof PowerNode n)) continue;
            for (class_2338 q : n.powerLinks()) {
                if (p.method_10063() > q.method_10063() || !PowerGrid.linked(mc.field_1687, p, q)) continue;
                // Only matches when wireA/wireB are in the same low-then-high order as this loop.
                boolean cut = DismantleMode.active && p.equals(DismantleMode.wireA) && q.equals(DismantleMode.wireB);
                wire(bc, e, mc.field_1687, n.powerConnector(), PowerGrid.connector(mc.field_1687, q), cut ? WIRE_CUT : WIRE_COLOR);
            }
        }
        // in-progress wire: the selection cubes + the live link to the cursor (red until it would be
        // accepted, green when it would)
        if (isTool()) {
            class_4588 lc = ctx.consumers().getBuffer(class_1921.method_23594());
            // Uses the partial-tick aim so the preview follows the crosshair between ticks.
            class_3965 hit = BuildGhost.aim(mc, ctx.tickCounter().method_60637(false));
            class_2338 hover = hit == null ? null : PowerGrid.resolve(mc.field_1687, hit.method_17777());
            if (hover != null) class_761.method_22982(m, lc, new class_238(hover).method_1014(0.02), 0.55f, 1f, 0.65f, 0.9f);
            if (first != null) {
                class_761.method_22982(m, lc, new class_238(first).method_1014(0.02), 1f, 0.8f, 0.25f, 0.9f);
                // the preview link: to the hovered node, or to the pole a fresh click would propose
                class_243 a = PowerGrid.connector(mc.field_1687, first);
                // A pole is proposed only when the aim hits something that is not a grid node, the
                // same case click() handles.
                class_2338 pole = hover == null && hit != null ? BuildGhost.targetPos(mc.field_1687, hit) : null;
                class_243 b = hover != null ? PowerGrid.connector(mc.field_1687, hover)
                        : pole != null ? class_243.method_24953(pole).method_1031(0, 3.05, 0) : null;
                if (b != null) {
                    // Green needs a target other than the first node (or a pole spot that fits)
                    // and a straight span no longer than PowerGrid.maxLength.
                    boolean ok = (hover != null ? !hover.equals(first) : poleFits(mc, pole)) && a.method_1022(b) <= PowerGrid.maxLength;
                    if (pole != null) {
                        // a ghost post silhouette at the pole spot
                        class_761.method_22982(m, lc, new class_238(pole.method_10263() + 0.3, pole.method_10264(), pole.method_10260() + 0.3,
                                pole.method_10263() + 0.7, pole.method_10264() + PowerPoleBlock.HEIGHT, pole.method_10260() + 0.7),
                                ok ? 0.55f : 1f, ok ? 1f : 0.35f, ok ? 0.65f : 0.35f, 0.9f);
                    }
                    wire(Beams.buffer(ctx.consumers()), e, mc.field_1687, a, b, ok ? 0x5AFF78 : 0xE65046);
                }
            }
        }
        m.method_22909();
    }
}
