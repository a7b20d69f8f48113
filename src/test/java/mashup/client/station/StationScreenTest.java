/*
 * Drives the workbench and equipment workshop screen through clicks, typing and a held Space key,
 * checking crafted item counts and the recipe list's texts. openAt resets the player, runs the
 * setup commands, places a station at x = -5000 + 10n on row z = 400, opens it, asserts it is a
 * StationScreen and ticks once. A recipe is picked by clicking its row. Crafting then runs either
 * through the toggled КРАФТ button or for as long as Space is held outside the search field.
 */
package mashup.client.station;

import static mashup.Play.*;
import static mashup.client.ClientPlay.*;
import static mashup.machine.MachinePlay.*;
import static org.junit.jupiter.api.Assertions.*;

import mashup.Play;
import mashup.machine.MachineDef;
import org.junit.jupiter.api.Test;

/**
 * A10: the workbench and equipment workshop screen (494x252 at 73,54) as the player clicks, types
 * and holds Space. Row z = 400, plots 10 apart.
 */
class StationScreenTest {
    /**
     * Key code handed to the test window to hold Space down.
     */
    private static final int SPACE = 32;

    /** A fresh player (every milestone done) with the screen of a new station open at plot n. */
    private static void openAt(MachineDef def, int n, String... commands) {
        fresh();
        Play.run(commands);
        open(place(def, -5000 + 10 * n, 400));
        assertInstanceOf(StationScreen.class, screen());
        Play.run("tick");
    }

    private static void space(boolean down) {
        mc().method_22683().setKeyDown(SPACE, down);
    }

    @Test
    void theCraftButtonKeepsCraftingTheSelectedRecipeWhileInputsLast() {
        openAt(MachineDef.BENCH, 0, "give minecraft:raw_iron 3");
        click(140, 130);          // the row "Железный слиток"
        // 3/1 shows three raw iron held against the one each ingot needs.
        assertTrue(shows("Верстак") && shows("3/1"), texts().toString());
        click(307, 252);          // КРАФТ: on
        // At 5 ticks per craft, 30 ticks cover all three, so every input is used up and crafting
        // stops once none remain.
        Play.run("tick 30");
        assertEquals(3, count("minecraft:iron_ingot"));
        assertEquals(0, count("minecraft:raw_iron"));
        assertTrue(shows("+1 "), texts().toString());
    }

    @Test
    void holdingSpaceCraftsAndTypingFiltersTheList() {
        openAt(MachineDef.BENCH, 1, "give minecraft:raw_iron 3");
        click(140, 130);
        space(true);
        Play.run("tick 5");       // a 0.25 s recipe takes 5 ticks
        space(false);
        // Releasing after 5 ticks yields exactly one ingot of the three possible.
        assertEquals(1, count("minecraft:iron_ingot"));
        click(100, 82);           // the search field
        Play.run("type медн");
        assertTrue(shows("Медный слиток") && !texts().contains("Железная пластина"), texts().toString());
    }

    // ---- rules ----

    @Test
    void theFirstUnlockedRecipeIsSelectedOnOpen() {
        openAt(MachineDef.BENCH, 5, "give minecraft:raw_iron 3");
        Play.run("tick");
        // With no row clicked, the first unlocked recipe's 3/1 already shows.
        assertTrue(shows("3/1") && !shows("Выберите рецепт"), texts().toString());
    }

    @Test
    void spaceTypedIntoTheSearchFieldDoesNotCraft() {
        openAt(MachineDef.BENCH, 2, "give minecraft:raw_iron 3");
        click(140, 130);
        click(100, 82);
        space(true);
        // Typed keys go to the search field, so the Space held here crafts nothing, and zzz
        // empties the list.
        Play.run("type zzz", "tick 10");
        space(false);
        assertEquals(0, count("minecraft:iron_ingot"));
        assertTrue(shows("Нет рецептов"), texts().toString());
    }

    @Test
    void spaceCraftsAgainOnceARowIsPickedAfterASearch() {
        openAt(MachineDef.BENCH, 6, "give minecraft:raw_iron 3");
        click(100, 82);
        Play.run("type слит");
        // Filtering by слит leaves the iron ingot row in place, so the same click selects it.
        click(140, 130);          // the row "Железный слиток", still in the same place
        space(true);
        Play.run("tick 5");
        space(false);
        assertEquals(1, count("minecraft:iron_ingot"));
    }

    @Test
    void onlyAffordableHidesTheRestAndTheWorkshopListsItsOwnRecipes() {
        openAt(MachineDef.BENCH, 3, "give minecraft:raw_iron 1");
        click(100, 99);           // Только доступные
        // With one raw iron, only recipes it can pay for remain, and the held count shows as [1].
        assertTrue(texts().contains("[1]") && !texts().contains("Медный слиток"), texts().toString());
        openAt(MachineDef.WORKSHOP, 4);
        assertTrue(shows("Мастерская снаряжения") && shows("Переносной бур") && !shows("Железный слиток"), texts().toString());
        click(557, 63);           // the "x"
        assertNull(screen());
        // Closing clears the server-side handler as well as the client screen.
        assertNull(Play.player().currentScreenHandler);
    }
}
