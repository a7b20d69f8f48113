/*
 * Tests for laying a belt route by left clicks. The first click fixes the start, the second fixes
 * the end and shows a ghost of the planned cells, and the third click builds the route and charges
 * for it. Each test works on its own plot from Drive.plot, so one test's blocks do not land in
 * another's checks. The helper smelterAndBelt prepares a scene with a route already started, which
 * the port test then finishes.
 */
package mashup.client.build;

import static mashup.Play.*;
import static mashup.client.build.Drive.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import mashup.Play;
import mashup.belt.BeltBlock;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

/** A7: a belt route laid by LMB clicks: start, end, then the height and build. Plots 13-15. */
class BeltRouteTest {
    private static final String BELT = MOD + "conveyor_belt";

    @Test
    void startEndAndConfirmLayTheRoute() {
        class_2338 o = plot(13);
        select(LOGISTICS, "conveyor_belt");
        Play.run("give satisfactory_tiers:iron_plate 10");
        lookTop(o.method_10069(0, -1, 3));
        Play.run("attack");
        assertEquals("ЛКМ - конец, ПКМ - отмена", overlay());
        lookTop(o.method_10069(0, -1, 8));
        Play.run("attack");
        assertEquals("Высота: по рельефу (взгляд вверх/вниз), ЛКМ - построить", overlay());
        // The start is at z 3 and the end at z 8, so there are 6 cells from 3 through 8, and the
        // ghost draws one straight belt model for each of them.
        assertEquals(6, frame().models.get(BELT + "[facing=south,input=auto,shape=straight]"), "the planned cells' ghost");
        Play.run("attack");
        for (int z = 3; z <= 8; z++) assertEquals(BELT, id(o.method_10069(0, 0, z)));
        // Ten plates were given and six belt cells were built, which leaves 4. So the route costs
        // one plate per cell.
        assertEquals(4, count("iron_plate"));
    }

    // ---- the rules the route rests on ----

    /** A smelter built facing the player at o + (0, 0, 3) (its input on the south side); the player 3 blocks east of it. */
    private static void smelterAndBelt(class_2338 o) {
        // Creative mode lets the smelter be placed without the test paying for it first.
        Play.run("gamemode creative");
        select(PRODUCTION, "smelter");
        lookTop(o.method_10069(0, -1, 3));
        Play.run("use");
        select(LOGISTICS, "conveyor_belt");
        // Moves the player half a cell inside the cell o + (3, 0, 3). The route then starts one
        // cell further east, at o + (4, 0, 6).
        Play.run("tp " + (o.method_10263() + 3.5) + " 64 " + (o.method_10260() + 3.5));
        lookTop(o.method_10069(4, -1, 6));
        // This attack only starts a route at o + (4, 0, 6). The calling test chooses where the
        // route ends.
        Play.run("attack");
    }

    @Test
    void aRouteOntoAnInputPortIsBuiltAtOnceAndEndsInIt() {
        class_2338 o = plot(14);
        smelterAndBelt(o);
        lookTop(o.method_10069(0, -1, 4)); // the ground in front of the input
        // One click on the ground in front of the input port completes the route. No separate
        // height-and-build click is needed.
        Play.run("tick", "attack");
        assertEquals(class_2350.field_11043, Play.game().overworld.method_8320(o.method_10069(0, 0, 4)).method_11654(BeltBlock.FACING));
        assertEquals(BELT, id(o.method_10069(4, 0, 6)));
        // Ending at a port leaves no route plan open, so the next click starts a new route instead
        // of continuing this one.
        assertFalse(BeltPlanner.active(), "the route ends at the port");
    }

    @Test
    void anEndInTheStartColumnIsRefusedRmbCancelsAndRTurnsTheRouteShape() {
        class_2338 o = plot(15);
        select(LOGISTICS, "conveyor_belt");
        // The route-shape toggle uses the same key binding that switches foundation modes.
        Play.run("key key.satisfactory_tiers.build_foundation_mode", "tick");
        assertEquals("[action bar] Маршрут: кратчайший (лесенкой).", clientSaid());
        lookTop(o.method_10069(0, -1, 3));
        // Both attacks aim at the same cell. The second one would put the end in the start's
        // column, so it is refused.
        Play.run("attack", "attack");
        assertEquals("[action bar] Конец маршрута - в другой клетке.", clientSaid());
        Play.run("use");
        assertEquals("[action bar] Маршрут ленты отменён.", clientSaid());
        assertFalse(BeltPlanner.active());
        assertEquals("minecraft:air", id(o.method_10069(0, 0, 3)));
    }
}
