/*
 * Tests how items pass between belt parts. Each test takes its own creative plot and builds with
 * place() or with build payloads sent as the client would. It then feeds items with fill() or
 * insert(), runs ticks, and counts what reaches the boxes or still rides the belts.
 */
package mashup.belt;

import static mashup.Play.*;
import static mashup.build.BuildPlay.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import mashup.Play;
import mashup.build.BuildPayloads;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import org.junit.jupiter.api.Test;

/** The hand-off rules items rest on: ramps, curves, lift intake sides, junctions and belts, saving. */
class BeltRulesTest {
    private static final class_2350 N = class_2350.field_11043, E = class_2350.field_11034,
            S = class_2350.field_11035, W = class_2350.field_11039;

    private static BeltBlockEntity belt(class_2338 pos) {
        return (BeltBlockEntity) world().method_8321(pos);
    }

    @Test
    void itemsRideUpARampAndRoundACorner() {
        class_2338 o = creativePlot(40);
        // Plans a belt path from the plot origin to the cell 3 away in both x and z. Each facing
        // is turned into the integer form the payload carries.
        BeltPlan.Plan plan = BeltPlan.compute(o, o.method_10263() + 3, o.method_10260() + 3, 1);
        List<Integer> facings = new ArrayList<>();
        for (class_2350 d : plan.facings()) facings.add(d.method_10146());
        send(new BuildPayloads.PlacePath(MOD + "conveyor_belt", plan.cells(), facings));
        class_2338 last = plan.cells().get(plan.cells().size() - 1);
        // The receiving box goes one step past the path's last cell, with stone set under it.
        class_2338 out = last.method_10093(S);
        world().method_8501(out.method_10074(), class_2246.field_10340.method_9564());
        place("personal_box", out, S);
        place("personal_box", o.method_10093(W), E);
        // Both rods must cover the ramp and the corner and reach the far box within 200 ticks.
        fill(o.method_10093(W), "iron_rod", 2);
        Play.run("tick 200");
        assertEquals(2, held(out, "iron_rod"));
    }

    @Test
    void liftTakesFromABeltBehindButNotFromItsSide() {
        class_2338 o = creativePlot(41);
        class_2338 lift = o.method_10069(1, 0, 0);
        // Height 3 with both facings east, so the stone and box placed next sit beside the lift's
        // top.
        send(new BuildPayloads.PlaceLift(MOD + "conveyor_lift_mk2", lift, E.method_10146(), E.method_10146(), 3));
        world().method_8501(lift.method_10069(1, 1, 0), class_2246.field_10340.method_9564());
        place("personal_box", lift.method_10069(1, 2, 0), E);
        place("conveyor_belt", o, E);
        place("conveyor_belt", lift.method_10093(S), N);
        belt(o).insert(new class_1799(item("wire"), 1), 0.5f);
        // The wire comes from the belt behind the lift and the screw from the belt at its side;
        // only the wire may be taken.
        belt(lift.method_10093(S)).insert(new class_1799(item("screw"), 1), 0.5f);
        Play.run("tick 100");
        assertEquals(1, held(lift.method_10069(1, 2, 0), "wire"));
        assertEquals(1, belt(lift.method_10093(S)).items.size());     // waits at its end
    }

    @Test
    void junctionsPassItemsBetweenBelts() {
        class_2338 o = creativePlot(42);
        class_2338 sp = o.method_10069(2, 0, 0);
        place("personal_box", o, E);
        place("conveyor_belt", o.method_10069(1, 0, 0), E);
        place("splitter", sp, E);
        place("conveyor_belt", sp.method_10093(N), N);
        place("conveyor_belt", sp.method_10093(S), S);
        place("conveyor_belt", sp.method_10093(E), E);   // runs into a merger
        class_2338 mg = sp.method_10069(2, 0, 0);
        place("merger", mg, E);
        place("personal_box", mg.method_10093(E), E);
        // Three wires go into a splitter with three belt outputs. One reaches the box past the
        // merger, and one waits on each side belt.
        fill(o, "wire", 3);
        Play.run("tick 160");
        assertEquals(1, held(mg.method_10093(E), "wire"));
        assertEquals(1, belt(sp.method_10093(N)).items.size());
        assertEquals(1, belt(sp.method_10093(S)).items.size());
    }

    @Test
    void saveKeepsWhatBeltsAndLiftsCarry() {
        class_2338 o = creativePlot(43);
        place("conveyor_belt", o, E);
        belt(o).insert(new class_1799(item("wire"), 1), 0.5f);
        // The lift's height of 6 must survive the save.
        send(new BuildPayloads.PlaceLift(MOD + "conveyor_lift_mk1", o.method_10069(3, 0, 0), 2, 2, 6));
        Play.run("save");
        assertEquals(item("wire"), belt(o).items.get(0).stack.method_7909());
        // The wire keeps the exact progress it was inserted at.
        assertEquals(0.5f, belt(o).items.get(0).progress);
        assertEquals(6, ((LiftBlockEntity) world().method_8321(o.method_10069(3, 0, 0))).height());
    }
}
