/*
 * Drives research the way a player does: mam builds a MAM in a fresh world and returns its open
 * server menu. Each test presses a node's button on that menu with method_7604, then runs world
 * ticks until the node appears in the player's researched set. One test follows the cost and the
 * completion time. The other follows the order of the refusals and checks that a refused press
 * leaves the inventory as it was.
 */
package mashup.research;

import static mashup.Play.*;
import static mashup.hub.HubPlay.*;
import static org.junit.jupiter.api.Assertions.*;

import mashup.Play;
import mashup.build.BuildPayloads;
import mashup.gui.MamMenu;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import org.junit.jupiter.api.Test;

/** A13: research started from the MAM menu, finished by the world tick, and its refusals. */
class ResearchTest {
    /** The MAM menu button of a research node. */
    static int button(String node) {
        Play.game();
        // The node's index is the button id that the MAM menu receives.
        return Research.BY_ID.get(node).index();
    }

    /** A fresh player (no research) who built a MAM at x 1000 + 20 n, z 700 and opened its menu. */
    static MamMenu mam(int n) {
        fresh();
        class_2338 c = new class_2338(1000 + 20 * n, Y, 700);
        // The player stands 3 blocks south of the MAM, centred on a block; for n 0 that is x
        // 1000.5, z 703.5.
        Play.run("tp " + (c.method_10263() + 0.5) + " " + Y + " " + (c.method_10260() + 3.5), "gamemode creative");
        // The MAM is placed against the top face of the block below c, so it stands at c.
        send(new BuildPayloads.Place(MOD + "mam", c.method_10074(), class_2350.field_11036.method_10146(),
                0.5f, 1f, 0.5f, class_2350.field_11043.method_10146()));
        Play.run("gamemode survival");
        look(c);
        Play.run("use");
        return (MamMenu) player().currentScreenHandler;
    }

    @Test
    void researchTakesTheCostAndCompletesInTime() {
        MamMenu menu = mam(0);
        give("biomass", 60);
        assertTrue(menu.method_7604(player(), button("organic_biomass")));
        // 60 - 10: organic_biomass costs 50 biomass, and the cost is taken when the research
        // starts.
        assertEquals(10, count("biomass"));
        // This is 599 ticks, one short of 30 seconds at 20 ticks a second, so the next single tick
        // must be the one that completes the node.
        Play.run("tick " + (30 * 20 - 1));
        assertFalse(Play.progress().researchedOf(player().method_5667()).contains("organic_biomass"));
        Play.run("tick 1");
        assertTrue(Play.progress().researchedOf(player().method_5667()).contains("organic_biomass"));
        assertTrue(Play.lastMessage().startsWith("[chat] Исследование завершено: "));
    }

    @Test
    void researchRefusalsComeInOrderAndTakeNothing() {
        MamMenu menu = mam(1);
        give("biomass", 30);
        // A node whose earlier nodes are not done is refused before its cost is looked at.
        assertFalse(menu.method_7604(player(), button("organic_biofuel")));
        assertEquals("[action bar] Сначала изучите предыдущие узлы.", Play.lastMessage());
        assertFalse(menu.method_7604(player(), button("organic_biomass")));
        // 30 of the 50 biomass are held, so 20 are reported missing.
        assertTrue(Play.lastMessage().startsWith("[action bar] Не хватает: ") && Play.lastMessage().endsWith(" x20"));
        assertEquals(30, count("biomass"));
        give("biomass", 20);
        assertTrue(menu.method_7604(player(), button("organic_biomass")));
        // organic_biomass is still running, so any other node is refused.
        assertFalse(menu.method_7604(player(), button("materials_concrete")));
        assertEquals("[action bar] Уже идёт другое исследование.", Play.lastMessage());
        Play.run("tick " + 30 * 20);
        assertFalse(menu.method_7604(player(), button("organic_biomass")));
        assertEquals("[action bar] Уже изучено.", Play.lastMessage());
    }
}
