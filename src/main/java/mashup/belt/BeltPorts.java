package mashup.belt;

import java.util.ArrayList;
import java.util.List;

import mashup.build.Clearing;
import mashup.machine.Footprint;
import mashup.machine.MachineControllerBlock;
import mashup.machine.MachineDef;
import mashup.machine.MachinePartBlock;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;

/**
 * Item ingress/egress ports of machines, lifts, junctions and belts, rotated with their placed
 * facing. Each port is the grid cell beside the object, the side it opens on, and whether it
 * outputs items or accepts them.
 */
public final class BeltPorts {

    private BeltPorts() {}

    public record Port(class_2338 cell, class_2350 side, boolean output) {
        /** The belt facing for a route over this port: an output pushes AWAY from the object, an
            input pulls TOWARD it. */
        public class_2350 beltFacing() {
            // Example: an output on the east side gives a belt facing east, and an input on the
            // east side gives a belt facing west.
            return output ? side : side.method_10153();
        }

        /** World-space centre of the port cell. */
        public class_243 center() {
            return class_243.method_24953(cell);
        }
    }

    private static void add(List<Port> out, class_2338 base, class_2350 side, boolean output) {
        // The port cell is base's neighbour on side, so side is also the direction leading out of
        // the object.
        out.add(new Port(base.method_10093(side), side, output));
    }

    /** The machine's ports at the given facing (empty when the def has no controller). */
    public static List<Port> ofMachine(MachineDef d, class_2338 controller,
            class_2350 facing) {
        List<Port> out = new ArrayList<>();
        // A def without a controller yields no ports.
        if (d.controller == null) return out;
        Footprint fp = d.footprint();
        for (Footprint.Port port : fp.ports) {
            add(out, fp.pos(controller, port, facing), port.side(facing), port.output());
        }
        return out;
    }

    /** A lift's ports: its input at the base and its output at the top. */
    public static List<Port> ofLift(class_2338 base, class_2350 bottom, int height,
            class_2350 top) {
        List<Port> out = new ArrayList<>();
        // The input sits beside the base on the side opposite bottom, so a feeding belt faces
        // bottom. The output sits beside the top cell, height − 1 above base.
        add(out, base, bottom.method_10153(), false);
        add(out, base.method_10086(height - 1), top, true);
        return out;
    }

    /** A splitter/merger's ports at its placed facing. */
    public static List<Port> ofJunction(boolean merger, class_2338 pos, class_2350 facing) {
        List<Port> out = new ArrayList<>();
        // A merger takes input at the back and both sides and outputs at the front. A splitter
        // takes input at the back and outputs at the front and both sides. This matches
        // junctionOutputs in BeltLogic.
        if (merger) {
            add(out, pos, facing.method_10153(), false);
            add(out, pos, facing.method_10160(), false);
            add(out, pos, facing.method_10170(), false);
            add(out, pos, facing, true);
        } else {
            add(out, pos, facing.method_10153(), false);
            add(out, pos, facing, true);
            add(out, pos, facing.method_10160(), true);
            add(out, pos, facing.method_10170(), true);
        }
        return out;
    }

    /** The ports of whatever block is at {@code pos} (a machine part, controller, lift or
        junction), or empty when it isn't one. */
    public static List<Port> ofObject(class_1937 level, class_2338 pos) {
        return ofObject(level, pos, false);
    }

    /** As {@link #ofObject}, optionally also reporting belt ports when {@code allowTransit}
        is set. */
    public static List<Port> ofObject(class_1937 level, class_2338 pos,
            boolean allowTransit) {
        class_2680 state = level.method_8320(pos);
        if (allowTransit && state.method_26204() instanceof BeltBlock) {
            class_2350 facing = state.method_11654(BeltBlock.FACING);
            BeltShape shape = state.method_11654(BeltBlock.SHAPE);
            List<Port> out = new ArrayList<>();
            // Output on the front the belt pushes to; +1 up for an ascender.
            class_2338 front = shape == BeltShape.ASCENDING
                    ? pos.method_10093(facing).method_10084() : pos.method_10093(facing);
            out.add(new Port(front, facing, true));
            // Only straight belts take input from behind.
            if (shape == BeltShape.STRAIGHT) {
                out.add(new Port(pos.method_10093(facing.method_10153()),
                        facing.method_10153(), false));
            }
            return out;
        }
        if (state.method_26204() instanceof LiftBlock) {
            class_2338 base = LiftBlock.base(level, pos);
            // A lift without a base, or with some other block entity at its base, exposes no
            // ports.
            if (base == null || !(level.method_8321(base)
                    instanceof LiftBlockEntity lift)) return List.of();
            return ofLift(base, lift.facing(), lift.height(), lift.topFacing());
        }
        if (state.method_26204() instanceof JunctionBlock block) {
            return ofJunction(block.isMerger(), pos,
                    state.method_11654(JunctionBlock.FACING));
        }
        class_2338 controller = null;
        MachineDef def = null;
        if (state.method_26204() instanceof MachineControllerBlock block) {
            def = block.def();
            controller = pos;
        } else if (state.method_26204() instanceof MachinePartBlock part) {
            def = part.def();
            // A part reports its controller's ports. When no controller is found, the result is
            // empty.
            controller = MachineControllerBlock.findController(level, pos, def);
        }
        if (controller == null || def == null) return List.of();
        class_2680 controllerState = level.method_8320(controller);
        // Unformed machines expose no ports.
        if (!controllerState.method_11654(MachineControllerBlock.FORMED)) {
            return List.of();
        }
        return ofMachine(def, controller,
                controllerState.method_11654(MachineControllerBlock.FACING));
    }

    /** Ports whose cells are currently free. */
    public static List<Port> free(class_1937 level,
            List<Port> ports) {
        List<Port> out = new ArrayList<>();
        for (Port port : ports) if (Clearing.isFree(level, port.cell())) out.add(port);
        return out;
    }

    /** The matching port of the {@code hit} block nearest {@code origin}; failing that, the
        nearest matching port of any object around {@code aim} whose cell is on the aim's height
        and at most one step from it horizontally. */
    public static Port nearestAt(class_1937 level, class_2338 hit, class_243 origin,
            class_2338 aim, boolean wantOutput, boolean wantInput) {
        return nearestAt(level, hit, origin, aim, wantOutput, wantInput, false);
    }

    public static Port nearestAt(class_1937 level, class_2338 hit, class_243 origin,
            class_2338 aim, boolean wantOutput, boolean wantInput, boolean allowTransit) {
        // The aimed object's own ports come first.
        Port direct = nearest(level, hit, origin, wantOutput, wantInput, allowTransit);
        if (direct != null) return direct;
        Port best = null;
        double bestD = Double.MAX_VALUE;
        // Scanning ±2 horizontally and ±1 vertically reaches objects whose port cell can still
        // pass the filter below: a port sits one step from its object and must lie within one step
        // of aim.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    class_2338 pos = aim.method_10069(dx, dy, dz);
                    for (Port port : free(level, ofObject(level, pos, allowTransit))) {
                        // Outputs are kept only when wantOutput is set, and inputs only when
                        // wantInput is set.
                        if (port.output() ? !wantOutput : !wantInput) continue;
                        // Only ports on the aim's height and adjacent to it count.
                        if (port.cell().method_10264() != aim.method_10264()
                                || Math.abs(port.cell().method_10263() - aim.method_10263())
                                + Math.abs(port.cell().method_10260() - aim.method_10260()) > 1) continue;
                        // Squared distances order the same as distances. The strict < keeps the
                        // first port found on ties.
                        double d = port.center().method_1025(origin);
                        if (d < bestD) {
                            bestD = d;
                            best = port;
                        }
                    }
                }
            }
        }
        return best;
    }

    public static Port nearest(class_1937 level, class_2338 hit, class_243 origin,
            boolean wantOutput, boolean wantInput) {
        return nearest(level, hit, origin, wantOutput, wantInput, false);
    }

    public static Port nearest(class_1937 level, class_2338 hit, class_243 origin,
            boolean wantOutput, boolean wantInput, boolean allowTransit) {
        Port best = null;
        double bestD = Double.MAX_VALUE;
        for (Port port : free(level, ofObject(level, hit, allowTransit))) {
            // Outputs are kept only when wantOutput is set, and inputs only when wantInput is set.
            // With both false, the result is null.
            if (port.output() ? !wantOutput : !wantInput) continue;
            double d = port.center().method_1025(origin);
            if (d < bestD) {
                bestD = d;
                best = port;
            }
        }
        return best;
    }
}
