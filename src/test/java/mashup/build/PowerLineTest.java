package mashup.build;

import static mashup.Play.*;
import static mashup.build.BuildPlay.*;
import static org.junit.jupiter.api.Assertions.*;

import mashup.Play;
import mashup.power.PowerGrid;
import mashup.power.PowerPayloads;
import net.minecraft.class_2338;
import org.junit.jupiter.api.Test;

/** The power line payloads BuildServer handles (A7-A9), and their refusals. */
class PowerLineTest {

    /** Two poles placed as the client places them, `apart` cells along x. */
    private static class_2338 poles(class_2338 o, int apart) {
        give("iron_rod", 4);
        give("iron_plate", 2);
        place("power_pole", o, null);
        place("power_pole", o.method_10069(apart, 0, 0), null);
        assertEquals(MOD + "power_pole", id(o.method_10069(apart, 3, 0)));
        return o.method_10069(apart, 0, 0);
    }

    @Test
    void lineConnectsForCableAndSecondLineTakesItBack() {
        class_2338 a = plot(10);
        class_2338 b = poles(a, 20); // 20 blocks = 30 m: 2 cable
        give("cable", 3);
        send(new PowerPayloads.Line(a, b.method_10086(2))); // a click on the pole's upper part
        assertTrue(PowerGrid.linked(world(), a, b));
        assertEquals(1, count("cable"));
        assertTrue(Play.lastMessage().endsWith("Провод подключён (кабеля: 2)."), Play.lastMessage());

        send(new PowerPayloads.Line(a, b));
        assertFalse(PowerGrid.linked(world(), a, b));
        assertEquals(3, count("cable"));
        assertTrue(Play.lastMessage().endsWith("Провод убран."), Play.lastMessage());
    }

    @Test
    void linePolePlacesThePoleAndWiresIt() {
        class_2338 a = plot(11);
        give("iron_rod", 4);
        give("iron_plate", 2);
        give("cable", 1);
        place("power_pole", a, null);
        class_2338 pole = a.method_10069(0, 0, 6);
        send(new PowerPayloads.LinePole(a, pole));
        assertEquals(MOD + "power_pole", id(pole));
        assertTrue(PowerGrid.linked(world(), a, pole));
        assertEquals(0, count("cable"));
    }

    @Test
    void cutRemovesTheLineAndRefunds() {
        class_2338 a = plot(12);
        class_2338 b = poles(a, 5);
        give("cable", 1);
        send(new PowerPayloads.Line(a, b));
        send(new PowerPayloads.Cut(a, b));
        assertFalse(PowerGrid.linked(world(), a, b));
        assertEquals(1, count("cable"));
        assertTrue(Play.lastMessage().endsWith("Провод убран."), Play.lastMessage());
    }

    @Test
    void lineRefusals() {
        class_2338 a = plot(13);
        class_2338 b = poles(a, 20);
        give("cable", 1);
        send(new PowerPayloads.Line(a, a.method_10069(0, 0, 3))); // grass beside: not a node
        assertTrue(Play.lastMessage().endsWith("Провод: только к опоре, машине, генератору."), Play.lastMessage());
        send(new PowerPayloads.Line(a, a));
        assertTrue(Play.lastMessage().endsWith("Выберите другой объект."), Play.lastMessage());
        // short of cable: the link made first is undone and nothing is taken
        send(new PowerPayloads.Line(a, b));
        assertTrue(Play.lastMessage().endsWith("Не хватает кабеля: нужно 2."), Play.lastMessage());
        assertFalse(PowerGrid.linked(world(), a, b));
        assertEquals(1, count("cable"));
        // both ends beyond 64
        Play.run("tp " + a.method_10263() + " 64 " + (a.method_10260() + 80));
        send(new PowerPayloads.Line(a, b));
        assertTrue(Play.lastMessage().endsWith("Слишком далеко."), Play.lastMessage());
    }
}
