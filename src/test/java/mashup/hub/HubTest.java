/*
 * Drives the hub through the payloads its client sends. BuildPayloads.Place and Remove handle the
 * group, and HubPayloads.Action with SELECT, CANCEL or DELIVER handles milestones. A right click
 * on the terminal opens the screen. Each test has its own plot index so that groups never overlap.
 * Results are read from block ids, inventory counts, the last action-bar message and the last
 * State payload. t0_u2 is the milestone that can be finished, and t0_u5 and t1_base are the locked
 * ones.
 */
package mashup.hub;

import static mashup.Play.*;
import static mashup.hub.HubPlay.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import host.Network;
import mashup.Play;
import mashup.build.BuildPayloads;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import org.junit.jupiter.api.Test;

/** The HUB jobs (A4-A8) as the own client starts them, then the rules they rest on. */
class HubTest {

    @Test
    void buildPlaceSetsUpTheHubGroupForTheBox() {
        class_2338 c = plot(0);
        give("hub", 1);
        placeHub(c);
        // The frame stands at c itself, and the hub count falling to 0 shows that placing uses up
        // the one box.
        assertEquals(MOD + "hub_frame", id(c));
        assertEquals(MOD + "hub", id(terminal(c)));
        assertEquals(MOD + "crafting_bench", id(HubGroup.layout(c, class_2350.field_11043).get(2).pos()));
        assertEquals(0, count("hub"));
        assertEquals("[action bar] ХАБ поставлен (убрать можно только целиком).", Play.lastMessage());
    }

    @Test
    void removeTheTerminalTakesTheGroupAndGivesTheBoxBack() {
        class_2338 c = plot(1);
        give("hub", 1);
        placeHub(c);
        // Removing through the terminal, not the frame, clears c as well. The count going from 0
        // back to 1 shows the box is refunded.
        send(new BuildPayloads.Remove(terminal(c)));
        assertTrue(at(terminal(c)).method_26215());
        assertTrue(at(c).method_26215());
        assertEquals(1, count("hub"));
    }

    @Test
    void terminalOpensTheHubScreen() {
        class_2338 c = plot(2);
        give("hub", 1);
        placeHub(c);
        // Clearing the sent list first makes lastState return the payload of this right click, not
        // one left over from placement.
        Network.sentToClient.clear();
        useFromAbove(terminal(c));
        HubPayloads.State s = lastState();
        // A fresh player has no active milestone and an empty done list.
        assertTrue(s.open());
        assertEquals("", s.active());
        assertEquals(List.of(), s.done());
    }

    @Test
    void selectAndClearAMilestone() {
        plot(3);
        // SELECT works without the screen. open stays false because only the terminal click sets
        // it.
        send(new HubPayloads.Action(HubPayloads.Action.SELECT, "t0_u2"));
        assertEquals("t0_u2", lastState().active());
        assertFalse(lastState().open());
        send(new HubPayloads.Action(HubPayloads.Action.CANCEL, ""));
        assertEquals("", lastState().active());
    }

    @Test
    void deliverTakesTheItemsAndFinishesTheMilestone() {
        plot(4);
        give("iron_rod", 12);
        give("iron_plate", 10);
        send(new HubPayloads.Action(HubPayloads.Action.SELECT, "t0_u2"));
        send(new HubPayloads.Action(HubPayloads.Action.DELIVER, ""));
        assertEquals(List.of("t0_u2"), lastState().done());
        assertEquals("", lastState().active());
        // With 12 rods given, 2 are left, so delivery takes only the 10 the milestone needs. All
        // 10 plates go.
        assertEquals(2, count("iron_rod"));
        assertEquals(0, count("iron_plate"));
    }

    // ---- rules ----

    @Test
    void lockedMilestonesCannotBeSelected() {
        plot(6);
        // Both locked ids get the same refusal and leave nothing active.
        send(new HubPayloads.Action(HubPayloads.Action.SELECT, "t0_u5"));
        assertEquals("[action bar] Этот этап пока недоступен.", Play.lastMessage());
        send(new HubPayloads.Action(HubPayloads.Action.SELECT, "t1_base"));
        assertEquals("[action bar] Этот этап пока недоступен.", Play.lastMessage());
        assertEquals("", lastState().active());
    }

    @Test
    void deliverWithoutSelectionIsRefused() {
        plot(7);
        give("iron_rod", 10);
        // With nothing selected, no items leave: all 10 rods remain.
        send(new HubPayloads.Action(HubPayloads.Action.DELIVER, ""));
        assertEquals("[action bar] Сначала выберите этап.", Play.lastMessage());
        assertEquals(10, count("iron_rod"));
    }

    @Test
    void partialDeliveryIsKeptUntilTheMilestoneIsFull() {
        plot(8);
        give("iron_rod", 4);
        send(new HubPayloads.Action(HubPayloads.Action.SELECT, "t0_u2"));
        send(new HubPayloads.Action(HubPayloads.Action.DELIVER, ""));
        // Progress is keyed as milestone id, a bar, then the full item id. 4 rods leave the
        // milestone active, and the next 6 rods with 10 plates complete it.
        assertEquals(4, lastState().delivered().get("t0_u2|" + MOD + "iron_rod"));
        assertEquals("t0_u2", lastState().active());
        give("iron_rod", 6);
        give("iron_plate", 10);
        send(new HubPayloads.Action(HubPayloads.Action.DELIVER, ""));
        assertEquals(List.of("t0_u2"), lastState().done());
        assertEquals(0, count("iron_rod"));
    }

    @Test
    void creativeDeliveryTakesNothing() {
        plot(9);
        // In creative the milestone completes with only 3 of the 10 rods, and those 3 stay.
        Play.run("gamemode creative");
        give("iron_rod", 3);
        send(new HubPayloads.Action(HubPayloads.Action.SELECT, "t0_u2"));
        send(new HubPayloads.Action(HubPayloads.Action.DELIVER, ""));
        assertEquals(List.of("t0_u2"), lastState().done());
        assertEquals(3, count("iron_rod"));
    }

    @Test
    void finishedUpgradeMilestoneBuildsTheHubBurner() {
        class_2338 c = plot(10);
        give("hub", 1);
        placeHub(c);
        // The terminal is clicked before delivery. The burner then stands at layout entry 3 and
        // entry 4 stays empty.
        useFromAbove(terminal(c));
        give("iron_rod", 10);
        give("iron_plate", 10);
        send(new HubPayloads.Action(HubPayloads.Action.SELECT, "t0_u2"));
        send(new HubPayloads.Action(HubPayloads.Action.DELIVER, ""));
        assertEquals(MOD + "biomass_burner", id(HubGroup.layout(c, class_2350.field_11043).get(3).pos()));
        assertTrue(at(HubGroup.layout(c, class_2350.field_11043).get(4).pos()).method_26215());
    }

    @Test
    void hubNeedsRoomAndGivesTheBoxBack() {
        class_2338 c = plot(12);
        // One block set at c is enough to fail the room check for the whole area. No part of the
        // group appears, and the box stays.
        world().method_8652(c, net.minecraft.class_2246.field_10340.method_9564(), 3);
        give("hub", 1);
        placeHub(c);
        assertEquals("[action bar] Не хватает места: нужна свободная площадка 21 x 17 блоков, высотой 19.", Play.lastMessage());
        assertTrue(at(terminal(c)).method_26215());
        assertEquals(1, count("hub"));
    }

    @Test
    void hubNeedsGroundUnderIt() {
        // Targeting five cells above the plot leaves no support under the group, so the Place is
        // refused and the box is kept.
        class_2338 c = plot(13).method_10086(5);
        give("hub", 1);
        send(new BuildPayloads.Place(MOD + "hub", c, class_2350.field_11036.method_10146(), 0.5f, 0.5f, 0.5f,
                class_2350.field_11043.method_10146()));
        assertEquals("[action bar] Нельзя строить в воздухе: под каждой частью набора нужна опора.", Play.lastMessage());
        assertEquals(1, count("hub"));
    }

    @Test
    void benchIsUnbreakableInSurvivalAndTakesTheGroupInCreative() {
        class_2338 c = plot(14);
        give("hub", 1);
        placeHub(c);
        class_2338 bench = HubGroup.layout(c, class_2350.field_11043).get(2).pos();
        aimFromAbove(bench);
        // The survival attack leaves the bench in place. After the switch to creative, the same
        // attack clears the bench, the terminal and the frame at c.
        Play.run("attack");
        assertEquals(MOD + "crafting_bench", id(bench));
        Play.run("gamemode creative", "attack");
        assertTrue(at(bench).method_26215());
        assertTrue(at(terminal(c)).method_26215());
        assertTrue(at(c).method_26215());
    }

    @Test
    void hubBoxIsNotPlacedByHand() {
        class_2338 c = plot(15);
        give("hub", 1);
        // A plain right click on the grass in front of the player, offset 4 in z from c, is
        // refused. Only the build-menu payload sets the group down.
        Play.run("look " + (c.method_10263() + 0.5) + " " + (Y - 0.01) + " " + (c.method_10260() + 4.5), "use");
        assertEquals("[action bar] ХАБ ставится только из меню стройки (клавиша B, раздел «Особое»).", Play.lastMessage());
        assertTrue(at(c.method_10069(0, 0, 4)).method_26215());
        assertEquals(1, count("hub"));
    }
}
