/*
 * Tests the power wire tool in build mode. A first use picks a node, a second use on another node
 * links the two, and a use on open ground while a wire is held places a pole that also becomes the
 * next start. Links are checked on the server through PowerGrid.linked, while picks and refusals
 * are read from the client's own action-bar text via clientSaid. Cable, rods and plates are given
 * first because wiring and poles consume them.
 */
package mashup.client.power;

import static mashup.Play.*;
import static mashup.client.build.Drive.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import mashup.Play;
import mashup.power.PowerGrid;
import net.minecraft.class_2246;
import net.minecraft.class_2338;

/** A8: the power wire tool: RMB on two nodes wires them; RMB on the ground with a wire held puts up a pole. Plots 25-27, 36-37. */
class WireToolTest {

    private static boolean linked(class_2338 a, class_2338 b) {
        return PowerGrid.linked(Play.game().overworld, a, b);
    }

    @Test
    void rmbOnTwoPolesWiresThem() {
        // The two poles stand 8 blocks apart along x.
        class_2338 a = plot(25).method_10069(-4, 0, 6), b = a.method_10069(8, 0, 0);
        build("power_pole", a);
        build("power_pole", b);
        Play.run("give satisfactory_tiers:cable 1");
        select(POWER, "power_line");
        look(a.method_10084());
        Play.run("use");
        assertEquals("[action bar] Выбран первый объект. ПКМ по второму (мимо - отмена).", clientSaid());
        look(b.method_10084());
        Play.run("tick");
        // After looking at b and one tick, the HUD prices the wire at one cable, the only cable
        // given, which the wiring then consumes.
        assertTrue(frame().hudTexts.containsAll(List.of("Цена:", "x1")), "the cable the wire takes: " + frame().hudTexts);
        Play.run("use");
        assertTrue(linked(a, b));
        assertEquals("[action bar] Провод подключён (кабеля: 1).", Play.lastMessage());
        assertEquals(0, count("cable"));
    }

    @Test
    void rmbOnTheGroundWithAWireHeldPutsUpAPoleAndWiresOnFromIt() {
        class_2338 o = plot(26), a = o.method_10069(-4, 0, 6), c = o.method_10069(0, 0, 6), d = o.method_10069(4, 0, 6);
        build("power_pole", a);
        Play.run("give satisfactory_tiers:cable 2", "give satisfactory_tiers:iron_rod 4", "give satisfactory_tiers:iron_plate 2");
        select(POWER, "power_line");
        look(a.method_10084());
        Play.run("use");
        // Aiming at the top of the block below c asks for a pole at c itself.
        lookTop(c.method_10074());
        Play.run("use");
        lookTop(d.method_10074());
        Play.run("use");
        assertEquals(MOD + "power_pole", id(c));
        assertEquals(MOD + "power_pole", id(d));
        assertTrue(linked(a, c));
        assertTrue(linked(c, d), "the new pole is where the next wire starts");
    }

    // ---- the rules the tool rests on ----

    @Test
    void theToolRefusesANonNodeTheSameNodeAMissAndAPoleThatDoesNotFit() {
        class_2338 o = plot(27), a = o.method_10069(0, 0, 3), ground = o.method_10069(3, 0, 3);
        build("power_pole", a);
        select(POWER, "power_line");
        // With no start held, the ground is refused, since only poles, machines and generators can
        // be wired.
        lookTop(ground.method_10074());
        Play.run("use");
        assertEquals("[action bar] Провод: только к опоре, машине, генератору.", clientSaid());
        look(a);
        // Two uses on the same pole cancel the start instead of wiring the pole to itself.
        Play.run("use", "use");
        assertEquals("[action bar] Провод отменён.", clientSaid());
        Play.run("use");
        // A use that hits nothing also cancels the held start.
        lookUp();
        Play.run("use");
        assertEquals("[action bar] Провод отменён.", clientSaid());
        look(a);
        Play.run("use");
        // Bricks two blocks above the ground position leave no room for a pole, so the tool
        // refuses it and the spot stays air.
        Play.game().overworld.method_8501(ground.method_10086(2), class_2246.BRICKS.method_9564()); // no room for a pole
        lookTop(ground.method_10074());
        Play.run("use");
        assertEquals("[action bar] Сюда опору не поставить.", clientSaid());
        assertEquals("minecraft:air", id(ground));
    }

    @Test
    void leavingBuildModeDropsTheHeldWireStart() {
        class_2338 a = plot(36).method_10069(-2, 0, 3), b = a.method_10069(4, 0, 0);
        build("power_pole", a);
        build("power_pole", b);
        Play.run("give satisfactory_tiers:cable 1");
        select(POWER, "power_line");
        look(a);
        // The build-cancel key plus a tick leaves build mode; the tool starts empty once it is
        // selected again, so b becomes a first pick instead of linking to a.
        Play.run("use", "key key.satisfactory_tiers.build_cancel", "tick");
        select(POWER, "power_line");
        look(b);
        Play.run("use");
        assertEquals("[action bar] Выбран первый объект. ПКМ по второму (мимо - отмена).", clientSaid());
        assertFalse(linked(a, b));
    }
}
