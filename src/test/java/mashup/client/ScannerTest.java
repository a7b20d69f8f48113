package mashup.client;

import static mashup.Play.*;
import static mashup.client.ClientPlay.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import host.Frame;
import mashup.Play;
import mashup.machine.MachinePlay;
import net.minecraft.class_1297;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import org.junit.jupiter.api.Test;

/** A1: the object scanner's HUD compass and beeping. Plots at z 100, 40 apart. */
class ScannerTest {
    /** A fresh player at plot n facing north, with an iron deposit block 10 blocks ahead and dy blocks up; returns it. */
    private static class_2338 plotWithIron(int n, int dy) {
        int x = plot(-5000, 100, n, 0.5).method_10263();
        unlockAll();
        Play.run("look " + (x + .5) + " 64 0", "tick");
        class_2338 node = new class_2338(x, 63 + dy, 90);
        MachinePlay.set(node, MOD + "iron_node_base");
        return node;
    }

    private static List<String> hud() {
        return Frame.last().hudTexts;
    }

    @Test
    void theScannerPointsToTheNearestDepositAndBeeps() {
        plotWithIron(0, 0);
        Play.run("give " + MOD + "object_scanner", "tick");
        assertEquals(List.of("Сканер: Залежь железа - 10 блоков ↑"), hud());
        var sounds = mc().field_1724.sounds;
        Play.run("tick 40");
        sounds.clear();
        Play.run("tick 40");   // 10 blocks away: a beep every 4 ticks
        assertEquals(10, sounds.size());
        class_1297.PlayedSound beep = sounds.get(sounds.size() - 1);
        assertEquals("block.note_block.bit", beep.sound().toString());
        assertEquals(0.35f, beep.volume());
        assertEquals(2f - Math.sqrt(101) / 80f, beep.pitch(), 1e-6);
    }

    @Test
    void rightClickSwitchesTheTarget() {
        plotWithIron(1, 0);
        Play.run("give " + MOD + "object_scanner", "look " + (-5000 + 40 + .5) + " 90 100.5", "use", "tick");
        assertEquals("[action bar] Сканер: ищем «Залежь меди».", clientSaid());
        assertTrue(hud().get(0).startsWith("Сканер: ") && hud().get(0).contains("Залежь меди"), hud().toString());
        List<class_2561> tooltip = new ArrayList<>();
        class_1799 scanner = Play.player().method_6047();
        scanner.method_7909().method_7851(scanner, class_1792.class_9635.DEFAULT, tooltip, class_1836.BASIC);
        assertEquals("Ищет: Залежь меди", tooltip.get(0).getString());
    }

    // ---- rules ----

    @Test
    void heightShowsBeyondThreeBlocksAndTheHudHidesUnderAScreen() {
        plotWithIron(2, 5);
        Play.run("give " + MOD + "object_scanner", "tick");
        assertEquals(List.of("Сканер: Залежь железа - 10 блоков ↑ ▲4"), hud());
        Play.run("keypress 256", "tick");   // Esc: the game menu
        assertEquals(List.of(), hud());
        Play.run("close");
    }

    @Test
    void theScannerWorksFromTheOffHandAndStopsWhenPutAway() {
        plotWithIron(3, 0);
        Play.player().method_31548().method_5447(class_1661.OFF_HAND_SLOT, new class_1799(item("object_scanner")));
        Play.run("tick");
        assertEquals(List.of("Сканер: Залежь железа - 10 блоков ↑"), hud());
        Play.player().method_31548().method_5447(class_1661.OFF_HAND_SLOT, class_1799.field_8037);
        int beeps = mc().field_1724.sounds.size();
        Play.run("tick 50");
        assertEquals(List.of(), hud());
        assertEquals(beeps, mc().field_1724.sounds.size());
    }
}
