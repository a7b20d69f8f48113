/*
 * Maps any block of a build to the build's id and anchor cell, or to null when the block belongs
 * to no known build. Machine parts and power poles are first redirected to their controller or
 * base. Then foundations, lifts, the hub and sheet-listed buildings are checked, in that order.
 */
package mashup.build;

import mashup.MashupMod;
import mashup.Sheets;
import mashup.belt.LiftBlock;
import mashup.machine.MachineControllerBlock;
import mashup.machine.MachinePartBlock;
import mashup.power.PowerPoleBlock;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_7923;

/** Resolves the build a block belongs to, for dismantling. Ownership is not
 *  checked here. */
public final class Dismantle {
    private Dismantle() {}

    public record Target(String id, class_2338 anchor) {}

    public static Target find(class_1937 w, class_2338 pos) {
        class_2680 s = w.method_8320(pos);
        class_2338 anchor = pos;
        // Machine parts and power poles resolve to their controller or base.
        if (s.method_26204() instanceof MachinePartBlock part) {
            anchor = MachineControllerBlock.findController(w, pos, part.def());
            // A part with no controller gives no target.
            if (anchor == null) return null;
            s = w.method_8320(anchor);
        }
        if (s.method_26204() instanceof PowerPoleBlock) {
            anchor = PowerPoleBlock.base(s, pos);
            s = w.method_8320(anchor);
        }
        if (s.method_26204() instanceof FoundationBlock fb) {
            class_2338 o = FoundationBlock.origin(s, pos);
            // Scans the foundation's cells from its origin and returns the first cell whose stored
            // offsets match its real offset from the origin; if none match, the later checks run
            // on the same state.
            for (int dy = 0; dy < fb.height; dy++) for (int dx = 0; dx < Foundations.SIZE; dx++)
                for (int dz = 0; dz < Foundations.SIZE; dz++) {
                    class_2338 q = o.method_10069(dx, dy, dz);
                    class_2680 t = w.method_8320(q);
                    if (t.method_27852(fb) && t.method_11654(FoundationBlock.OX) == dx
                            && t.method_11654(FoundationBlock.OY) == dy
                            && t.method_11654(FoundationBlock.OZ) == dz)
                        return new Target(class_7923.field_41175.method_10221(fb).toString(), q);
                }
        }
        if (s.method_26204() instanceof LiftBlock lift) {
            class_2338 base = LiftBlock.base(w, pos);
            // A lift cell resolves to the column base; without a base there is no target.
            return base == null ? null : new Target(lift.itemId(), base);
        }
        if (s.method_27852(MashupMod.HUB)) return new Target("satisfactory_tiers:hub", anchor);
        String id = class_7923.field_41175.method_10221(s.method_26204()).toString();
        // Any other block counts only when its registry id is a listed building.
        return Sheets.BUILDING_BY_ID.containsKey(id) ? new Target(id, anchor) : null;
    }
}
