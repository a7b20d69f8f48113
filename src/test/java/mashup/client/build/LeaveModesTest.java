/*
 * Tests the ways out of the build modes. V steps back one level at a time, from a lift stage to
 * the selection and then out of dismantle mode. Esc leaves whichever mode is on, and only when no
 * mode is on does it open the pause menu. A disconnect clears the selection, the belt route and
 * the list of unlocked buildings.
 */
package mashup.client.build;

import static mashup.Play.*;
import static mashup.client.build.Drive.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import mashup.Play;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_2338;
import net.minecraft.class_433;

/** A9: V steps back one level, Esc in the world leaves build and dismantle mode, a disconnect clears all. Plots 17-19. */
class LeaveModesTest {

    @Test
    void vUndoesALiftStageThenTheSelectionThenDismantling() {
        class_2338 o = plot(17);
        select(LOGISTICS, "conveyor_lift_mk1");
        lookTop(o.method_10069(0, -1, 3));
        // Two right clicks take the lift plan to stage 2. One V press then steps back to stage 1.
        Play.run("use", "use", "key key.satisfactory_tiers.build_cancel", "tick");
        assertEquals("[action bar] Подъёмник: шаг назад.", clientSaid());
        assertEquals(1, BuildMode.liftStage);
        // The next two V presses finish the lift plan and then drop the building selection.
        Play.run("key key.satisfactory_tiers.build_cancel", "key key.satisfactory_tiers.build_cancel", "tick");
        assertNull(BuildMode.selected);
        assertEquals("[action bar] Режим стройки выключен.", clientSaid());
        Play.run("key key.satisfactory_tiers.dismantle", "tick", "key key.satisfactory_tiers.build_cancel", "tick");
        assertFalse(DismantleMode.active);
        assertEquals("[action bar] Режим удаления выключен.", clientSaid());
    }

    @Test
    void escLeavesAModeAndClosesThePauseMenuButOnlyThen() {
        plot(18);
        select(LOGISTICS, "conveyor_belt");
        // Esc here ends build mode, and the pause menu that the same key opens is closed again.
        Play.run("keypress 256");
        assertNull(BuildMode.selected);
        assertNull(mc().field_1755, "the pause menu closes again");
        assertEquals("[action bar] Режим стройки выключен.", clientSaid());
        Play.run("key key.satisfactory_tiers.dismantle", "tick", "keypress 256");
        assertFalse(DismantleMode.active);
        assertEquals("[action bar] Режим удаления выключен.", clientSaid());
        Play.run("keypress 256");
        // With neither mode on, Esc is left to its normal job of pausing the game.
        assertInstanceOf(class_433.class, mc().field_1755, "with no mode on, Esc pauses");
        Play.run("close");
    }

    @Test
    void aDisconnectDropsTheSelectionTheRouteAndTheUnlockedList() {
        class_2338 o = plot(19);
        select(LOGISTICS, "conveyor_belt");
        lookTop(o.method_10069(0, -1, 3));
        Play.run("attack");
        assertTrue(BeltPlanner.active());
        // Fires the disconnect event straight through its invoker with a null handler, the same
        // way the client fires it on leaving a world.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, mc());
        assertNull(BuildMode.selected);
        assertFalse(BeltPlanner.active());
        assertTrue(BuildMode.unlocked.isEmpty());
    }
}
