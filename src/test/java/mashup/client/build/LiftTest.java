/*
 * Tests placing a conveyor lift with three right clicks. The first click aims at a base and starts
 * a plan whose height the wheel can change. The second moves on to choosing the top, and the third
 * sends the build to the server. A click that aims at nothing starts no plan, and the server
 * refuses a column that has a block in it.
 */
package mashup.client.build;

import static mashup.Play.*;
import static mashup.client.build.Drive.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import mashup.Play;
import net.minecraft.class_2246;
import net.minecraft.class_2338;

/** A5: a conveyor lift placed in three RMB stages. Plots 8-9. */
class LiftTest {

    @Test
    void threeRmbPressesPlanLengthThenTopThenBuild() {
        class_2338 base = plot(8).method_10069(0, 0, 3);
        select(LOGISTICS, "conveyor_lift_mk1");
        Play.run("give satisfactory_tiers:iron_plate 4");
        lookTop(base.method_10074());
        Play.run("use");
        // The plan starts with a height of 6, which the wheel can change before the next right
        // click.
        assertEquals("[action bar] Колесо - длина (6), ПКМ - дальше", clientSaid());
        Play.run("tick");
        assertTrue(frame().hudTexts.contains("Колесо - длина: 6, ПКМ - дальше"), frame().hudTexts.toString());
        Play.run("use");
        assertEquals("[action bar] Колесо - верх, ПКМ - поставить", clientSaid());
        Play.run("use");
        // The built column fills the base and the five cells above it, six in all, and stops below
        // base + 6.
        for (int y = 0; y < 6; y++) assertEquals(MOD + "conveyor_lift_mk1", id(base.method_10086(y)));
        assertEquals("minecraft:air", id(base.method_10086(6)));
        // A height of 6 covers two groups of 4 blocks, so it costs 2 * 2 = 4 plates, all of the
        // plates given.
        assertEquals(0, count("iron_plate"), "2 plates per 4 blocks of height");
        assertEquals(0, BuildMode.liftStage);
    }

    @Test
    void aMissStartsNoPlanAndTheServerRefusesABlockedColumn() {
        class_2338 base = plot(9).method_10069(0, 0, 3);
        select(LOGISTICS, "conveyor_lift_mk1");
        Play.run("give satisfactory_tiers:iron_plate 4");
        lookUp();
        Play.run("use");
        // Aiming at the sky leaves the stage at 0, so the next click on the ground starts a fresh
        // plan.
        assertEquals(0, BuildMode.liftStage);
        lookTop(base.method_10074());
        Play.run("use", "use");
        // The stone sits four cells up from the base, inside the six-cell column the plan will ask
        // for.
        Play.game().overworld.method_8501(base.method_10086(4), class_2246.field_10340.method_9564()); // stone in the column
        Play.run("use");
        assertEquals("[action bar] Столб подъёмника не помещается.", Play.lastMessage());
        assertEquals("minecraft:air", id(base));
        // The refusal spends nothing, and all four plates remain.
        assertEquals(4, count("iron_plate"));
    }
}
