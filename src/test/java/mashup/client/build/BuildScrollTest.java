/*
 * Tests the mouse wheel as it reaches the client through the mixin on Mouse. While a building is
 * selected, one notch turns the building a quarter and leaves the hotbar alone. With nothing
 * selected, the wheel scrolls the hotbar as usual.
 */
package mashup.client.build;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

import host.Client;
import mashup.Play;
import net.minecraft.class_2350;
import net.minecraft.class_310;

/** The mouse wheel through the client mixin on Mouse: build mode turns the building, else the hotbar scrolls. Area: spawn, no blocks. */
class BuildScrollTest {
    /**
     * Maps the four horizontal directions to the names that appear in the turn message on the
     * action bar.
     */
    private static final Map<class_2350, String> NAMES = Map.of(class_2350.field_11043, "север",
            class_2350.field_11034, "восток", class_2350.field_11035, "юг", class_2350.field_11039, "запад");

    @Test
    void wheelInBuildModeTurnsTheSelectedBuildingAQuarter() {
        Play.fresh();
        class_310 mc = Client.client();
        // build menu, category "Производство" on the rail, the first tile of the grid
        Play.run("key key.satisfactory_tiers.build_menu", "tick", "click 40 120", "click 130 100");
        assertNotNull(BuildMode.selected);
        Play.run("look 0.5 64 -20", "tick");
        // Reads the facing from the player's current look before the wheel moves. The expected
        // message is computed from this value.
        class_2350 before = BuildMode.look(mc);
        Play.run("scroll 1");
        // The message must name before.method_10170(), a single quarter step away from the facing
        // read from the look.
        assertEquals("[action bar] Поворот: " + NAMES.get(before.method_10170()), Play.clientSaid());
        // The hotbar slot is still 0, so the wheel notch went to turning the building and not to
        // the hotbar.
        assertEquals(0, Play.player().method_31548().selectedSlot);
    }

    @Test
    void wheelWithoutSelectionScrollsTheHotbar() {
        Play.reset();
        Play.run("scroll -1");
        // A notch of -1 moves the hotbar selection to slot 1.
        assertEquals(1, Play.player().method_31548().selectedSlot);
    }
}
