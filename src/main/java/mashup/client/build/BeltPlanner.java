package mashup.client.build;

import java.util.ArrayList;
import java.util.List;

import mashup.Tr;
import mashup.belt.BeltBlock;
import mashup.belt.BeltPlan;
import mashup.belt.BeltPorts;
import mashup.build.BuildPayloads;
import mashup.build.Clearing;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1059;
import net.minecraft.class_1921;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_761;
import net.minecraft.class_778;
import net.minecraft.class_7923;

/** Belt route planner: LMB sets the start, LMB sets the end, then the gaze adjusts
 *  the section's height and LMB confirms and builds.
 *  The preview renders the belt model with the plan's facings and shapes. */
public final class BeltPlanner {
  private BeltPlanner() {}

  private static boolean isBelt(String id) { return BeltBlock.isBeltId(id); }

  /** 0 - waiting for the start, 1 - choosing the end, 2 - adjusting height. */
  static int stage = 0;
  private static class_2338 start;
  /** Rise is measured relative to the camera pitch at the moment the end is fixed:
   *  raise the gaze - the belt goes up, lower - goes down. 4.5 degrees = one block. */
  private static final float DEGREES_PER_BLOCK = 4.5f;

  private static int endX, endZ;
  private static float pitch0;
  /** Start/end ports (null when clicking free space). */
  private static BeltPorts.Port fromPort, toPort;
  /** The computed route, shown from the first click on. */
  private static BeltPlan.Plan plan;

  /** Whether a route is being planned. */
  public static boolean active() { return stage > 0; }

  /** How many cells the planned route contains; 1 when nothing valid is planned. */
  public static int plannedCells() {
    // Returns 1 when no route is planned, including stage 0 and over-long routes.
    return plan == null || plan.tooLong() || stage == 0 ? 1 : plan.cells().size();
  }

  public static void reset() { stage = 0; start = null; plan = null; fromPort = null; toPort = null; }

  private static int clampRise(int v) { return Math.max(-BeltPlan.MAX_RISE, Math.min(BeltPlan.MAX_RISE, v)); }

  /** Rise level for the current camera pitch relative to the start. */
  static int heightFor(float pitch) {
    // Looking up lowers the pitch, so the sign is flipped to make an upward gaze a positive rise.
    // For example, with pitch0 = 10 and a pitch of -8, the result is 18 / 4.5 = +4 blocks, kept
    // within ±10.
    return clampRise(Math.round(-(pitch - pitch0) / DEGREES_PER_BLOCK));
  }

  private static boolean blocked(class_310 mc, class_2338 p) {
    // Outside the world's bounds - not available for the route.
    if (!mc.field_1687.method_24794(p)) return true;
    // Only free space participates in the route.
    return !Clearing.isFree(mc.field_1687.method_8320(p));
  }

  /** Cancel planning, telling the player if a route was in progress. */
  public static void cancel(class_310 mc) {
    // The message is shown only if a route was actually in progress.
    if (stage > 0 && mc.field_1724 != null) mc.field_1724.method_7353(Tr.t("Маршрут ленты отменён."), true);
    reset();
  }

  static void tick(class_310 mc) {
    // Without a player or a world, any plan in progress is dropped.
    if (mc.field_1724 == null || mc.field_1687 == null) { reset(); return; }
    // Non-belt selected - clear leftover state.
    if (!isBelt(BuildMode.selected)) { reset(); return; }
    class_3965 hit = BuildGhost.aim(mc, 1f); // the same ray as the ghost
    class_2338 aimed = hit == null ? null : BuildGhost.targetPos(mc.field_1687, hit);
    // The aim snaps to a nearby port: output ports while picking the start,
    // input ports while picking the end.
    BeltPorts.Port outP = hit != null && stage == 0
        ? BeltPorts.nearestAt(mc.field_1687, hit.method_17777(), hit.method_17784(), aimed, true, false) : null;
    // This is only found at stage 1, so at stage 2 toPort is always null and confirming there
    // keeps planning with a new section.
    toPort = hit != null && stage == 1
        ? BeltPorts.nearestAt(mc.field_1687, hit.method_17777(), hit.method_17784(), aimed, false, true) : null;

    // Consume attack clicks here; clicks while a screen is open are ignored.
    while (mc.field_1690.field_1886.method_1436()) {
      // The press has already been consumed by the loop condition, so clicks made while a screen
      // is open are dropped rather than queued.
      if (mc.field_1755 != null) continue;
      if (stage == 0) {
        if (aimed == null) continue;
        // Starting at an output port, the route begins in the cell outside it.
        fromPort = outP;
        // Clicking free space (fromPort null) starts the route in the aimed cell itself.
        start = fromPort != null ? fromPort.cell().method_10093(fromPort.side()) : aimed;
        stage = 1;
      } else if (stage == 1 && toPort != null) {
        // LMB on an input port finishes the route and builds it immediately.
        confirm(mc);
      } else if (stage == 1) {
        if (aimed == null) continue;
        // The end must be in a different cell than the start.
        if (aimed.method_10263() == start.method_10263() && aimed.method_10260() == start.method_10260()) {
          mc.field_1724.method_7353(Tr.t("Конец маршрута - в другой клетке."), true);
          continue;
        }
        endX = aimed.method_10263(); endZ = aimed.method_10260();
        // This pitch becomes the baseline: until this click, heightFor gives 0 at the current
        // gaze.
        pitch0 = mc.field_1724.method_36455();
        stage = 2;
      } else {
        confirm(mc);
      }
    }

    // Recompute the plan every tick; at stage 2 the rise follows the gaze.
    if (stage == 1 && toPort != null) {
      // Ending at an input port: route to the cell outside the port, with the rise
      // needed to reach the port's height.
      class_2338 endC = toPort.cell().method_10093(toPort.side());
      // This is a first pass at rise 0 to find the height at which a terrain-following route ends.
      // The real rise is the port's Y minus that height: a port at y=70 and a route ending at y=67
      // give dy = 3.
      var pre = BeltPlan.compute(start, endC.method_10263(), endC.method_10260(), 0, p -> blocked(mc, p), BuildMode.beltZigzag);
      int dy = pre.cells().isEmpty() ? 0
          : toPort.cell().method_10264() - pre.cells().get(pre.cells().size() - 1).method_10264();
      plan = suffixed(prefixed(BeltPlan.compute(start, endC.method_10263(), endC.method_10260(),
          dy, p -> blocked(mc, p), BuildMode.beltZigzag)));
    } else if (stage == 1 && aimed != null) {
      plan = prefixed(BeltPlan.compute(start, aimed.method_10263(), aimed.method_10260(), 0, p -> blocked(mc, p), BuildMode.beltZigzag));
    }
    // This is a separate if rather than an else-if, so a section fixed by a click this tick gets
    // its plan in the same tick.
    if (stage == 2) {
      plan = prefixed(BeltPlan.compute(start, endX, endZ, heightFor(mc.field_1724.method_36455()),
          p -> blocked(mc, p), BuildMode.beltZigzag));
    }

    if (stage == 1) {
      mc.field_1705.method_1758(class_2561.method_43470(
          plan != null && plan.tooLong()
              ? Tr.s("Маршрут длиннее %s клеток", BeltPlan.MAX_CELLS)
              : Tr.s("ЛКМ - конец, ПКМ - отмена")), false);
    } else if (plan != null) {
      // Show the rise actually achieved; if it differs from the gaze, note the maximum.
      String h = plan.actualDy() == 0 ? Tr.s("по рельефу")
          : (plan.actualDy() > 0 ? Tr.s("над рельефом +") : Tr.s("под рельефом ")) + plan.actualDy();
      int want = heightFor(mc.field_1724.method_36455());
      // The note appears only when the achieved rise falls short of the gazed one.
      String note = want != plan.actualDy() ? Tr.s(" (макс. %s)", Math.abs(plan.actualDy())) : "";
      mc.field_1705.method_1758(Tr.t("Высота: %s (взгляд вверх/вниз), ЛКМ - построить",
          h + note), false);
    }
  }

  /** Prepends the start port's cell with its belt facing when the route starts at a port. */
  private static BeltPlan.Plan prefixed(BeltPlan.Plan p) {
    return fromPort == null ? p
        : BeltPlan.withPrefix(p, fromPort.cell(), fromPort.beltFacing());
  }

  /** Appends the end port's cell with its belt facing when the route ends at a port. */
  private static BeltPlan.Plan suffixed(BeltPlan.Plan p) {
    return toPort == null ? p
        : BeltPlan.withSuffix(p, toPort.cell(), toPort.beltFacing());
  }

  private static void confirm(class_310 mc) {
    // Clicks with no usable plan do nothing and leave the stage unchanged.
    if (plan == null || plan.tooLong() || plan.cells().isEmpty()) return;
    List<Integer> fids = new ArrayList<>();
    // Facing ids line up by index with the cells sent alongside.
    for (class_2350 d : plan.facings()) fids.add(d.method_10146());
    ClientPlayNetworking.send(new BuildPayloads.PlacePath(BuildMode.selected, new ArrayList<>(plan.cells()), fids));
    // Ending at a port finishes the route; otherwise the next section starts where this one ended.
    if (toPort != null) { reset(); return; }
    // The last built cell becomes the next start. fromPort is cleared so the next section is not
    // prefixed with the old port.
    start = plan.cells().get(plan.cells().size() - 1);
    stage = 1;
    plan = null;
    fromPort = null;
  }

  /** Renders the planned route as a ghost belt with per-cell outlines. */
  static void render(WorldRenderContext ctx) {
    var mc = class_310.method_1551();
    if (plan == null || plan.tooLong() || mc.field_1687 == null || mc.field_1724 == null || ctx.consumers() == null) return;
    var cam = ctx.camera().method_19326();
    class_4587 poses = ctx.matrixStack();
    class_4597 vcp = ctx.consumers();
    class_4588 ghost = new GhostConsumer(vcp.getBuffer(class_1921.method_23689(class_1059.field_5275)), 0.55f);
    class_778 renderer = mc.method_1541().method_3350();

    for (int i = 0; i < plan.cells().size(); i++) {
      class_2338 c = plan.cells().get(i);
      class_2680 existing = mc.field_1687.method_8320(c);
      class_2248 beltBlock = class_7923.field_41175.method_10223(class_2960.method_60654(BuildMode.selected));
      boolean ok = (existing.method_27852(beltBlock) || BuildGhost.free(mc.field_1687, c))
          && mc.field_1724.method_5707(class_243.method_24953(c)) <= 1600.0;
      // Buildable cells are tinted green and others red.
      float r = ok ? 0.55f : 1f, g = ok ? 1f : 0.35f, b = ok ? 0.65f : 0.35f;

      class_2680 st = beltBlock.method_9564()
          .method_11657(BeltBlock.FACING, plan.facings().get(i))
          .method_11657(BeltBlock.SHAPE, plan.shapes().get(i));
      poses.method_22903();
      poses.method_22904(c.method_10263() - cam.field_1352, c.method_10264() - cam.field_1351, c.method_10260() - cam.field_1350);
      // Full-bright packed light keeps the ghost's colour independent of world lighting.
      renderer.method_3367(poses.method_23760(), ghost, st, mc.method_1541().method_3349(st), r, g, b, BuildGhost.FULL_LIGHT,
          class_4608.field_21444);
      // Outline each cell; the first and last cells are brighter.
      class_761.method_22982(poses, vcp.getBuffer(class_1921.method_23594()),
          new class_238(0.0, 0.0, 0.0, 1.0, 1.0, 1.0), r, g, b, i == 0 || i == plan.cells().size() - 1 ? 0.9f : 0.35f);
      poses.method_22909();
    }
  }
}
