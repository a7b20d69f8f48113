/*
 * Checks that a save replaces the world's Progress with a new object. The new object must carry
 * the same milestones, active selection, delivered counts and gift flags.
 */
package mashup;

import static mashup.Play.*;
import static mashup.hub.HubPlay.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import mashup.hub.HubPayloads;
import org.junit.jupiter.api.Test;

/** Save and load of the player's Progress. */
class ProgressTest {

    @Test
    void saveKeepsMilestonesSelectionDeliveriesAndGifts() {
        plot(5);
        UUID u = player().method_5667();
        Play.progress().doneOf(u).add("t0_u2");
        give("iron_plate", 7);
        send(new HubPayloads.Action(HubPayloads.Action.SELECT, "t0_u5"));
        // After t0_u5 is selected, the seven plates are recorded under the milestone id, a bar,
        // then the full item id.
        send(new HubPayloads.Action(HubPayloads.Action.DELIVER, ""));
        Progress before = Play.progress();
        Play.run("save");
        Progress after = Play.progress();
        assertNotSame(before, after);
        assertEquals(java.util.Set.of("t0_u2"), after.doneOf(u));
        assertEquals("t0_u5", after.active.get(u));
        assertEquals(7, after.deliveredOf(u).get("t0_u5|" + MOD + "iron_plate"));
        assertTrue(after.boxGiven.contains(u) && after.podBuilt);
        // Emptied so the shared game carries no deliveries into later tests.
        after.deliveredOf(u).clear();
    }
}
