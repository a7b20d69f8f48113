/*
 * Tests dismantle mode, which the X binding toggles. Holding left click on an aimed building or
 * wire for 10 ticks removes it and pays the refund back into the inventory. With Control held,
 * every building the crosshair passes over is marked, and one click removes all the marks
 * together. The tests also check the hold threshold, that releasing Control drops the marks, the
 * hide-hints key, and the refund shown for a lift of a given height. Each scene is built through
 * Drive helpers on its own plot.
 */
package mashup.client.build;

import static mashup.Play.*;
import static mashup.client.build.Drive.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import mashup.Play;
import mashup.machine.MachinePlay;
import mashup.power.PowerGrid;
import net.minecraft.class_2338;

/** A10: dismantle mode (X): hold LMB on a building or a wire (one end placed by hand); with Ctrl, mark several and remove them at once. Plots 16, 20-24. */
class DismantleTest {
    private static final String STORAGE = MOD + "storage_container";

    /**
     * Presses or releases Control by setting key code 341 on the client window. Dismantle mode
     * reads this key state to decide whether it is marking.
     */
    private static void ctrl(boolean down) {
        mc().method_22683().setKeyDown(341, down);
    }

    @Test
    void xThenHoldingLmbTenTicksRemovesTheAimedBuildingWithARefund() {
        class_2338 s = plot(20).method_10069(0, 0, 3);
        build("storage_container", s);
        Play.run("key key.satisfactory_tiers.dismantle", "tick");
        assertEquals("[action bar] Режим удаления включён", clientSaid());
        look(s);
        Play.run("tick");
        // The HUD shows the refund before anything is removed. Here that is 10 iron plates,
        // matching the count asserted once the building is gone.
        assertTrue(frame().hudTexts.containsAll(List.of("Удаляется: Склад", "+10",
                "вернётся в инвентарь")), frame().hudTexts.toString());
        Play.run("hold attack 10");
        assertEquals("minecraft:air", id(s));
        assertEquals("[action bar] Убрано: Склад", Play.lastMessage());
        assertEquals(10, count("iron_plate"));
    }

    @Test
    void holdingLmbOnAWireWithAHandPlacedEndCutsItForItsCable() {
        class_2338 a = plot(21).method_10069(-4, 0, 6), b = a.method_10069(8, 0, 0);
        // This pole end is placed with MachinePlay.place instead of build, which makes it the
        // hand-placed end that the wire cut needs.
        MachinePlay.place(MOD + "power_pole", a.method_10263(), a.method_10260());
        build("power_pole", b);
        wire(a, b);
        Play.run("key key.satisfactory_tiers.dismantle");
        lookAtWire(a, b);
        Play.run("tick");
        assertTrue(frame().hudTexts.contains("Удаляется: Провод"), frame().hudTexts.toString());
        Play.run("hold attack 10");
        assertFalse(PowerGrid.linked(Play.game().overworld, a, b));
        assertEquals("[action bar] Провод убран.", Play.lastMessage());
        // Drive.wire gave one cable. The cut pays it back, so exactly one is in the inventory
        // again.
        assertEquals(1, count("cable"));
    }

    @Test
    void withCtrlTheCrosshairMarksBuildingsAndOneClickRemovesThemAll() {
        class_2338 s = plot(22).method_10069(-1, 0, 3), t = s.method_10069(2, 0, 0);
        build("storage_container", s);
        build("storage_container", t);
        Play.run("key key.satisfactory_tiers.dismantle");
        ctrl(true);
        // Each crosshair target is followed by a tick, because marking happens on the tick while
        // Control is held.
        look(s);
        Play.run("tick");
        look(t);
        Play.run("tick");
        assertTrue(frame().hudTexts.contains("Отмечено построек: 2. ЛКМ - убрать"), frame().hudTexts.toString());
        // A plain click is enough to remove every marked building at once. No hold is required.
        Play.run("attack");
        assertEquals("[action bar] Убрано построек: 2", Play.lastMessage());
        assertEquals("minecraft:air", id(s));
        assertEquals("minecraft:air", id(t));
    }

    // ---- the rules dismantling rests on ----

    @Test
    void aShortHoldRemovesNothingAndLettingGoOfCtrlDropsTheMarks() {
        class_2338 s = plot(23).method_10069(0, 0, 3);
        build("storage_container", s);
        Play.run("key key.satisfactory_tiers.dismantle");
        look(s);
        // Holding for 9 ticks leaves the building standing, while 10 ticks removes it, so the
        // threshold falls between those two values.
        Play.run("tick", "hold attack 9", "tick");
        assertEquals(STORAGE, id(s));
        ctrl(true);
        Play.run("tick");
        // Releasing Control for one tick drops the mark made in the tick just before.
        ctrl(false);
        Play.run("tick");
        ctrl(true);
        lookUp();
        // Control is held again but the player aims at the sky, so with no marks left this click
        // removes nothing.
        Play.run("attack");
        assertEquals(STORAGE, id(s));
    }

    @Test
    void hHidesTheHintsOnlyWhileDismantlingAndXLeaves() {
        plot(24);
        Play.run("key key.satisfactory_tiers.dismantle_hud", "tick", "key key.satisfactory_tiers.dismantle", "tick");
        // The H press came before dismantle mode was turned on, so it had no effect and the hints
        // still show.
        assertTrue(frame().hudTexts.contains("Удалить постройку или провод"), "H before the mode did nothing");
        Play.run("key key.satisfactory_tiers.dismantle_hud", "tick");
        assertFalse(frame().hudTexts.contains("Удалить постройку или провод"));
        Play.run("key key.satisfactory_tiers.dismantle", "tick");
        assertEquals("[action bar] Режим удаления выключен.", clientSaid());
        assertFalse(DismantleMode.active);
    }

    @Test
    void aLiftShowsTheRefundOfItsHeight() {
        class_2338 o = plot(16).method_10069(0, 0, 3);
        String lift = MOD + "conveyor_lift_mk1";
        run("gamemode creative");
        // Places a lift at o directly through the server payload, in creative so it costs nothing.
        // Its last argument, 8, is the height that is later priced.
        send(new mashup.build.BuildPayloads.PlaceLift(lift, o, 2, 2, 8));
        run("gamemode survival", "key key.satisfactory_tiers.dismantle");
        // Aims one cell above o, at the lift.
        look(o.method_10084());
        run("tick");
        // The refund shown must equal the count of the first item in Lifts.cost for this lift at
        // height 8.
        assertTrue(frame().hudTexts.contains("+" + mashup.belt.Lifts.cost(lift, 8).get(0).count()), frame().hudTexts.toString());
    }
}
