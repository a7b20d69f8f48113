/*
 * Tests items used by hand along row z 200. Each test takes its own cell through spot(200, n),
 * uses the held item and checks the block id, the inventory count or the hub state.
 */
package mashup;

import static mashup.Play.*;
import static mashup.hub.HubPlay.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_2338;
import org.junit.jupiter.api.Test;

/** A9 gated placement, A12 the research book, used by hand. Row z = 200. */
class ItemsTest {

    @Test
    void unlockedGatedBlockIsPlaced() {
        class_2338 c = spot(200, 0);
        Play.unlockAll();
        give("conveyor_belt", 2);
        Play.run("use");
        assertEquals(MOD + "conveyor_belt", id(c));
        assertEquals(1, count("conveyor_belt"));
    }

    @Test
    void lockedGatedBlockIsRefused() {
        class_2338 c = spot(200, 1);
        // There is no unlockAll here, so the gate refuses and both belts stay in the inventory.
        give("conveyor_belt", 2);
        Play.run("use");
        assertEquals("[action bar] Сначала откройте в ХАБе.", Play.lastMessage());
        assertTrue(at(c).method_26215());
        assertEquals(2, count("conveyor_belt"));
    }

    @Test
    void researchBookOpensTheHubScreen() {
        spot(200, 3);
        give("research_book", 1);
        // Cleared so that only payloads sent by this use are on record.
        host.Network.sentToClient.clear();
        Play.run("look 1060 200 0", "use");
        assertTrue(lastState().open());
    }
}
