/*
 * Tests the server side of machine menus: which block opens which controller's handler, what the
 * numbered buttons change in a machine's synced properties, how shift-click moves items, and which
 * buttons are refused. Each test starts from Play.fresh, places a machine on row z = 20 and opens
 * it. It then calls button with an id and reads the result through the menu's prop or the block
 * entity. In these tests ids from 2000 choose recipes, ids from 1000 set the clock, 1 sets standby
 * and 3 picks a portable machine up.
 */
package mashup.gui;

import static mashup.Play.*;
import static mashup.machine.MachinePlay.*;
import static mashup.machine.MachineBlockEntity.*;
import static org.junit.jupiter.api.Assertions.*;

import mashup.Play;
import mashup.machine.MachineDef;
import net.minecraft.class_2338;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Area t3. A3-A5: opening a machine's menu, its buttons and slots; then the refusals. Row z = 20. */
class MachineMenuTest {
    @BeforeEach
    void fresh() {
        Play.fresh();
    }

    @Test
    void rightClickOnAPartOpensTheControllersMenu() {
        class_2338 c = place(MachineDef.SMELTER, 5000, 20);
        // Using the block above the controller must still reach the controller's own block entity.
        use(c.method_10084());
        MachineMenu m = (MachineMenu) Play.player().currentScreenHandler;
        assertSame(be(c), m.be());
        assertEquals(1 + 1 + 36, m.field_7761.size(), "input, output, player inventory");
    }

    @Test
    void buttonsSelectTheRecipeSetTheClockAndStandby() {
        MachineMenu m = open(place(MachineDef.SMELTER, 5010, 20));
        assertTrue(button(2000));
        assertTrue(button(1050));
        assertTrue(button(1));
        assertEquals(0, m.prop(P_RECIPE));
        // Button 1050 leaves the clock at 50, and 2000 leaves the recipe at index 0.
        assertEquals(50, m.prop(P_CLOCK));
        assertEquals(1, m.prop(P_STANDBY));
    }

    @Test
    void shiftClickPutsRecipeInputsInAndTakesOutputsOut() {
        class_2338 c = place(MachineDef.SMELTER, 5020, 20);
        open(c);
        button(2000);
        Play.run("give minecraft:raw_iron 5");
        // With the recipe selected, shift-click sends all five raw iron to input slot 0;
        // shift-clicking slot 0 afterwards brings them back.
        shiftClick(slotOf("minecraft:raw_iron"));
        assertEquals(5, be(c).input().method_5438(0).method_7947());
        assertEquals(0, count("minecraft:raw_iron"));
        shiftClick(0);
        assertEquals(5, count("minecraft:raw_iron"));
    }

    // ---- refusals ----

    @Test
    void recipeButtonsRefuseOtherMachinesLockedAndSameRecipes() {
        class_2338 c = place(MachineDef.SMELTER, 5030, 20);
        open(c);
        assertFalse(button(2002), "iron_plate is a constructor recipe");
        assertTrue(button(2000));
        // Choosing the recipe that is already chosen is refused, so a repeated click changes
        // nothing.
        assertFalse(button(2000), "already selected");
        class_2338 k = place(MachineDef.CONSTRUCTOR, 5034, 20);
        // Clearing the done milestones before opening the constructor locks copper_sheet, so its
        // recipe index stays -1.
        Play.progress().doneOf(Play.player().method_5667()).clear();
        open(k);
        assertFalse(button(2005), "copper_sheet is locked");
        assertEquals(-1, be(k).recipeIndex());
    }

    @Test
    void pickUpAndClockZeroAreRefusedOnAFixedMachine() {
        open(place(MachineDef.SMELTER, 5040, 20));
        // A smelter refuses pickup and these clock ids, and the refusals leave its menu open.
        assertFalse(button(3));
        assertFalse(button(1000));
        assertFalse(button(1101));
        assertNotNull(Play.player().currentScreenHandler);
    }

    @Test
    void inputSlotsTakeOnlyTheSelectedRecipesItem() {
        class_2338 c = place(MachineDef.SMELTER, 5050, 20);
        open(c);
        Play.run("give minecraft:raw_iron 5");
        shiftClick(slotOf("minecraft:raw_iron"));
        // With no recipe selected no input slot accepts anything; with the copper recipe, iron is
        // still rejected.
        assertTrue(be(c).input().method_5442(), "no recipe, no input");
        button(2001);
        shiftClick(slotOf("minecraft:raw_iron"));
        assertTrue(be(c).input().method_5442(), "copper recipe takes no iron");
    }

    @Test
    void theMenuClosesWhenThePlayerWalksAway() {
        open(place(MachineDef.SMELTER, 5060, 20));
        // Teleporting about 30 blocks away along z and ticking once closes the menu.
        Play.run("tp 5060.5 64 50.5", "tick");
        assertNull(Play.player().currentScreenHandler);
    }

    @Test
    void thePortableMinerIsPickedUpWithItsBufferSpilled() {
        set(new class_2338(5070, 63, 20), "satisfactory_tiers:iron_node_base");
        class_2338 c = place(MachineDef.PORTABLE_MINER, 5070, 20);
        Play.run("tick 100");
        open(c);
        assertFalse(button(1050), "its clock is fixed");
        // The list size before pickup marks where the stacks spilled by this pickup begin in the
        // drop list.
        int dropped = world().droppedStacks.size();
        assertTrue(button(3));
        // Both the machine block and the block above it are removed, and one miner item returns to
        // the inventory.
        assertTrue(world().method_8320(c).method_26215());
        assertTrue(world().method_8320(c.method_10084()).method_26215());
        assertEquals(1, count(id(MachineDef.PORTABLE_MINER)));
        assertNull(Play.player().currentScreenHandler);
        assertEquals(2, world().droppedStacks.get(dropped).stack().method_7947(), "2 raw iron mined in 100 ticks");
    }
}
