/*
 * Tests the chainsaw by holding use on small oaks and checking the action-bar line, the blocks
 * left standing and the inventory. Every test calls tree(n, ...) first. That call resets the
 * player, grants every unlock, builds a tree at a column of its own, aims at it and hands over the
 * saw. Because each n has its own x, tests sharing the one world never cut each other's trees.
 */
package mashup;

import static mashup.Play.*;
import static mashup.hub.HubPlay.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2397;
import net.minecraft.class_2680;
import org.junit.jupiter.api.Test;

/** A11: the chainsaw felling a tree, and the rules of its use. */
class ChainsawTest {

    /** A fresh player with every unlock, aiming at the second log of an oak 4 logs high at x 1000 + 20 n, z 100. */
    static class_2338 tree(int n, boolean leaves) {
        // Clears inventory, messages and progress. lockedSawDoesNotStart relies on this, then
        // clears the milestones again after the call.
        fresh();
        Play.run("tick 8"); // the saw's cooldown from an earlier test runs out
        // Trees stand 20 blocks apart: tree 3 is at x 1060, tree 5 at x 1100.
        class_2338 b = new class_2338(1000 + 20 * n, Y, 100);
        for (int y = 0; y < 4; y++) world().method_8652(b.method_10086(y), class_2246.field_10431.method_9564(), 3);
        class_2680 leaf = class_2246.OAK_LEAVES.method_9564().method_11657(class_2397.field_11199, 1);
        // With leaves, two rings of four sit beside the upper two logs and one more leaf goes on
        // top, nine leaf blocks in all.
        if (leaves) {
            for (int y = 2; y < 4; y++)
                for (class_2338 side : new class_2338[] {b.method_10069(1, y, 0), b.method_10069(-1, y, 0), b.method_10069(0, y, 1), b.method_10069(0, y, -1)})
                    world().method_8652(side, leaf, 3);
            world().method_8652(b.method_10086(4), leaf, 3);
        }
        // For tree 0 the player stands at x 1000.5, z 97.5, two and a half blocks from the trunk.
        Play.run("tp " + (b.method_10263() + 0.5) + " " + Y + " " + (b.method_10260() - 2.5));
        // Aims 1.5 above the base log's bottom, which is the middle of the second log.
        look(b, 1.5);
        give("chainsaw", 1);
        return b;
    }

    @Test
    void holdUseFellsTheTreeAndThePlantsAround() {
        class_2338 b = tree(0, true);
        world().method_8652(b.method_10069(2, 0, 2), class_2246.SHORT_GRASS.method_9564(), 3);
        give("solid_biofuel", 2);
        Play.run("hold use 35");
        // 14 is the 4 logs, the 9 leaves and the one grass block cut together.
        assertEquals("[action bar] Бензопила: срублено блоков: 14.", Play.lastMessage());
        assertTrue(at(b).method_26215() && at(b.method_10086(4)).method_26215() && at(b.method_10069(2, 0, 2)).method_26215());
        assertEquals(4, count("minecraft:oak_log"));
        assertTrue(count("minecraft:oak_leaves") >= 9);
        // One of the two fuel items is used up by the fell.
        assertEquals(1, count("solid_biofuel"));
    }

    @Test
    void singleModeCutsOnlyTheAimedLog() {
        class_2338 b = tree(1, true);
        world().method_8652(b.method_10069(2, 0, 2), class_2246.SHORT_GRASS.method_9564(), 3);
        give("solid_biofuel", 1);
        // Sneak is switched off again so the hold that follows is a plain use and not another mode
        // switch.
        Play.run("sneak on", "use", "sneak off");
        assertEquals("[action bar] Бензопила: режим «одиночный» (только цель).", Play.lastMessage());
        Play.run("hold use 12");
        assertEquals("[action bar] Бензопила: срублено блоков: 1.", Play.lastMessage());
        // Only the aimed second log goes; the base log, the logs above, the top leaf and the grass
        // all remain.
        assertTrue(at(b.method_10084()).method_26215());
        assertFalse(at(b).method_26215() || at(b.method_10086(2)).method_26215() || at(b.method_10086(4)).method_26215());
        assertFalse(at(b.method_10069(2, 0, 2)).method_26215());
    }

    @Test
    void logsWithoutLeavesLoseOnlyTheAimedLog() {
        // No leaves: even a hold as long as a full fell takes only the log under the aim.
        class_2338 b = tree(2, false);
        give("solid_biofuel", 1);
        Play.run("hold use 35");
        assertTrue(at(b.method_10084()).method_26215());
        assertFalse(at(b).method_26215());
        assertFalse(at(b.method_10086(2)).method_26215());
    }

    @Test
    void lockedSawDoesNotStart() {
        class_2338 b = tree(3, true);
        // tree() granted every milestone; emptying the done set afterwards takes away the unlock
        // the saw needs.
        Play.progress().doneOf(player().method_5667()).clear();
        give("solid_biofuel", 1);
        Play.run("hold use 35");
        assertEquals("[action bar] Сначала откройте в ХАБе.", Play.lastMessage());
        assertFalse(at(b.method_10084()).method_26215());
    }

    @Test
    void sawWithoutFuelStopsAtOnce() {
        class_2338 b = tree(4, true);
        // No fuel was given, so even a short hold must end with the refusal and leave the aimed
        // log.
        Play.run("hold use 5");
        assertEquals("[action bar] Бензопила: нет топлива (нужно твёрдое биотопливо).", Play.lastMessage());
        assertFalse(at(b.method_10084()).method_26215());
    }

    @Test
    void sawWithoutTargetOnlyHints() {
        tree(5, true);
        give("solid_biofuel", 1);
        // Turns to a point with nothing to cut. The fuel count staying at one and the tank staying
        // at 0.0 show that no fuel was drawn.
        Play.run("look 1100 100 0", "hold use 30");
        assertEquals("[action bar] Бензопила: наведитесь на дерево или куст.", Play.lastMessage());
        assertEquals(1, count("solid_biofuel"));
        assertEquals(0.0, ChainsawItem.tank(player().method_6047()));
    }
}
