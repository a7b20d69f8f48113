package mashup.client;

import static mashup.Play.*;
import static mashup.client.ClientPlay.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import host.Frame;
import mashup.Play;
import mashup.build.BuildPayloads;
import mashup.build.BuildPlay;
import mashup.machine.Footprint;
import mashup.machine.MachineDef;
import mashup.machine.MachinePlay;
import mashup.machine.MachineStatus;
import net.minecraft.class_1092;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import org.junit.jupiter.api.Test;

/** A2-A4: items riding belts and lifts, and built machines, as each frame draws them. Row z = 0, plots 40 apart. */
class RenderTest {
    private static final class_2350 N = class_2350.field_11043, E = class_2350.field_11034;

    /** A fresh creative player 4 blocks south of plot n, looking at it. */
    private static class_2338 plot(int n) {
        class_2338 o = Play.plot(-5000, 0, n, 4.5);
        unlockAll();
        Play.run("gamemode creative");
        look(o, 0.1);
        return o;
    }

    /** A belt facing east at o with one stack of iron plates put on it (sneak-use with the plates). */
    private static void beltWithPlates(class_2338 o) {
        BuildPlay.place("conveyor_belt", o, E);
        Play.run("give " + MOD + "iron_plate 4", "sneak on", "use", "sneak off", "tick");
    }

    private static int platesDrawn() {
        return Frame.last().items.getOrDefault(MOD + "iron_plate", 0);
    }

    @Test
    void itemsRidingABeltAreDrawn() {
        beltWithPlates(plot(0));
        assertEquals(1, platesDrawn(), Frame.last().toString());
    }

    @Test
    void itemsRidingALiftAreDrawn() {
        class_2338 o = plot(1);
        BuildPlay.place("personal_box", o.method_10069(0, 0, 1), N);
        send(new BuildPayloads.PlaceLift(MOD + "conveyor_lift_mk1", o, N.method_10146(), N.method_10146(), 4));
        BuildPlay.fill(o.method_10069(0, 0, 1), "iron_rod", 2);
        Play.run("tick 10");
        assertTrue(Frame.last().items.getOrDefault(MOD + "iron_rod", 0) > 0, Frame.last().toString());
    }

    @Test
    void aFormedMachineDrawsEachPieceEveryFrame() {
        class_2338 o = plot(2);
        Play.run("tick");
        int before = drawn(MOD + "machine/smelter/body");
        MachinePlay.place(MachineDef.SMELTER, o.method_10263(), o.method_10260());
        Play.run("tick");
        assertEquals(before + 1, drawn(MOD + "machine/smelter/body"));
        assertEquals(before + 1, drawn(MOD + "machine/smelter/l_status"));
        assertEquals(before + 1, drawn(MOD + "machine/smelter/bracket"));
    }

    @Test
    void thePortableMinerUnfoldsOverItsFirstHundredTicks() {
        class_2338 o = plot(3);
        MachinePlay.set(o.method_10074(), MOD + "iron_node_base");
        MachinePlay.place(MachineDef.PORTABLE_MINER, o.method_10263(), o.method_10260());
        float folded = pieceBottom(vertices(o), 1);   // the "top" piece, anchored one block up
        Play.run("tick 100");
        assertEquals(1f, pieceBottom(vertices(o), 1), 1e-4);
        assertTrue(folded < 0.2f, "the top starts lowered: " + folded);
    }

    @Test
    void everyMachinePieceIsLoadedAsAModel() {
        class_1092 models = mc().method_1554();
        for (MachineDef d : MachineDef.ALL) {
            assertFalse(d.footprint().pieces.isEmpty(), d.id);
            for (Footprint.Piece p : d.footprint().pieces)
                assertEquals(p.model(), models.getModel(class_2960.method_60654(p.model())).getName());
        }
    }

    // ---- rules ----

    @Test
    void lampsShowTheStatusColourAndTheBodyStaysWhite() {
        class_2338 o = plot(8);
        MachinePlay.place(MachineDef.SMELTER, o.method_10263(), o.method_10260());
        Play.run("tick");
        MachineStatus st = MachinePlay.be(o).status();   // idle: no recipe yet
        List<float[]> v = vertices(o);
        assertArrayEquals(new float[]{Math.round(st.r * 255), Math.round(st.g * 255), Math.round(st.b * 255)},
                Arrays.copyOfRange(v.get(24), 3, 6));   // the second piece: l_status
        assertArrayEquals(new float[]{255, 255, 255}, Arrays.copyOfRange(v.get(0), 3, 6));
    }

    @Test
    void beltItemsFartherThan32BlocksAreNotDrawn() {
        class_2338 o = plot(4);
        beltWithPlates(o);
        assertEquals(1, platesDrawn());
        Play.run("tp " + (o.method_10263() + .5) + " 64 " + (o.method_10260() + 34.5));
        look(o, 0);
        Play.run("tick");
        assertEquals(0, platesDrawn());
    }

    @Test
    void anUnformedControllerDrawsNothing() {
        class_2338 o = plot(5);
        Play.run("tick");
        int before = drawn(MOD + "machine/portable_miner/body");
        MachinePlay.place(MachineDef.PORTABLE_MINER, o.method_10263(), o.method_10260());   // not on a deposit: stays unformed
        Play.run("tick");
        assertEquals("[action bar] Переносной бур ставится на нерушимую плиту основания залежи.", Play.lastMessage());
        assertEquals(before, drawn(MOD + "machine/portable_miner/body"));
    }
}
