/*
 * Tests foundation tiles. In single mode a right click lays one 5x5 tile centred on the aimed
 * cell. The foundation-mode key switches to area mode, where a first left click sets the start,
 * moving the aim stretches the area, and a second left click lays every tile in it. Concrete is
 * spent per tile, and the server refuses a tile that would cover a block.
 */
package mashup.client.build;

import static mashup.Play.*;
import static mashup.client.build.Drive.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import mashup.Play;
import net.minecraft.class_2246;
import net.minecraft.class_2338;

/** A6: foundation tiles, one by RMB or an area of 5x5 tiles by two LMB clicks. Plots 10-12. */
class FoundationTest {
    private static final String F1 = MOD + "foundation_1";

    @Test
    void rmbLaysOneTileCentredOnTheAim() {
        class_2338 o = plot(10);
        select(FOUNDATIONS, "foundation_1");
        Play.run("give satisfactory_tiers:concrete 2");
        lookTop(o.method_10069(0, -1, 6));
        Play.run("use");
        // Aiming at o + (0, -1, 6) centres the tile on x 0 and z 6, so it spans x -2..2 and z
        // 4..8. The corner cells are checked here and x 3 is checked as outside.
        assertEquals(F1, id(o.method_10069(-2, 0, 4)));
        assertEquals(F1, id(o.method_10069(2, 0, 8)));
        assertEquals("minecraft:air", id(o.method_10069(3, 0, 8)));
        // The two concrete given are all spent on one tile.
        assertEquals(0, count("concrete"));
    }

    @Test
    void rSwitchesToAreasAndTwoClicksLayTheTilesBetween() {
        class_2338 o = plot(11);
        select(FOUNDATIONS, "foundation_1");
        Play.run("give satisfactory_tiers:concrete 8", "key key.satisfactory_tiers.build_foundation_mode", "tick");
        assertEquals("[action bar] Плиты: площадь (ЛКМ - начало, тяните, ЛКМ - построить).", clientSaid());
        lookTop(o.method_10069(0, -1, 6));
        Play.run("attack");
        // The second corner is one tile further along each axis, so the area is 2 x 2 tiles. Its
        // corners therefore reach x 7 and z 13.
        Play.run("look " + (o.method_10263() + 5.5) + " 64.5 " + (o.method_10260() + 11.5), "tick"); // a tile on and a tile over
        assertEquals("Плит: 4, ЛКМ - построить, ПКМ - отмена", overlay());
        Play.run("attack");
        for (class_2338 corner : new class_2338[] {o.method_10069(-2, 0, 4), o.method_10069(7, 0, 4), o.method_10069(-2, 0, 13), o.method_10069(7, 0, 13)})
            assertEquals(F1, id(corner));
        // Four tiles used up all eight concrete, which is two per tile.
        assertEquals(0, count("concrete"));
    }

    // ---- the rules the tiles rest on ----

    @Test
    void rmbDropsAnAreaAndTheServerRefusesATileOverABlock() {
        class_2338 o = plot(12);
        select(FOUNDATIONS, "foundation_1");
        Play.run("give satisfactory_tiers:concrete 8", "key key.satisfactory_tiers.build_foundation_mode");
        lookTop(o.method_10069(0, -1, 6));
        // A right click after the first area click cancels the area instead of laying anything.
        Play.run("attack", "use");
        assertEquals("[action bar] Площадь отменена.", clientSaid());
        // Pressing the mode key again goes back to single tiles, where left click does nothing.
        Play.run("key key.satisfactory_tiers.build_foundation_mode", "attack");
        assertEquals("minecraft:air", id(o.method_10069(0, 0, 6)), "back to single tiles: LMB lays nothing");
        // The bricks are placed inside the 5x5 tile centred on o + (0, 0, 6), so the right click
        // that follows is refused.
        Play.game().overworld.method_8501(o.method_10069(1, 0, 6), class_2246.BRICKS.method_9564());
        Play.run("use");
        assertEquals("[action bar] Мешает постройка или блок.", Play.lastMessage());
        // The refused placement spends nothing, and all eight concrete remain.
        assertEquals(8, count("concrete"));
    }
}
