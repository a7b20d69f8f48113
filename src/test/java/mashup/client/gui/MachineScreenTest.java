/*
 * Tests the machine screen through clicks at fixed screen coordinates. The clicks pick a recipe,
 * set the clock on the slider, pause the machine with the lever, copy and paste settings, and pick
 * up a portable miner. The results are checked both in the block entity on the server and in the
 * texts drawn on screen. openAt gives every test a fresh player and a new machine on its own plot,
 * spaced 10 apart along a row. One test adds padding to the shared recipe lists and must remove it
 * again in finally, or later tests would see the extra recipes.
 */
package mashup.client.gui;

import static mashup.Play.*;
import static mashup.client.ClientPlay.*;
import static mashup.machine.MachinePlay.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import mashup.Play;
import mashup.Sheets;
import mashup.client.station.StationScreen;
import mashup.gui.MachineMenu;
import mashup.machine.MachineDef;
import mashup.station.StationMenu;
import net.minecraft.class_2338;
import org.junit.jupiter.api.Test;

/**
 * A5: the machine screen (466x244 at 87,58; the portable miner's 436x170 at 102,95) as the player
 * clicks it. Row z = 200, plots 10 apart.
 */
class MachineScreenTest {
    private static final int X = -5000, Z = 200;

    /** A fresh player (every milestone done) with the screen of a new machine open at plot n. */
    private static class_2338 openAt(MachineDef def, int n) {
        fresh();
        // Plot n sits at x X + 10 * n, so the plots used here, 0 to 7, never overlap.
        class_2338 c = place(def, X + 10 * n, Z);
        open(c);
        assertInstanceOf(MachineScreen.class, screen());
        // The tick lets the open screen draw its texts before the test reads them.
        Play.run("tick");
        return c;
    }

    @Test
    void aPickedRecipeRunsAtTheClockSetOnTheSliderAndTheLeverPausesIt() {
        class_2338 c = openAt(MachineDef.SMELTER, 0);
        click(126, 120);          // the first tile: iron ingot
        Play.run("tick");
        // A second click on the same tile moves on to the production tab.
        click(126, 120);          // again: on to production
        assertTrue(shows("Железный слиток") && shows("Тактовая частота: "), texts().toString());
        // The track runs from 0 to 250 percent, so this point halfway along sets the clock to 50.
        Play.run("click 142.5 256");   // 50% along the 0..250% track
        click(356, 287);          // the lever
        assertEquals(0, be(c).recipeIndex());
        assertEquals(50, be(c).clock());
        assertTrue(be(c).standby());
        Play.run("tick");
        assertTrue(shows("ПАУЗА") && shows("50%"), texts().toString());
    }

    @Test
    void pickUpGivesThePortableMinerBackAndClosesItsScreen() {
        fresh();
        set(new class_2338(X + 10, 63, Z), "satisfactory_tiers:iron_node_base");
        class_2338 c = place(MachineDef.PORTABLE_MINER, X + 10, Z);
        open(c);
        Play.run("tick");
        assertTrue(shows("Подобрать бур"), texts().toString());
        click(302, 212);
        assertEquals(1, count(id(MachineDef.PORTABLE_MINER)));
        // After pickup the miner's cell is air and the miner item is back in the inventory.
        assertTrue(world().method_8320(c).method_26215());
        assertNull(screen());
    }

    // ---- rules ----

    @Test
    void unlocksPastTheSixteenthRecipeReachTheClient() {
        // both lists padded to 17: index 15 locked, index 16 open
        List<Sheets.Recipe> recipes = new ArrayList<>();
        List<Sheets.BenchRecipe> bench = new ArrayList<>();
        Sheets.Recipe r = Sheets.RECIPES.get(0);
        Sheets.BenchRecipe b = Sheets.BENCH.get(0);
        // Pads the list only when it has fewer than 17 entries. Index 15 gets the condition
        // u_none, which keeps it locked, while index 16 gets no condition and is open.
        for (int i = Sheets.RECIPES.size(); i < 17; i++)
            recipes.add(new Sheets.Recipe(i, "extra" + i, r.machine(), r.nameRu(), r.descRu(), r.group(),
                    i == 15 ? "u_none" : "", r.inputs(), r.output(), r.seconds()));
        for (int i = Sheets.BENCH.size(); i < 17; i++)
            bench.add(new Sheets.BenchRecipe(i, "extra" + i, b.station(), b.categoryRu(), b.nameRu(), b.inputs(),
                    b.output(), b.seconds(), i == 15 ? "u_none" : ""));
        // These are shared static lists, so the additions must be removed in finally even if an
        // assertion fails.
        Sheets.RECIPES.addAll(recipes);
        Sheets.BENCH.addAll(bench);
        try {
            openAt(MachineDef.SMELTER, 6);
            MachineMenu machine = (MachineMenu) mc().field_1724.currentScreenHandler;
            // Indices 15 and 16 lie past the first sixteen recipes. This checks that the unlock
            // state for such recipes still reaches the client's menu.
            assertTrue(machine.recipeUnlocked(16) && !machine.recipeUnlocked(15));
            Play.run("close");
            // The bench is placed at X + 70, on plot 7, next to the smelter's plot 6.
            open(place(MachineDef.BENCH, X + 70, Z));
            Play.run("tick");
            assertInstanceOf(StationScreen.class, screen());
            StationMenu station = (StationMenu) mc().field_1724.currentScreenHandler;
            assertTrue(station.unlocked(16) && !station.unlocked(15));
        } finally {
            Play.run("close");
            Sheets.RECIPES.removeAll(recipes);
            Sheets.BENCH.removeAll(bench);
        }
    }

    @Test
    void aLockedTileOnlyShowsWhereItOpens() {
        class_2338 c = openAt(MachineDef.CONSTRUCTOR, 2);
        // Clearing the player's finished milestones locks the constructor's recipes again while
        // the screen is still open.
        Play.progress().doneOf(Play.player().method_5667()).clear();
        Play.run("tick");
        click(330, 120);          // the fourth tile: copper sheet, opened by "Исследования"
        Play.run("tick");
        // Clicking a locked tile does not change the recipe, so the index stays -1.
        assertEquals(-1, be(c).recipeIndex());
        assertTrue(shows("закрыто") && shows("Откроется этапом: "), texts().toString());
        click(255, 68);           // the production tab needs a recipe
        // With no recipe set, the production tab does not open and the clock text never appears.
        assertFalse(shows("Тактовая частота: "));
    }

    @Test
    void theClockStopsAt100AndPasteOnAnotherMachineTakesOnlyTheClock() {
        class_2338 s = openAt(MachineDef.SMELTER, 3);
        click(126, 120);
        Play.run("tick");
        click(126, 120);
        // The drag runs past the 100 percent mark, but the clock stops at 100.
        Play.run("drag 110 256 300 256");   // past the 100% mark
        assertEquals(100, be(s).clock());
        Play.run("click 142.5 256", "tick");
        click(139, 287);          // Копировать: iron ingot at 50%
        class_2338 k = openAt(MachineDef.CONSTRUCTOR, 4);
        click(126, 120);
        Play.run("tick");
        click(126, 120);
        // The smelter's recipe does not fit a constructor, so the paste takes only the 50 percent
        // clock.
        click(235, 287);          // Вставить: a smelter recipe is not for the constructor
        assertEquals(50, be(k).clock());
        // The constructor keeps recipe 2, which its own first tile set.
        assertEquals(2, be(k).recipeIndex());
    }

    @Test
    void theWheelScrollsTheTilesDownToTheLastGroup() {
        class_2338 c = openAt(MachineDef.CONSTRUCTOR, 5);
        // Ten notches of 16 px would be 160 px, but scrolling stops at 288 - 212 = 76 px, the end
        // of the tiles.
        Play.run("scroll -10");   // 16 px a notch, stopped at the end (288 px of tiles in a 212 px view)
        click(126, 260);          // now the first tile of the last group: biomass
        // After the scroll, the tile at y 260 is the first tile of the last group, which is recipe
        // 9.
        assertEquals(9, be(c).recipeIndex());
    }
}
