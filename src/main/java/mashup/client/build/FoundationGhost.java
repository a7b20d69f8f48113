/*
 * Renders build previews of 5 × 5 foundations. origins yields either one origin from the player's
 * aim (BuildMode.lockTarget when locked) or, in area mode, every FoundationPlanner tile, and
 * render draws each through drawTile. drawTile asks Foundations.plan which cells would be filled
 * and tints them by placeability, then outlines the full box. canPlace applies the same
 * unlock-and-plan test that sets the tint.
 */
package mashup.client.build;

import java.util.List;

import mashup.build.FoundationBlock;
import mashup.build.Foundations;

/** Полупрозрачный призрак фундамента 5×5 заданной высоты с рамкой; цвет показывает,
 *  можно ли его поставить. */
public final class FoundationGhost {

    private FoundationGhost() {}

    private static final int FULL_LIGHT = 0x00F000F0;

    /** Нижняя клетка (origin) фундамента под прицелом; при зафиксированной цели — она. */
    public static net.minecraft.class_2338 origin(net.minecraft.class_310 mc, String id, float tickDelta) {
        // A locked target is returned even when there is no player or world.
        if (BuildMode.locked()) return BuildMode.lockTarget;
        if (mc.field_1724 == null || mc.field_1687 == null) return null;
        // Only a block hit (field_1332) yields an origin; Foundations.origin gets the hit block,
        // the value of method_17780 and the height for this id.
        net.minecraft.class_239 r = mc.field_1724.method_5745(BuildGhost.RANGE, tickDelta, true);
        return r instanceof net.minecraft.class_3965 hit
                && hit.method_17783() == net.minecraft.class_239.class_240.field_1332
                ? Foundations.origin(mc.field_1687, hit.method_17777(), hit.method_17780(), Foundations.height(id)) : null;
    }

    /** можно ли поставить фундамент: он открыт и помещается. */
    public static boolean canPlace(net.minecraft.class_310 mc, String id, net.minecraft.class_2338 origin) {
        return BuildMode.isUnlocked(id) && Foundations.plan(mc.field_1687, origin, Foundations.height(id), false).ok();
    }

    /** клетки к отрисовке: в режиме площади — все плитки планировщика, иначе — только фундамент под прицелом. */
    public static List<net.minecraft.class_2338> origins(net.minecraft.class_310 mc, String id, float tickDelta) {
        // Area mode is ignored while locked, so a locked target always draws exactly one tile.
        if (BuildMode.foundationArea && !BuildMode.locked())
            return FoundationPlanner.tiles(mc, id, tickDelta);
        net.minecraft.class_2338 o = origin(mc, id, tickDelta);
        return o == null ? List.of() : List.of(o);
    }

    public static void render(net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext ctx,
                               net.minecraft.class_310 mc, String id) {
        for (net.minecraft.class_2338 origin : origins(mc, id, ctx.tickCounter().method_60637(false))) {
            drawTile(ctx, mc, id, origin);
        }
    }

    private static void drawTile(net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext ctx,
                                  net.minecraft.class_310 mc, String id, net.minecraft.class_2338 origin) {
        int h = Foundations.height(id);
        Foundations.Plan plan = Foundations.plan(mc.field_1687, origin, h, false);
        // Same test as canPlace: the id must be unlocked and the plan must pass.
        boolean ok = BuildMode.isUnlocked(id) && plan.ok();
        boolean locked = BuildMode.locked();
        // Placeable gives green (0.55, 1, 0.65), placeable while locked gives blue (0.45, 0.8, 1),
        // and not placeable gives red (1, 0.35, 0.35).
        float r = ok ? (locked ? 0.45f : 0.55f) : 1f;
        float g = ok ? (locked ? 0.80f : 1f) : 0.35f;
        float b = ok ? (locked ? 1.0f : 0.65f) : 0.35f;
        net.minecraft.class_243 cam = ctx.camera().method_19326();
        net.minecraft.class_4587 m = ctx.matrixStack();
        net.minecraft.class_4597 vcp = ctx.consumers();
        net.minecraft.class_4588 ghost = new GhostConsumer(
                vcp.getBuffer(net.minecraft.class_1921.method_23689(net.minecraft.class_1059.field_5275)), 0.50f);
        net.minecraft.class_778 renderer = mc.method_1541().method_3350();

        // Foundation block for this height; its cell(dx, dy, dz) gives the state for each offset,
        // so every ghost cell shows its own part.
        FoundationBlock fb = Foundations.BLOCKS.get(h);
        // полупрозрачный призрак каждой заполняемой клетки
        m.method_22903();
        m.method_22904(-cam.field_1352, -cam.field_1351, -cam.field_1350);
        for (net.minecraft.class_2338 p : plan.fill()) {
            // Offset from origin: origin (10, 64, 20) and p (12, 65, 20) give (2, 1, 0).
            net.minecraft.class_2338 d = p.method_10059(origin);
            net.minecraft.class_2680 st = fb.cell(d.method_10263(), d.method_10264(), d.method_10260());
            m.method_22903();
            m.method_46416(p.method_10263(), p.method_10264(), p.method_10260());
            renderer.method_3367(m.method_23760(), ghost, st,
                    mc.method_1541().method_3349(st), r, g, b, FULL_LIGHT, net.minecraft.class_4608.field_21444);
            m.method_22909();
        }
        net.minecraft.class_4588 lines = vcp.getBuffer(net.minecraft.class_1921.method_23594());
        // Outline of the whole 5 × h × 5 volume from origin, drawn even when the plan fills fewer
        // cells.
        net.minecraft.class_761.method_22982(m, lines,
                new net.minecraft.class_238(origin.method_10263(), origin.method_10264(), origin.method_10260(),
                        origin.method_10263() + 5, origin.method_10264() + h, origin.method_10260() + 5),
                r, g, b, 0.9f);
        m.method_22909();
    }
}
