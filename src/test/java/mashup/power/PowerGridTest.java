/*
 * Tests the power grid over ticks, and the refusals of wiring and of the reset lever, through wire
 * and the PowerPayloads Line and Reset payloads. loadedSmelter builds the shared scene: a wired
 * burner with no fuel, and a smelter with its recipe set and raw iron in. Each test starts fresh
 * in row z 180 or 200.
 */
package mashup.power;

import static mashup.Play.*;
import static mashup.machine.MachinePlay.*;
import static org.junit.jupiter.api.Assertions.*;

import mashup.Play;
import mashup.machine.MachineDef;
import mashup.machine.MachineStatus;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Area t3. A19, A20: the grid over ticks (A17, A18 are the line payloads of build/PowerLineTest; the lever pulled on its screens is client/power); then the refusals of wiring and the lever. Rows z = 180, 200. */
class PowerGridTest {
    static final String POLE = "satisfactory_tiers:power_pole", CABLE = "satisfactory_tiers:cable";

    @BeforeEach
    void fresh() {
        Play.fresh();
    }

    private static boolean linked(class_2338 a, class_2338 b) {
        return PowerGrid.linked(world(), a, b);
    }

    /** A burner and a smelter 4 blocks east, wired; the smelter set to iron ingots with raw iron in. */
    private static class_2338[] loadedSmelter(int x, int z) {
        class_2338 b = place(MachineDef.BURNER, x, z);
        class_2338 s = place(MachineDef.SMELTER, x + 4, z);
        wire(b, s);
        open(s);
        button(2000);
        insert(s, class_2350.field_11043, "minecraft:raw_iron", 5);
        return new class_2338[] {b, s};
    }

    @Test
    void aFuelledBurnerPowersAWiredSmelterOverTicks() {
        class_2338 b = place(MachineDef.BURNER, 5050, 180);
        insert(b, class_2350.field_11043, "satisfactory_tiers:biomass", 3);
        class_2338 s = place(MachineDef.SMELTER, 5054, 180);
        wire(b, s);
        open(s);
        button(2000);
        insert(s, class_2350.field_11043, "minecraft:raw_iron", 5);
        // 100 ticks make 2 ingots and burn one of the 3 biomass, leaving 2 in the burner.
        Play.run("tick 100");
        assertEquals(MachineStatus.WORKING, be(s).status());
        assertEquals(2, be(s).buffer().method_5438(0).method_7947());
        assertEquals(MachineStatus.WORKING, be(b).status());
        assertEquals(2, be(b).input().method_5438(0).method_7947(), "one biomass burning");
    }

    // ---- refusals ----

    @Test
    void linesAreRefusedToNonNodesTheSameNodeAndTooFar() {
        class_2338 a = place(POLE, 5000, 200);
        class_2338 box = place(MachineDef.STORAGE, 5004, 200);
        class_2338 far = place(POLE, 5070, 200);
        // Standing at x 5035 puts the player between the pole at 5000 and the far one at 5070.
        // Their 70-block gap is over the 66 limit.
        Play.run("tp 5035 64 202");
        wire(a, box);
        assertEquals("[action bar] Провод: только к опоре, машине, генератору.", Play.lastMessage());
        wire(a, a.method_10084());
        assertEquals("[action bar] Выберите другой объект.", Play.lastMessage());
        wire(a, far);
        assertEquals("[action bar] Провод длиннее 66 блоков.", Play.lastMessage());
        // The three wire calls gave 12 cables and none were spent, and pole a gained no
        // neighbours.
        assertEquals(12, count(CABLE));
        assertTrue(PowerGrid.neighbors(world(), a).isEmpty());
    }

    @Test
    void aMachineTakesOneLineAndASecondLineOnAPairRemovesIt() {
        class_2338 b = place(MachineDef.BURNER, 5080, 200);
        class_2338 s = place(MachineDef.SMELTER, 5084, 200);
        class_2338 p = place(POLE, 5088, 200);
        wire(b, s);
        // The smelter already holds the burner's line, so a second line to the pole is refused.
        wire(s, p);
        assertEquals("[action bar] Нет свободных гнёзд.", Play.lastMessage());
        // Wiring the same pair again takes that line away.
        wire(b, s);
        assertEquals("[action bar] Провод убран.", Play.lastMessage());
        assertFalse(linked(b, s));
        // Three calls gave 12 cables. Ending at 12 shows the removed line's cable came back and
        // the refused one took none.
        assertEquals(12, count(CABLE), "the removed line gives its cable back");
    }

    @Test
    void aLineNeedsCableAndTheUnlock() {
        class_2338 a = place(POLE, 5100, 200), b = place(POLE, 5104, 200);
        // Sending Line directly skips the cable that wire gives, so the first refusal is for
        // cable.
        send(new PowerPayloads.Line(a, b));
        assertEquals("[action bar] Не хватает кабеля: нужно 1.", Play.lastMessage());
        assertFalse(linked(a, b));
        // Clearing the player's done milestones removes the unlock, so the second attempt is
        // refused even with cable.
        Play.progress().doneOf(Play.player().method_5667()).clear();
        wire(a, b);
        assertEquals("[action bar] Сначала откройте в ХАБе.", Play.lastMessage());
        assertFalse(linked(a, b));
    }

    @Test
    void theLeverAnswersWhenUpTooShortOrOutOfReach() {
        class_2338[] m = loadedSmelter(5120, 200);
        class_2338 b = m[0];
        // Before any tick the lever is still down.
        send(new PowerPayloads.Reset(b));
        assertEquals("[action bar] Рычаг уже опущен: сеть включена.", Play.lastMessage());
        // 20 ticks with an unfuelled burner trip the network, so the next Reset reports the 4 MW
        // need against 0.
        Play.run("tick 20");
        send(new PowerPayloads.Reset(b));
        assertEquals("[action bar] Сеть отключилась снова: не хватает тока (нужно 4 МВт, есть 0 МВт). "
                + "Положите топливо в сжигатель или уберите нагрузку и потяните рычаг ещё раз.", Play.lastMessage());
        int heard = Play.player().messages.size();
        // From z 215.5 the Reset adds no message, and the burner stays tripped.
        Play.run("tp 5120.5 64 215.5");
        send(new PowerPayloads.Reset(b));
        assertEquals(heard, Play.player().messages.size());
        assertTrue(be(b).tripped());
    }
}
