/*
 * Opens a biomass burner's screen by looking at the burner and using it, then checks the network
 * and fuse texts and resets a tripped network with the fuse lever. trippedGrid supplies a grid
 * whose first element is the burner, and three biomass fuel it so the network can run once the
 * lever resets it. Each test closes the screen at the end so the next one starts without it.
 */
package mashup.client.power;

import static mashup.Play.*;
import static mashup.client.build.Drive.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Frame;
import mashup.Play;
import mashup.machine.MachinePlay;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

/**
 * A12: RMB on a biomass burner opens its screen; on a tripped network its fuse lever resets it. Plots 31-32.
 * The 176x166 frame sits at (232, 97) of the 640x360 window, the fuse box 106 px left of it: its lever plate
 * spans x 140-212, y 122-210, and a pull counts from y 199.
 */
class BurnerScreenTest {

    @Test
    void rmbOnABurnerShowsItsNetworkAndItsLeverResetsATrip() {
        class_2338[] grid = trippedGrid(plot(31));
        MachinePlay.insert(grid[0], class_2350.field_11035, "satisfactory_tiers:biomass", 3);
        look(grid[0]);
        Play.run("use", "tick");
        assertInstanceOf(BurnerScreen.class, mc().field_1755);
        List<String> texts = Frame.screenTexts(mc());
        assertTrue(texts.containsAll(List.of("Сжигатель биомассы", "Топливо", "Сеть: 3 узл.", "ПЕРЕГРУЗКА: сеть отключена.",
                "Блок предохранителей")), texts.toString());
        // The drag starts on the plate at y 131 and ends at 225, past the pull threshold of 199,
        // so it counts as a full pull; one tick brings in the synced "on" state.
        Play.run("drag 150 131 150 225", "tick");
        assertFalse(Frame.screenTexts(mc()).contains("ПЕРЕГРУЗКА: сеть отключена."), "the synced values show the network on");
        Play.run("close");
    }

    // ---- the rules the screen rests on ----

    @Test
    void aPressAtTheBottomOfTheLeverPlateResetsATrip() {
        class_2338[] grid = trippedGrid(plot(37));
        MachinePlay.insert(grid[0], class_2350.field_11035, "satisfactory_tiers:biomass", 3);
        look(grid[0]);
        // A single press at y 207 is past 199 and still inside the plate, which ends at 210, so it
        // resets the trip without any drag.
        Play.run("use", "tick", "click 150 207", "tick");
        assertFalse(Frame.screenTexts(mc()).contains("ПЕРЕГРУЗКА: сеть отключена."), Frame.screenTexts(mc()).toString());
        Play.run("close");
    }

    @Test
    void aBurnerWithoutAWireSaysSoAndHasNoFuseBox() {
        // Three blocks off the plot origin and with nothing wired, the burner has no network to
        // show.
        class_2338 burner = plot(32).method_10069(0, 0, 3);
        build("biomass_burner", burner);
        look(burner);
        Play.run("use", "tick");
        List<String> texts = Frame.screenTexts(mc());
        assertTrue(texts.contains("Нет провода"), texts.toString());
        assertFalse(texts.contains("Блок предохранителей"));
        Play.run("close");
    }
}
