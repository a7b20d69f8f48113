/*
 * Tests the sink's scoring and coupon printing, and the refusals of both sink and shop, on the
 * server. Before each test the world is reset and the shared Progress record is given zero sink
 * points and zero printed coupons, since tests share it. A powered sink turns inserted items into
 * points. SinkMenu's print button turns those points into coupons, and the shop trades coupons
 * held in the player's inventory.
 */
package mashup.gui;

import static mashup.Play.*;
import static mashup.machine.MachinePlay.*;
import static org.junit.jupiter.api.Assertions.*;

import mashup.Play;
import mashup.Progress;
import mashup.machine.MachineDef;
import mashup.machine.MachineStatus;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Area t3. A11, A12: the AWESOME sink (points, coupons; the shop's trade is client/gui/MenuScreensTest); then the refusals of both. Row z = 80. */
class SinkShopTest {
    private static final String COUPON = "satisfactory_tiers:ficsit_coupon";
    private Progress pr;

    @BeforeEach
    void fresh() {
        Play.fresh();
        pr = Play.progress();
        pr.sinkPoints = 0;
        pr.couponsPrinted = 0;
    }

    @Test
    void aPoweredSinkScoresItemsAndPrintsCoupons() {
        class_2338 b = place(MachineDef.BURNER, 5000, 80);
        class_2338 s = place(MachineDef.SINK, 5004, 80);
        // The burner, fuelled with two biomass, powers the sink over the wire; without it the sink
        // stays at NO_POWER, as the next test shows.
        wire(b, s);
        insert(b, class_2350.field_11043, "satisfactory_tiers:biomass", 2);
        assertEquals(64, insert(s, class_2350.field_11043, "satisfactory_tiers:cable", 64));
        Play.run("tick 20");
        // 64 cables at 24 points each make 1536 points within 20 ticks.
        assertEquals(64 * 24, pr.sinkPoints);
        SinkMenu m = open(s);
        // 1536 covers 500 + 625 = 1125, so two coupons are affordable and 411 points remain after
        // printing.
        assertEquals(2, m.affordable());
        assertTrue(button(SinkMenu.B_PRINT));
        assertEquals(2, count(COUPON));
        assertEquals(64 * 24 - 500 - 625, pr.sinkPoints);
        assertEquals(2, pr.couponsPrinted);
    }

    // ---- refusals ----

    @Test
    void anUnpoweredSinkKeepsItsItems() {
        class_2338 s = place(MachineDef.SINK, 5020, 80);
        insert(s, class_2350.field_11043, "satisfactory_tiers:cable", 10);
        Play.run("tick 20");
        assertEquals(MachineStatus.NO_POWER, be(s).status());
        assertEquals(0, pr.sinkPoints);
        assertEquals(10, be(s).input().method_5438(0).method_7947());
    }

    @Test
    void printingNeedsPointsForAWholeCoupon() {
        // One point short of the first coupon's 500.
        pr.sinkPoints = 499;
        open(place(MachineDef.SINK, 5030, 80));
        assertFalse(button(SinkMenu.B_PRINT));
        assertEquals(0, count(COUPON));
        assertEquals(499, pr.sinkPoints);
    }

    @Test
    void theShopRefusesWithoutEnoughCouponsOrAnOffer() {
        Play.run("give " + COUPON + " 1");
        open(place(MachineDef.SHOP, 5040, 80));
        // With one coupon held, both refused trades leave that coupon in place and give no cable.
        assertFalse(button(4), "cable costs 2 coupons");
        assertFalse(button(7));
        assertEquals(1, count(COUPON));
        assertEquals(0, count("satisfactory_tiers:cable"));
    }
}
