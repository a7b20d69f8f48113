/*
 * Tests belts, lifts, splitters and mergers at work in the world. Each test builds on its own
 * numbered plot: plot(n) in survival when the player's own items matter, creativePlot(n)
 * otherwise. It then runs ticks or uses the build and checks boxes, belt items and block states.
 */
package mashup.belt;

import static mashup.Play.*;
import static mashup.build.BuildPlay.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import mashup.Play;
import mashup.build.BuildPayloads;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import org.junit.jupiter.api.Test;

/** Belts, lifts and junctions at work in the world (A10-A17), built with the build payloads. */
class BeltTest {
    private static final class_2350 N = class_2350.field_11043, E = class_2350.field_11034,
            S = class_2350.field_11035, W = class_2350.field_11039;

    @Test
    void sneakUseWithEmptyHandCyclesInput() {
        class_2338 o = plot(20);
        give("iron_plate", 1);
        place("conveyor_belt", o, E);
        // Selecting slot 1 gives the empty hand the test needs, and sneaking makes use act on the
        // belt.
        Play.run("select 1", "sneak on");
        look(o, 0.1);
        Play.run("use");
        // A single cycle sets the input to LEFT, and the shape follows as CURVE_LEFT.
        assertEquals(BeltInput.LEFT, at(o).method_11654(BeltBlock.INPUT));
        assertEquals(BeltShape.CURVE_LEFT, at(o).method_11654(BeltBlock.SHAPE));
        assertTrue(Play.lastMessage().endsWith("Вход ленты: слева"), Play.lastMessage());
    }

    @Test
    void sneakUseWithItemPutsOneOnTheBelt() {
        class_2338 o = plot(21);
        give("iron_plate", 2);
        place("conveyor_belt", o, E);
        Play.run("sneak on");
        look(o, 0.1);
        Play.run("use");
        assertEquals(1, ((BeltBlockEntity) world().method_8321(o)).items.size());
        assertEquals(0, count("iron_plate"));
    }

    @Test
    void beltsCarryFromBoxToBox() {
        class_2338 o = creativePlot(22);
        place("personal_box", o, E);
        place("conveyor_belt", o.method_10069(1, 0, 0), E);
        place("conveyor_belt", o.method_10069(2, 0, 0), E);
        place("personal_box", o.method_10069(3, 0, 0), E);
        // All three plates must leave the first box and reach the last within 120 ticks.
        fill(o, "iron_plate", 3);
        Play.run("tick 120");
        assertEquals(0, held(o, "iron_plate"));
        assertEquals(3, held(o.method_10069(3, 0, 0), "iron_plate"));
    }

    @Test
    void liftCarriesUpToTheBoxBesideItsTop() {
        class_2338 o = creativePlot(23);
        place("personal_box", o.method_10069(0, 0, 1), N);   // behind a north-facing lift
        world().method_8501(o.method_10069(1, 2, 0), class_2246.field_10340.method_9564());
        place("personal_box", o.method_10069(1, 3, 0), N);   // beside the top, which faces east
        // Height 4, facing north at the bottom and east at the top, so the lift takes from the box
        // behind it and delivers to the box beside its top.
        send(new BuildPayloads.PlaceLift(MOD + "conveyor_lift_mk1", o, N.method_10146(), E.method_10146(), 4));
        fill(o.method_10069(0, 0, 1), "iron_rod", 2);
        Play.run("tick 120");
        assertEquals(2, held(o.method_10069(1, 3, 0), "iron_rod"));
    }

    @Test
    void splitterDealsRoundRobin() {
        class_2338 o = creativePlot(24);
        class_2338 s = o.method_10069(1, 0, 0);
        place("personal_box", o, E);
        place("splitter", s, E);
        for (class_2338 out : List.of(s.method_10093(E), s.method_10093(N), s.method_10093(S))) place("personal_box", out, E);
        // Six wires over three outputs must land as two in each box.
        fill(o, "wire", 6);
        Play.run("tick 80");
        for (class_2338 out : List.of(s.method_10093(E), s.method_10093(N), s.method_10093(S)))
            assertEquals(2, held(out, "wire"), "at " + out);
    }

    @Test
    void mergerGathersFromThreeSides() {
        class_2338 o = creativePlot(25);
        class_2338 m = o.method_10069(1, 0, 0);
        place("merger", m, E);
        for (class_2338 in : List.of(m.method_10093(W), m.method_10093(N), m.method_10093(S))) {
            place("personal_box", in, E);
            // Two screws from each of the three inputs make up the six the output box must hold.
            fill(in, "screw", 2);
        }
        place("personal_box", m.method_10093(E), E);
        Play.run("tick 80");
        assertEquals(6, held(m.method_10093(E), "screw"));
    }

    @Test
    void shapeFollowsNeighboursAndTheirRemoval() {
        class_2338 o = creativePlot(26);
        class_2338 b = o.method_10069(1, 0, 0);
        place("conveyor_belt", b, N);
        place("conveyor_belt", o, E);           // feeds b from its left
        // A belt fed from its left side curves to the left.
        assertEquals(BeltShape.CURVE_LEFT, at(b).method_11654(BeltBlock.SHAPE));
        place("conveyor_belt", b.method_10069(1, 1, 0), E); // a belt one up ahead of b's side
        place("conveyor_belt", o.method_10069(0, 0, 2), E);
        place("conveyor_belt", o.method_10069(1, 1, 2), E);
        // A belt with another belt one block up ahead of it turns into a ramp.
        assertEquals(BeltShape.ASCENDING, at(o.method_10069(0, 0, 2)).method_11654(BeltBlock.SHAPE));
        send(new BuildPayloads.Remove(o));
        // Once the feeding belt is gone, b goes back to straight.
        assertEquals(BeltShape.STRAIGHT, at(b).method_11654(BeltBlock.SHAPE));
    }

    @Test
    void breakingOnePartTakesTheWholeBuild() {
        class_2338 o = creativePlot(27);
        place("personal_box", o.method_10069(0, 0, 1), N);
        send(new BuildPayloads.PlaceLift(MOD + "conveyor_lift_mk1", o, N.method_10146(), N.method_10146(), 5));
        fill(o.method_10069(0, 0, 1), "iron_rod", 1);
        Play.run("tick 25");
        // Drops are counted first, so that only the rod riding the lift adds one.
        int dropped = world().droppedStacks.size();
        world().method_8501(o.method_10086(2), class_2246.field_10124.method_9564()); // as /setblock air
        // Clearing one middle cell must empty every cell of the five-high lift.
        for (int y = 0; y < 5; y++) assertTrue(at(o.method_10086(y)).method_26215(), "lift cell " + y);
        assertEquals(dropped + 1, world().droppedStacks.size()); // the rod that was riding

        class_2338 f = o.method_10069(2, 0, -6);
        send(new BuildPayloads.PlaceFoundation(MOD + "foundation_1", f, false));
        // Aiming two blocks in from the foundation's origin must remove the whole foundation, both
        // its origin and the far cell at 4, 4.
        look(f.method_10069(0, 0, 2), 0.5);
        Play.run("attack");
        assertTrue(at(f).method_26215());
        assertTrue(at(f.method_10069(4, 0, 4)).method_26215());
    }

    @Test
    void pickGivesTheBuildingItemInCreative() {
        class_2338 o = creativePlot(28);
        send(new BuildPayloads.PlaceLift(MOD + "conveyor_lift_mk2", o, N.method_10146(), N.method_10146(), 3));
        look(o.method_10086(1), 0.5);
        // Picking the lift's middle cell must put its building item in the hand.
        Play.run("pick");
        assertEquals(item("conveyor_lift_mk2"), player().method_6047().method_7909());
    }
}
