/*
 * Tests placing one building. The ghost follows the aim, and a right click builds where the ghost
 * stands and charges the inventory. A lock key keeps the target fixed while the player looks away,
 * and placing a building or picking another one releases the lock. The tests also check that belts
 * cannot be locked, that a lock needs an aimed cell, and that the server refuses a cost the
 * inventory cannot pay.
 */
package mashup.client.build;

import static mashup.Play.*;
import static mashup.client.build.Drive.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import mashup.Play;
import net.minecraft.class_2338;

/** A2 and A3: one building placed where the ghost stands, and a locked target. Plots 3-7. */
class PlaceTest {
    private static final String SMELTER_BODY = "satisfactory_tiers:machine/smelter/body";

    /** Smelter bodies drawn in the last frame: built ones in sight and the ghost. */
    private static int bodies() {
        // Counts both built smelters and the ghost, so tests compare against a count taken before
        // the ghost appeared.
        return frame().models.getOrDefault(SMELTER_BODY, 0);
    }

    @Test
    void theGhostFollowsTheAimAndRmbBuildsThere() {
        class_2338 at = plot(3).method_10069(0, 0, 3);
        // Aiming at the cell below at gives the same view for the baseline as for the ghost check
        // that follows.
        lookTop(at.method_10074());
        Play.run("tick");
        int built = bodies(); // smelters standing in sight
        select(PRODUCTION, "smelter");
        Play.run("give satisfactory_tiers:iron_rod 5", "give satisfactory_tiers:wire 8", "tick");
        assertEquals(built + 1, bodies(), "the ghost draws the machine's pieces");
        assertTrue(frame().hudTexts.containsAll(List.of("Цена:", "x5", "x8", "Z - зафиксировать, Esc - выход")), frame().hudTexts.toString());
        Play.run("use");
        assertEquals(MOD + "smelter", id(at));
        // The five rods given match the x5 in the price and are all spent.
        assertEquals(0, count("iron_rod"));
    }

    @Test
    void aLockedTargetStaysWhereItWasAndRmbBuildsThere() {
        class_2338 at = plot(4).method_10069(0, 0, 3);
        select(PRODUCTION, "smelter");
        Play.run("give satisfactory_tiers:iron_rod 5", "give satisfactory_tiers:wire 8");
        lookUp();
        Play.run("tick");
        int built = bodies();
        lookTop(at.method_10074());
        // The lock takes the cell aimed at in this tick. After that the player can look at the sky
        // and the ghost stays put.
        Play.run("key key.satisfactory_tiers.build_lock", "tick");
        assertEquals("[action bar] Зафиксировано: ПКМ - поставить, Z - снять.", clientSaid());
        lookUp();
        Play.run("tick");
        assertEquals(built + 1, bodies(), "the ghost stays on the locked cell");
        Play.run("use");
        assertEquals(MOD + "smelter", id(at));
        assertFalse(BuildMode.locked(), "placing unlocks");
    }

    // ---- the rules placing and locking rest on ----

    @Test
    void aLockRefusesBeltsAndAMissAndASecondPressUnlocks() {
        class_2338 o = plot(5);
        select(LOGISTICS, "conveyor_belt");
        Play.run("key key.satisfactory_tiers.build_lock", "tick");
        // A belt selection refuses the lock.
        assertEquals("[action bar] Ленту и провод зафиксировать нельзя.", clientSaid());
        select(PRODUCTION, "smelter");
        lookUp();
        Play.run("key key.satisfactory_tiers.build_lock", "tick");
        assertEquals("[action bar] Наведитесь на место.", clientSaid());
        lookTop(o.method_10069(0, -1, 3));
        // The first press locks the aimed cell and the second press releases it.
        Play.run("key key.satisfactory_tiers.build_lock", "key key.satisfactory_tiers.build_lock", "tick");
        assertEquals("[action bar] Фиксация снята.", clientSaid());
        assertFalse(BuildMode.locked());
    }

    @Test
    void aLockIsDroppedWhenAnotherBuildingIsPicked() {
        class_2338 o = plot(6);
        select(PRODUCTION, "smelter");
        lookTop(o.method_10069(0, -1, 3));
        Play.run("key key.satisfactory_tiers.build_lock", "tick");
        select(ORGANIZATION, "storage_container");
        Play.run("give satisfactory_tiers:iron_plate 10", "give satisfactory_tiers:iron_rod 10");
        lookTop(o.method_10069(2, -1, 3));
        Play.run("use");
        assertEquals(MOD + "storage_container", id(o.method_10069(2, 0, 3)));
        // Picking the storage dropped the smelter's lock. The right click therefore built at the
        // aimed cell and left the locked cell empty.
        assertEquals("minecraft:air", id(o.method_10069(0, 0, 3)));
    }

    @Test
    void rmbAtTheSkySendsNothingAndTheServerRefusesWhatTheInventoryCannotPay() {
        class_2338 at = plot(7).method_10069(0, 0, 3);
        select(PRODUCTION, "smelter");
        lookUp();
        Play.run("use");
        // Aiming at the sky sends nothing to the server, which is shown by the player receiving no
        // message at all.
        assertTrue(Play.player().messages.isEmpty());
        lookTop(at.method_10074());
        Play.run("give satisfactory_tiers:iron_rod 4", "use");
        // The smelter needs five rods and only four were given, so the server names the one that
        // is missing.
        assertEquals("[action bar] Не хватает: Железный стержень x1", Play.lastMessage());
        assertEquals("minecraft:air", id(at));
        assertEquals(4, count("iron_rod"));
    }
}
