/*
 * Checks machines producing over ticks, and their item ports, using the MachinePlay helpers and
 * the tick command. Each test starts from Play.fresh at its own x in row z 40. Crafting machines
 * get a recipe through button(2000 + recipe index) on the open menu before raw input goes in.
 * Powered ones need a burner with fuel wired to them.
 */
package mashup.machine;

import static mashup.Play.*;
import static mashup.machine.MachinePlay.*;
import static org.junit.jupiter.api.Assertions.*;

import mashup.Play;
import mashup.Sheets;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Area t3. A6, A7: production over ticks and the item ports; then their refusals. Row z = 40. */
class ProductionTest {
    private static final class_2350 NORTH = class_2350.field_11043, SOUTH = class_2350.field_11035;

    @BeforeEach
    void fresh() {
        Play.fresh();
    }

    @Test
    void aPortableMinerOnADepositMinesOverTicks() {
        set(new class_2338(5000, 63, 40), "satisfactory_tiers:iron_node_base");
        class_2338 c = place(MachineDef.PORTABLE_MINER, 5000, 40);
        // After 100 ticks the portable miner has exactly 2 raw iron in slot 0, so any change to
        // the mining rate moves this count.
        Play.run("tick 100");
        assertEquals(MachineStatus.WORKING, be(c).status());
        assertEquals(2, be(c).buffer().method_5438(0).method_7947());
        assertTrue(be(c).buffer().method_5438(0).method_31574(item("minecraft:raw_iron")));
    }

    @Test
    void portsTakeItemsInAtTheBackAndGiveThemOutAtTheFront() {
        class_2338 c = place(MachineDef.STORAGE, 5010, 40);
        // North is the back port and south the front: 10 in and 4 out leave 6 in slot 0.
        assertEquals(10, insert(c, NORTH, "satisfactory_tiers:iron_plate", 10));
        assertEquals(4, extract(c, SOUTH, "satisfactory_tiers:iron_plate", 4));
        assertEquals(6, be(c).buffer().method_5438(0).method_7947());
    }

    @Test
    void aCrafterWhoseFirstBufferSlotIsFullFillsTheNext() {
        // Sheets.MACHINES is shared static state. The smelter spec is swapped for a copy with 2 in
        // its fifth field, and the finally block puts it back for the other tests.
        Sheets.MachineSpec spec = Sheets.MACHINES.get("smelter");
        Sheets.MACHINES.put("smelter", new Sheets.MachineSpec(spec.id(), spec.type(), spec.categoryRu(),
                spec.itemsPerSecond(), 2, spec.needsPower(), spec.powerMw(), spec.output(), spec.inputSlots()));
        try {
            class_2338 b = place(MachineDef.BURNER, 5070, 40);
            insert(b, NORTH, "satisfactory_tiers:biomass", 3);
            class_2338 s = place(MachineDef.SMELTER, 5074, 40);
            wire(b, s);
            open(s);
            // Button 2000 chooses recipe index 0, which lets raw iron in.
            button(2000);
            // Filling slot 0 with 64 ingots forces output into slot 1, which holds 2 after 100
            // ticks.
            be(s).buffer().method_5447(0, new class_1799(item("minecraft:iron_ingot"), 64));
            insert(s, NORTH, "minecraft:raw_iron", 5);
            Play.run("tick 100");
            assertEquals(2, be(s).buffer().method_5438(1).method_7947());
        } finally {
            Sheets.MACHINES.put("smelter", spec);
        }
    }

    // ---- refusals ----

    @Test
    void anUnwiredMinerHasNoPowerAndMinesNothing() {
        set(new class_2338(5020, 63, 40), "satisfactory_tiers:iron_node_base");
        class_2338 c = place(MachineDef.MINER, 5020, 40);
        // This miner, unlike the portable one, needs power. With no wire, 60 ticks give NO_POWER
        // and an empty buffer.
        Play.run("tick 60");
        assertEquals(MachineStatus.NO_POWER, be(c).status());
        assertTrue(be(c).buffer().method_5442());
    }

    @Test
    void aMinerInStandbyStaysIdle() {
        set(new class_2338(5030, 63, 40), "satisfactory_tiers:iron_node_base");
        class_2338 c = place(MachineDef.PORTABLE_MINER, 5030, 40);
        open(c);
        // Button 1 is the standby press, which turns the state IDLE rather than WORKING.
        button(1);
        Play.run("tick 60");
        assertEquals(MachineStatus.IDLE, be(c).status());
        assertTrue(be(c).buffer().method_5442());
    }

    @Test
    void portsRefuseTheWrongDirectionSideAndItem() {
        class_2338 s = place(MachineDef.STORAGE, 5040, 40);
        // 0 means a port that refused the item. -1 means no port at all on that side or block.
        assertEquals(0, insert(s, SOUTH, "satisfactory_tiers:iron_plate", 1), "the front port only gives out");
        assertEquals(-1, insert(s, class_2350.field_11034, "satisfactory_tiers:iron_plate", 1), "no port on the side");
        assertEquals(-1, insert(s.method_10084(), NORTH, "satisfactory_tiers:iron_plate", 1), "no port on the top part");
        class_2338 k = place(MachineDef.SMELTER, 5044, 40);
        open(k);
        button(2000);
        // With a recipe chosen, the back port accepts only its input: raw copper 0, raw iron 1.
        assertEquals(0, insert(k, NORTH, "minecraft:raw_copper", 1), "not the recipe's input");
        assertEquals(1, insert(k, NORTH, "minecraft:raw_iron", 1));
        class_2338 sink = place(MachineDef.SINK, 5048, 40);
        assertEquals(0, insert(sink, NORTH, "satisfactory_tiers:ficsit_coupon", 1), "coupons score nothing");
    }

    @Test
    void anAssemblersSecondInputKeepsItsSlotThroughASave() {
        class_2338 a = place(MachineDef.ASSEMBLER, 5060, 40);
        open(a);
        // button returns true for an accepted recipe. The reinforced iron plate index comes from
        // the sheet.
        assertTrue(button(2000 + mashup.Sheets.RECIPE_BY_ID.get("reinforced_iron_plate").index()));
        assertEquals(12, insert(a, NORTH, "satisfactory_tiers:screw", 12));
        // The save falls between the two inserts. It checks that the screws keep input slot 1 and
        // that plates still go in afterwards.
        Play.run("save");
        assertTrue(be(a).input().method_5438(1).method_31574(item("satisfactory_tiers:screw")));
        assertEquals(6, insert(a, NORTH, "satisfactory_tiers:iron_plate", 6));
    }
}
