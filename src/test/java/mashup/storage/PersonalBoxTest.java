/*
 * Exercises the personal box by hand. box(n) gives a fresh player a box and 5 iron plates at a
 * spot of its own and places the box with a use. openAndStore opens the box and shift-clicks the
 * plates in, and slot0 reads the box's first slot from its block entity. The tests follow the
 * stored plates through the open menu and a save. When the box is broken by attack, the plates
 * must drop into world().droppedStacks. When it is dismantled by the Remove payload, they must
 * come back to the inventory along with the box's refund.
 */
package mashup.storage;

import static mashup.Play.*;
import static mashup.hub.HubPlay.*;
import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import mashup.Play;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

/** A10: the personal box placed, opened, filled, saved and broken by hand. */
class PersonalBoxTest {

    /** A fresh player at x 1000 + 20 n, z 300 who placed a box by hand 2 blocks north; 5 iron plates in slot 1. */
    static class_2338 box(int n) {
        class_2338 c = spot(300, n);
        // The box is given before the plates so that the plates land in hotbar slot 1.
        give("personal_box", 1);
        give("iron_plate", 5);
        Play.run("use");
        return c;
    }

    /** Opens the box and shift-clicks hotbar slot 1 (menu slot 27 + 27 + 1) into it. */
    static class_1703 openAndStore(class_2338 c) {
        look(c, 0.3);
        Play.run("use");
        class_1703 menu = player().currentScreenHandler;
        menu.onSlotClick(55, 0, class_1703.ActionType.QUICK_MOVE, player());
        return menu;
    }

    static class_1799 slot0(class_2338 c) {
        return ((PersonalBoxBlockEntity) world().method_8321(c)).method_5438(0);
    }

    @Test
    void placedBoxOpensAsNineByThreeChestAndKeepsItems() {
        class_2338 c = box(0);
        // The box faces south, toward the player who stands south of it.
        assertEquals(class_2350.field_11035, at(c).method_11654(PersonalBoxBlock.FACING));
        class_1703 menu = openAndStore(c);
        assertTrue(menu instanceof class_1707 chest && chest.getRows() == 3);
        assertEquals("Личный ящик", Game.openedScreens.get(Game.openedScreens.size() - 1).factory().method_5476().getString());
        assertEquals(5, slot0(c).method_7947());
        assertEquals(0, count("iron_plate"));
    }

    @Test
    void savedBoxKeepsItsItems() {
        class_2338 c = box(1);
        openAndStore(c);
        player().method_7346();
        Play.run("save");
        assertEquals(5, slot0(c).method_7947());
        assertEquals(item("iron_plate"), slot0(c).method_7909());
    }

    @Test
    void brokenBoxSpillsItsItems() {
        class_2338 c = box(2);
        openAndStore(c);
        player().method_7346();
        // Emptied so that only what the break drops is checked.
        world().droppedStacks.clear();
        Play.run("attack");
        assertTrue(at(c).method_26215());
        assertTrue(world().droppedStacks.stream().anyMatch(d -> d.stack().method_7947() == 5
                && MOD.concat("iron_plate").equals(class_7923.field_41178.method_10221(d.stack().method_7909()).toString())));
    }

    @Test
    void dismantledBoxGivesItsItemsToThePlayer() {
        class_2338 c = box(3);
        openAndStore(c);
        player().method_7346();
        world().droppedStacks.clear();
        send(new mashup.build.BuildPayloads.Remove(c));
        assertTrue(at(c).method_26215());
        int refund = mashup.Sheets.COST_BY_RESULT.get(MOD + "personal_box").stream()
                .filter(r -> r.item().equals(MOD + "iron_plate")).mapToInt(mashup.Sheets.Req::count).sum();
        // This counts the plates taken from the box plus those the box's cost refunds; a cost with
        // 2 iron plates would give 7.
        assertEquals(5 + refund, count("iron_plate"));
        // Nothing was dropped, because the contents went to the inventory.
        assertTrue(world().droppedStacks.isEmpty());
    }
}
