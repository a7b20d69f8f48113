/*
 * Places machine controllers by hand through MachinePlay.place. It checks the FORMED property, the
 * part block above, the action-bar message, and whether the controller is removed or kept.
 * Play.fresh resets the world before each test, and each test uses its own x in row z 0. Scene
 * blocks are set before place, because forming is checked when the controller goes down and again
 * on a right click.
 */
package mashup.machine;

import static mashup.Play.*;
import static mashup.machine.MachinePlay.*;
import static org.junit.jupiter.api.Assertions.*;

import mashup.Play;
import mashup.build.BuildPayloads;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Area t3. A1, A2, A10: forming, re-forming and tearing down a machine; then the refusals of forming. Row z = 0. */
class MachineFormTest {
    @BeforeEach
    void fresh() {
        Play.fresh();
    }

    /**
     * Reads the controller's FORMED state property at pos.
     */
    private static boolean formed(class_2338 pos) {
        return at(pos).method_11654(MachineControllerBlock.FORMED);
    }

    @Test
    void placingTheControllerFormsTheMachine() {
        class_2338 c = place(MachineDef.SMELTER, 5000, 0);
        assertTrue(formed(c));
        assertEquals(class_2350.field_11035, at(c).method_11654(MachineControllerBlock.FACING), "the smelter's front faces the player");
        assertTrue(at(c.method_10084()).method_27852(MachineDef.SMELTER.part));
        assertEquals("[action bar] Плавильня: структура собрана.", Play.lastMessage());
        // The machine's item count reaching 0 shows the placed item is used up when forming
        // succeeds.
        assertEquals(0, count(id(MachineDef.SMELTER)));
    }

    @Test
    void rightClickRetriesAnUnformedPortableMiner() {
        set(new class_2338(5010, 63, 0), "satisfactory_tiers:iron_node_base");
        set(new class_2338(5010, 65, 0), "satisfactory_tiers:copper_node_base");
        class_2338 c = place(MachineDef.PORTABLE_MINER, 5010, 0);
        // The node bases at y 63 and y 65 block the one-cell space above. The portable miner stays
        // unformed rather than removed, so clearing y 65 and right-clicking retries forming.
        assertEquals("[action bar] Не хватает места: нужен свободный объём 1 x 2 x 1 блоков.", Play.lastMessage());
        assertFalse(formed(c), "equipment stays, unformed");
        set(c.method_10084(), "minecraft:air");
        use(c);
        assertTrue(formed(c));
        assertEquals("[action bar] Переносной бур: структура собрана.", Play.lastMessage());
    }

    @Test
    void breakingAPartTearsDownTheMachineAndSpillsItsBuffer() {
        class_2338 c = place(MachineDef.STORAGE, 5020, 0);
        assertEquals(10, insert(c, class_2350.field_11043, "satisfactory_tiers:iron_plate", 10));
        // Noting the drop count first limits the check to stacks spilled by this break: one stack
        // holding the 10 inserted plates.
        int dropped = world().droppedStacks.size();
        // The creative attack lands on the part above, and the controller below goes with it.
        Play.run("gamemode creative");
        look(c.method_10084());
        Play.run("attack");
        assertTrue(at(c).method_26215());
        assertTrue(at(c.method_10084()).method_26215());
        var spilled = world().droppedStacks.subList(dropped, world().droppedStacks.size());
        assertEquals(1, spilled.size());
        assertEquals(10, spilled.get(0).stack().method_7947());
    }

    // ---- refusals ----

    @Test
    void aMinerOffADepositBaseIsRefusedAndRemoved() {
        class_2338 c = place(MachineDef.MINER, 5030, 0);
        // With no deposit base at y 63, the Mk.1 miner is refused and its controller is removed.
        assertEquals("[action bar] Бур Mk.1 ставится на нерушимую плиту основания залежи.", Play.lastMessage());
        assertTrue(at(c).method_26215());
    }

    @Test
    void aBlockedPartCellIsRefusedAndTheControllerRemoved() {
        set(new class_2338(5040, 65, 0), "minecraft:stone");
        // Stone at y 65 blocks the smelter's part cell. The controller goes and the stone stays.
        class_2338 c = place(MachineDef.SMELTER, 5040, 0);
        assertEquals("[action bar] Не хватает места: нужен свободный объём 1 x 2 x 1 блоков.", Play.lastMessage());
        assertTrue(at(c).method_26215());
        assertTrue(at(c.method_10084()).method_27852(net.minecraft.class_2246.field_10340));
    }

    @Test
    void aMinerClearsTerrainInItsFootprint() {
        set(new class_2338(5050, 63, 0), "satisfactory_tiers:iron_node_base");
        set(new class_2338(5050, 65, 0), "minecraft:stone");
        // On a deposit base the miner still forms with stone at y 65, and its part takes that
        // cell.
        class_2338 c = place(MachineDef.MINER, 5050, 0);
        assertTrue(formed(c));
        assertTrue(at(c.method_10084()).method_27852(MachineDef.MINER.part));
    }

    @Test
    void aBuildModePlacementThatCannotFormGivesTheCostBack() {
        set(new class_2338(5070, 65, 0), "minecraft:stone");
        standAt(5070, 0);
        Play.run("give satisfactory_tiers:iron_rod 5", "give satisfactory_tiers:wire 8");
        // The Place targets ground cell y 63 with face 1 and facing 2. The stone keeps the smelter
        // from forming, and the 5 rods and 8 wires end where they started.
        send(new BuildPayloads.Place(id(MachineDef.SMELTER), new class_2338(5070, 63, 0), 1, .5f, 1f, .5f, 2));
        assertTrue(at(new class_2338(5070, 64, 0)).method_26215());
        assertEquals(5, count("satisfactory_tiers:iron_rod"));
        assertEquals(8, count("satisfactory_tiers:wire"));
    }
}
