/*
 * Places power poles by hand and checks the PART property of the four stacked blocks, the block
 * entity and the PowerGrid node at the bottom. Breaking any one block must clear all four and drop
 * the node from PowerGrid.nodes.
 */
package mashup.power;

import static mashup.Play.*;
import static mashup.machine.MachinePlay.*;
import static org.junit.jupiter.api.Assertions.*;

import mashup.Play;
import net.minecraft.class_2338;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Area t3. A15: placing a power pole (A16, its network info, is client/power/PowerInfoScreenTest); then refusal and tear-down. Row z = 160. */
class PowerPoleTest {
    static final String POLE = "satisfactory_tiers:power_pole";

    @BeforeEach
    void fresh() {
        Play.fresh();
    }

    private static PowerPoleBlock.Part part(class_2338 pos) {
        return world().method_8320(pos).method_11654(PowerPoleBlock.PART);
    }

    @Test
    void aPlacedPoleStandsFourBlocksTallWithItsNodeAtTheBottom() {
        class_2338 p = place(POLE, 5000, 160);
        assertEquals(PowerPoleBlock.Part.BOTTOM, part(p));
        assertEquals(PowerPoleBlock.Part.TOP, part(p.method_10086(3)));
        assertInstanceOf(PowerPoleBlockEntity.class, world().method_8321(p));
        assertNotNull(PowerGrid.node(world(), p));
    }

    // ---- refusals and tear-down ----

    @Test
    void aPoleDoesNotFitUnderABlock() {
        set(new class_2338(5020, 66, 160), "minecraft:stone");
        // Stone at y 66 fills the pole's third cell. Nothing is placed and the pole item stays at
        // count 1.
        class_2338 p = place(POLE, 5020, 160);
        assertTrue(world().method_8320(p).method_26215());
        assertEquals(1, count(POLE));
    }

    @Test
    void breakingAnyPoleBlockRemovesTheWholePole() {
        class_2338 p = place(POLE, 5030, 160);
        // Breaking the top block through the world, not by a player attack, still clears all four
        // cells and the node.
        world().method_22352(p.method_10086(3), false);
        for (int i = 0; i < 4; i++) assertTrue(world().method_8320(p.method_10086(i)).method_26215());
        assertNull(PowerGrid.node(world(), p));
        assertFalse(PowerGrid.nodes(world()).contains(p));
    }
}
