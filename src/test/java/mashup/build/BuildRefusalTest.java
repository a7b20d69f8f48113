package mashup.build;

import static mashup.Play.*;
import static mashup.build.BuildPlay.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import mashup.Play;
import mashup.belt.BeltBlock;
import mashup.belt.BeltBlockEntity;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_1799;
import org.junit.jupiter.api.Test;

/** BuildServer's checks and refusals: unlock, reach, support, cost, and the limits of each payload. */
class BuildRefusalTest {
    private static final class_2350 E = class_2350.field_11034, N = class_2350.field_11043;

    private static void assertLast(String message) {
        assertTrue(Play.lastMessage().endsWith(message), Play.lastMessage());
    }

    @Test
    void placeIsRefusedWithoutUnlockReachSupportOrItems() {
        class_2338 o = plot(30);
        Play.progress().doneOf(player().method_5667()).clear();
        give("iron_plate", 2);
        place("conveyor_belt", o, E);
        assertLast("Сначала откройте в ХАБе.");
        assertTrue(at(o).method_26215());

        Play.unlockAll();
        place("conveyor_belt", o.method_10069(41, 0, 0), E);
        assertLast("Слишком далеко.");
        place("personal_box", o.method_10069(0, 2, 0), E);
        assertLast("Нужна опора под постройкой.");
        // every ingredient is checked before any is taken
        give("cable", 1);
        place("splitter", o, E);
        assertTrue(Play.lastMessage().contains("Не хватает: ") && Play.lastMessage().endsWith(" x1"), Play.lastMessage());
        assertEquals(2, count("iron_plate"));
        assertEquals(1, count("cable"));
        assertTrue(at(o).method_26215());
    }

    @Test
    void machineNeedsOnlyOnePartOnGroundAtItsLowestLevel() {
        class_2338 o = plot(36);
        Play.run("gamemode creative");
        world().method_8501(o.method_10074(), class_2246.field_10124.method_9564()); // a pit under the controller
        place("assembler", o, N);
        assertEquals(MOD + "assembler", id(o));
        place("assembler", o.method_10069(4, 3, 0), N);
        assertLast("Нужна опора под постройкой.");
        assertTrue(at(o.method_10069(4, 3, 0)).method_26215());
    }

    @Test
    void placeOfAFoundationItemIsRefusedAndRefunded() {
        class_2338 o = plot(31);
        give("concrete", 2);
        place("foundation_1", o, E);
        assertLast("Сюда поставить нельзя.");
        assertEquals(2, count("concrete"));
        assertTrue(at(o).method_26215());
    }

    @Test
    void pathStopsAtTheFirstShortageAndTurnsOwnBelts() {
        class_2338 o = plot(32);
        give("iron_plate", 3);
        place("conveyor_belt", o, N);
        List<class_2338> cells = List.of(o, o.method_10069(1, 0, 0), o.method_10069(2, 0, 0), o.method_10069(3, 0, 0));
        List<Integer> east = List.of(5, 5, 5, 5);
        int before = player().messages.size();
        send(new BuildPayloads.PlacePath(MOD + "splitter", cells, east));     // not a belt: silent
        send(new BuildPayloads.PlacePath(MOD + "conveyor_belt", cells, List.of(5, 5, 5)));  // lengths differ
        assertTrue(at(cells.get(1)).method_26215());
        assertEquals(before, player().messages.size());

        send(new BuildPayloads.PlacePath(MOD + "conveyor_belt", cells, east));
        assertEquals(E, at(o).method_11654(BeltBlock.FACING));                // turned for free
        assertEquals(MOD + "conveyor_belt", id(cells.get(2)));
        assertTrue(at(cells.get(3)).method_26215());
        assertEquals(0, count("iron_plate"));
        assertEquals(before + 1, player().messages.size());                   // one shortage message
        assertTrue(Play.lastMessage().contains("Не хватает: "), Play.lastMessage());
    }

    @Test
    void foundationRefusalsCostNothingAndTrimmedPadsSayHowMuch() {
        class_2338 o = plot(33);
        give("concrete", 6);
        world().method_8501(o.method_10069(2, 0, 2), class_2246.field_10431.method_9564()); // a log in the pad
        send(new BuildPayloads.PlaceFoundation(MOD + "foundation_1", o, false));
        assertLast("Мешает постройка или блок.");
        send(new BuildPayloads.PlaceFoundation(MOD + "foundation_1", o.method_10069(0, -4, 0), false));
        assertLast("Плитка вся в земле: поднимите её.");
        assertEquals(6, count("concrete"));

        class_2338 low = o.method_10069(6, -1, 0);                              // grass layer and above
        send(new BuildPayloads.PlaceFoundation(MOD + "foundation_2", low, false));
        assertLast("Фундамент: обрезано блоков 25.");
        assertEquals("minecraft:grass_block", id(low));
        class_2338 dug = o.method_10069(12, -1, 0);
        send(new BuildPayloads.PlaceFoundation(MOD + "foundation_1", dug, true));
        assertLast("Фундамент: убрано земли 25.");
        assertEquals(MOD + "foundation_1", id(dug));
        assertEquals(1, count("concrete"));
    }

    @Test
    void liftNeedsAFreeColumnIsClampedAndRefundsByHeight() {
        class_2338 o = plot(34);
        give("iron_plate", 30);
        world().method_8501(o.method_10086(3), class_2246.field_10340.method_9564());
        send(new BuildPayloads.PlaceLift(MOD + "conveyor_lift_mk1", o, 2, 2, 5));
        assertLast("Столб подъёмника не помещается.");
        assertEquals(30, count("iron_plate"));

        class_2338 tall = o.method_10069(2, 0, 0);
        send(new BuildPayloads.PlaceLift(MOD + "conveyor_lift_mk1", tall, 2, 9, 40));   // 24 high, 2 x 9
        assertEquals(MOD + "conveyor_lift_mk1", id(tall.method_10086(23)));
        assertTrue(at(tall.method_10086(24)).method_26215());
        assertEquals(12, count("iron_plate"));
        send(new BuildPayloads.Remove(tall.method_10086(10)));
        assertTrue(at(tall).method_26215() && at(tall.method_10086(23)).method_26215());
        assertEquals(30, count("iron_plate"));
    }

    @Test
    void anAdventurePlayerLaysNoFoundationAndRaisesNoLift() {
        class_2338 o = plot(37);
        give("concrete", 2);
        give("iron_plate", 2);
        Play.run("gamemode adventure");
        send(new BuildPayloads.PlaceFoundation(MOD + "foundation_1", o.method_10069(0, -1, 0), true));
        send(new BuildPayloads.PlaceLift(MOD + "conveyor_lift_mk1", o.method_10069(8, 0, 0), 2, 2, 2));
        assertEquals("minecraft:grass_block", id(o.method_10074()));
        assertTrue(at(o).method_26215() && at(o.method_10069(8, 0, 0)).method_26215());
        assertEquals(2, count("concrete"));
        assertEquals(2, count("iron_plate"));
    }

    @Test
    void removeSkipsNonBuildsAndHandsCarriedItemsBack() {
        class_2338 o = plot(35);
        give("iron_plate", 1);
        place("conveyor_belt", o, E);
        ((BeltBlockEntity) world().method_8321(o)).insert(new class_1799(item("wire"), 1), 0.5f);
        int before = player().messages.size();
        send(new BuildPayloads.Remove(o.method_10074()));                      // grass: not a build, silent
        assertEquals(before, player().messages.size());
        send(new BuildPayloads.Remove(o.method_10069(0, 0, 50)));
        assertLast("Слишком далеко.");
        send(new BuildPayloads.RemoveMany(List.of(o.method_10069(0, 0, 50), o)));  // the far one is not told
        assertTrue(Play.lastMessage().contains("Убрано: "), Play.lastMessage());
        assertTrue(at(o).method_26215());
        assertEquals(1, count("wire"));
        assertEquals(1, count("iron_plate"));
    }
}
