/*
 * Crafts at the station menus. Each test gives items, places a bench or workshop at its own x on
 * row z 120, opens it and presses a recipe button. It then reads the player's inventory counts to
 * see what was taken and what was made. Every recipe, workshop ones included, is found by its
 * index in Sheets.BENCH.
 */
package mashup.station;

import static mashup.Play.*;
import static mashup.machine.MachinePlay.*;
import static org.junit.jupiter.api.Assertions.*;

import mashup.Play;
import mashup.Sheets;
import mashup.machine.MachineDef;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Area t3. A9: crafting at the bench and the workshop; then the refusals. Row z = 120. */
class StationMenuTest {
    private static int recipe(String id) {
        // An unknown id throws NoSuchElementException here instead of pressing some other button.
        return Sheets.BENCH.stream().filter(r -> r.id().equals(id)).findFirst().orElseThrow().index();
    }

    @BeforeEach
    void fresh() {
        Play.fresh();
    }

    @Test
    void theBenchCraftsFromThePlayersInventory() {
        Play.run("give minecraft:raw_iron 3");
        StationMenu m = open(place(MachineDef.BENCH, 5000, 120));
        assertEquals("bench", m.station());
        assertTrue(button(recipe("hand_iron_ingot")));
        // 3 raw iron left 2 and made 1 ingot, so this recipe takes one raw iron per ingot.
        assertEquals(2, count("minecraft:raw_iron"));
        assertEquals(1, count("minecraft:iron_ingot"));
    }

    // ---- refusals ----

    @Test
    void aSecondCraftWaitsForTheCooldown() {
        Play.run("give minecraft:raw_iron 3");
        open(place(MachineDef.BENCH, 5010, 120));
        assertTrue(button(recipe("hand_iron_ingot")));
        assertFalse(button(recipe("hand_iron_ingot")));
        // 4 ticks are enough for the cooldown to run out, since the third press succeeds.
        Play.run("tick 4");
        assertTrue(button(recipe("hand_iron_ingot")));
        assertEquals(2, count("minecraft:iron_ingot"));
    }

    @Test
    void missingInputsTakeNothing() {
        Play.run("give minecraft:iron_ingot 2");
        open(place(MachineDef.BENCH, 5020, 120));
        assertFalse(button(recipe("hand_iron_plate")), "needs 3 ingots");
        assertEquals(2, count("minecraft:iron_ingot"));
    }

    @Test
    void aRecipeOfTheOtherStationOrStillLockedIsRefused() {
        Play.run("give satisfactory_tiers:iron_plate 2", "give satisfactory_tiers:iron_rod 4");
        open(place(MachineDef.BENCH, 5030, 120));
        assertFalse(button(recipe("portable_miner")), "a workshop recipe");
        open(place(MachineDef.WORKSHOP, 5034, 120));
        // Emptying the player's done set locks the workshop recipe again.
        Play.progress().doneOf(Play.player().method_5667()).clear();
        assertFalse(button(recipe("portable_miner")), "locked");
        // Neither refusal made a miner or took the plates.
        assertEquals(0, count(id(MachineDef.PORTABLE_MINER)));
        assertEquals(2, count("satisfactory_tiers:iron_plate"));
    }
}
