package mashup.build;

import static mashup.Play.*;
import static mashup.build.BuildPlay.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import host.Network;
import mashup.Play;
import mashup.belt.BeltBlock;
import mashup.belt.BeltPlan;
import mashup.belt.BeltShape;
import mashup.belt.LiftBlock;
import mashup.belt.LiftBlockEntity;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import org.junit.jupiter.api.Test;

/** The build jobs as the own client starts them: one payload each (A1-A6). */
class BuildTest {

    @Test
    void menuRequestRepliesWithUnlockedBuildings() {
        Play.reset();
        send(new BuildPayloads.Request());
        List<String> ids = ((BuildPayloads.Unlocked) Network.sentToClient.get(Network.sentToClient.size() - 1)).ids();
        assertTrue(ids.contains(MOD + "hub"));
        assertFalse(ids.contains(MOD + "conveyor_belt"));
        Play.unlockAll();
        send(new BuildPayloads.Request());
        ids = ((BuildPayloads.Unlocked) Network.sentToClient.get(Network.sentToClient.size() - 1)).ids();
        assertTrue(ids.contains(MOD + "conveyor_belt"));
    }

    @Test
    void placeOneBeltTakesItsCost() {
        class_2338 o = plot(0);
        give("iron_plate", 3);
        place("conveyor_belt", o, class_2350.field_11034);
        assertEquals(MOD + "conveyor_belt", id(o));
        assertEquals(class_2350.field_11034, at(o).method_11654(BeltBlock.FACING));
        assertNotNull(world().method_8321(o));
        assertEquals(2, count("iron_plate"));
    }

    @Test
    void placePathFromPlanBuildsEveryCell() {
        class_2338 o = plot(1);
        give("iron_plate", 20);
        BeltPlan.Plan plan = BeltPlan.compute(o, o.method_10263() + 3, o.method_10260() + 3, 1);
        assertTrue(plan.shapes().contains(BeltShape.ASCENDING) && plan.shapes().contains(BeltShape.CURVE_RIGHT));
        List<Integer> facings = new ArrayList<>();
        for (class_2350 d : plan.facings()) facings.add(d.method_10146());
        send(new BuildPayloads.PlacePath(MOD + "conveyor_belt", plan.cells(), facings));
        for (int i = 0; i < plan.cells().size(); i++) {
            class_2338 c = plan.cells().get(i);
            assertEquals(plan.facings().get(i), at(c).method_11654(BeltBlock.FACING), "facing at " + c);
            assertEquals(plan.shapes().get(i), at(c).method_11654(BeltBlock.SHAPE), "shape at " + c);
        }
        assertEquals(20 - plan.cells().size(), count("iron_plate"));
    }

    @Test
    void placeFoundationFillsTheWholePad() {
        class_2338 o = plot(2);
        give("concrete", 5);
        send(new BuildPayloads.PlaceFoundation(MOD + "foundation_2", o, false));
        for (class_2338 c : List.of(o, o.method_10069(4, 1, 4), o.method_10069(2, 0, 3)))
            assertEquals(MOD + "foundation_2", id(c));
        assertEquals(4, at(o.method_10069(4, 1, 4)).method_11654(FoundationBlock.OX));
        assertEquals(2, count("concrete"));
    }

    @Test
    void padAimedBesideAnotherSnapsToItsGrid() {
        class_2338 o = plot(5);
        give("concrete", 4);
        send(new BuildPayloads.PlaceFoundation(MOD + "foundation_1", o, false));
        // the client's origin for an aim at the grass top two cells past the pad's east edge
        class_2338 origin = Foundations.origin(world(), o.method_10069(6, -1, 2), class_2350.field_11036, 1);
        send(new BuildPayloads.PlaceFoundation(MOD + "foundation_1", origin, false));
        assertEquals(o.method_10069(5, 0, 0), origin);
        assertEquals(0, at(o.method_10069(5, 0, 0)).method_11654(FoundationBlock.OX));
        assertEquals(4, at(o.method_10069(4, 0, 0)).method_11654(FoundationBlock.OX));
        assertEquals(0, count("concrete"));
    }

    @Test
    void placeLiftBuildsColumnWithHeight() {
        class_2338 o = plot(3);
        give("iron_plate", 10);
        send(new BuildPayloads.PlaceLift(MOD + "conveyor_lift_mk1", o, class_2350.field_11043.method_10146(),
                class_2350.field_11034.method_10146(), 4));
        assertEquals(LiftBlock.Part.BOTTOM, at(o).method_11654(LiftBlock.PART));
        assertEquals(LiftBlock.Part.MIDDLE, at(o.method_10086(2)).method_11654(LiftBlock.PART));
        assertEquals(LiftBlock.Part.TOP, at(o.method_10086(3)).method_11654(LiftBlock.PART));
        assertEquals(class_2350.field_11034, at(o.method_10086(3)).method_11654(LiftBlock.FACING));
        assertEquals(4, ((LiftBlockEntity) world().method_8321(o)).height());
        assertEquals(6, count("iron_plate")); // 2 x round(4 * 1.5 / 4)
    }

    @Test
    void removeRefundsAndRemoveManyTakesWholeBuilds() {
        class_2338 o = plot(4);
        give("iron_plate", 2);
        give("concrete", 2);
        place("conveyor_belt", o, class_2350.field_11043);
        place("conveyor_belt", o.method_10069(1, 0, 0), class_2350.field_11043);
        send(new BuildPayloads.PlaceFoundation(MOD + "foundation_1", o.method_10069(0, 0, 3), false));
        assertEquals(0, count("iron_plate") + count("concrete"));

        send(new BuildPayloads.Remove(o));
        assertTrue(at(o).method_26215());
        assertEquals(1, count("iron_plate"));
        assertTrue(Play.lastMessage().contains("Убрано: "), Play.lastMessage());

        // one cell of the pad stands for the whole pad; the belt is named twice
        send(new BuildPayloads.RemoveMany(List.of(o.method_10069(1, 0, 0), o.method_10069(1, 0, 0), o.method_10069(3, 0, 5))));
        assertTrue(at(o.method_10069(1, 0, 0)).method_26215());
        assertTrue(at(o.method_10069(0, 0, 3)).method_26215());
        assertTrue(at(o.method_10069(4, 0, 7)).method_26215());
        assertEquals(2, count("iron_plate"));
        assertEquals(2, count("concrete"));
        assertTrue(Play.lastMessage().endsWith("Убрано построек: 2"), Play.lastMessage());
    }
}
