/*
 * Opens a burner menu, moves fuel in with a shift-click, and reads the menu properties P_OUT and
 * P_CAP. Each test starts fresh in row z 140. The last one builds 11 burners on 5 chained poles
 * and compares the server menu with the client's copy after a tick.
 */
package mashup.power;

import static mashup.Play.*;
import static mashup.machine.MachinePlay.*;
import static org.junit.jupiter.api.Assertions.*;

import mashup.Play;
import mashup.machine.MachineDef;
import net.minecraft.class_2338;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Area t3. A14: the burner's screen and its fuel slot; then what it refuses. Row z = 140. */
class BurnerMenuTest {
    @BeforeEach
    void fresh() {
        Play.fresh();
    }

    @Test
    void fuelGoesIntoTheBurnerAndOffersItsPower() {
        Play.run("give satisfactory_tiers:biomass 3");
        class_2338 b = place(MachineDef.BURNER, 5000, 140);
        BurnerMenu m = open(b);
        shiftClick(slotOf("satisfactory_tiers:biomass"));
        assertEquals(3, be(b).input().method_5438(0).method_7947());
        // Three biomass in the fuel slot offer 3000, the per-burner figure the capacity test
        // multiplies by 11.
        assertEquals(3000, m.prop(BurnerMenu.P_OUT));
    }

    // ---- refusals ----

    @Test
    void whatDoesNotBurnStaysInTheInventory() {
        Play.run("give minecraft:dirt 5");
        class_2338 b = place(MachineDef.BURNER, 5010, 140);
        BurnerMenu m = open(b);
        shiftClick(slotOf("minecraft:dirt"));
        assertTrue(be(b).input().method_5442());
        assertEquals(5, count("minecraft:dirt"));
        assertEquals(0, m.prop(BurnerMenu.P_OUT));
    }

    @Test
    void theScreenShowsTheCapacityOfALargeNetwork() {
        class_2338[] poles = new class_2338[5];
        // Each entry starts at the pole's lines from the chain below: one at each end, two in the
        // middle.
        int[] used = {1, 2, 2, 2, 1};
        for (int k = 0; k < 5; k++) poles[k] = place("satisfactory_tiers:power_pole", 5020 + 3 * k, 146);
        for (int k = 0; k < 4; k++) wire(poles[k], poles[k + 1]);
        class_2338 first = null;
        for (int i = 0; i < 11; i++) {
            class_2338 b = place(MachineDef.BURNER, 5020 + i, 140);
            // Each burner goes to the first pole with fewer than 4 lines. Pole 0 takes 3, poles 1
            // to 3 take 2 each and pole 4 the last 2.
            int k = 0;
            while (used[k] == 4) k++;
            wire(b, poles[k]);
            used[k]++;
            if (first == null) first = b;
        }
        BurnerMenu server = open(first);
        // One tick lets the capacity property reach the client handler read below.
        Play.run("tick");
        BurnerMenu client = (BurnerMenu) host.Client.client().field_1724.currentScreenHandler;
        assertEquals(11 * 3000, server.prop(BurnerMenu.P_CAP));
        assertEquals(11 * 3000, client.prop(BurnerMenu.P_CAP), "what the screen shows");
    }
}
