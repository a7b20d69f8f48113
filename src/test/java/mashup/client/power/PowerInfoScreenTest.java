/*
 * Opens a power pole's network info screen and checks its counts, its fuse box, and the lever that
 * clears an overload. The tests look at the block above grid[1] of a tripped grid, and fuel
 * grid[0] when the network must come back on. Each test closes the screen so none stays open for
 * the next.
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
 * A11: RMB on a pole opens its network's info screen; on a tripped network, pulling the fuse lever down resets it.
 * Plots 28-30. The panel is 230x128 in the middle of the 640x360 window, the fuse box 106 px left of it: its lever
 * plate spans x 113-185, y 141-229, and a pull counts from y 218.
 */
class PowerInfoScreenTest {

    @Test
    void rmbOnAPoleShowsItsNetworkAndPullingTheLeverResetsIt() {
        class_2338[] grid = trippedGrid(plot(28));
        MachinePlay.insert(grid[0], class_2350.field_11035, "satisfactory_tiers:biomass", 3);
        look(grid[1].method_10084());
        Play.run("use");
        PowerInfoScreen screen = assertInstanceOf(PowerInfoScreen.class, mc().field_1755);
        assertTrue(Frame.screenTexts(mc()).containsAll(List.of("Подключено проводов: 2 из 4", "Объектов в сети: 3, проводов: 2",
                "Блок предохранителей", "Тяните рычаг вниз", "Перегрузка: опустите рычаг предохранителей")), Frame.screenTexts(mc()).toString());
        // Dragging from y 150 to 240 passes the 218 threshold, so the server resets the fuse and
        // answers in the action bar.
        Play.run("drag 130 150 130 240");
        assertEquals("[action bar] Рычаг опущен: сеть включена.", Play.lastMessage());
        // The same screen object must still be open: the reset refreshes its numbers instead of
        // opening a new screen.
        assertSame(screen, mc().field_1755, "the server's fresh numbers update the open screen");
        assertFalse(Frame.screenTexts(mc()).contains("Перегрузка: опустите рычаг предохранителей"));
        Play.run("close");
    }

    // ---- the rules the screen rests on ----

    @Test
    void aLeverLetGoHalfwaySendsNothingAndAClickOffThePanelCloses() {
        class_2338[] grid = trippedGrid(plot(29));
        look(grid[1].method_10084());
        Play.run("use");
        int heard = Play.player().messages.size();
        // Stopping at y 190 falls short of 218, so no message arrives and the "pull down" hint
        // stays.
        Play.run("drag 130 150 130 190");
        assertEquals(heard, Play.player().messages.size());
        assertTrue(Frame.screenTexts(mc()).contains("Тяните рычаг вниз"));
        // Centred in the 360 px height, the 128 px panel covers y 116 to 244, so a click at y 20
        // is off it.
        Play.run("click 400 20");
        assertNull(mc().field_1755);
    }

    @Test
    void aLonePoleShowsAnEmptyNetworkAndNoFuseBox() {
        class_2338 pole = plot(30).method_10069(0, 0, 3);
        build("power_pole", pole);
        look(pole);
        Play.run("use");
        List<String> texts = Frame.screenTexts(mc());
        assertTrue(texts.contains("Сеть пуста: подключите провода"), texts.toString());
        assertFalse(texts.contains("Блок предохранителей"));
        Play.run("close");
    }
}
