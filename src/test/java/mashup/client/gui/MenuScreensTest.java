/*
 * Drives the storage, sink, shop and MAM screens through simulated clicks at window coordinates,
 * and checks both the screen's texts and the server-side state those clicks change. Each test
 * first opens a freshly placed machine through openAt, which resets the player, runs the setup
 * commands, places the machine, opens it and ticks once so synced values reach the screen. Clicks
 * take effect on the server at once, while screen texts are read only after another tick. So
 * assertions on counts come before the tick and assertions on shows come after it.
 */
package mashup.client.gui;

import static mashup.Play.*;
import static mashup.client.ClientPlay.*;
import static mashup.machine.MachinePlay.*;
import static org.junit.jupiter.api.Assertions.*;

import mashup.Play;
import mashup.Progress;
import mashup.machine.MachineDef;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import org.junit.jupiter.api.Test;

/**
 * A6-A9: the storage (176x178 at 232,91), sink (300x190 at 170,85), shop (284x150 at 178,105) and
 * MAM (460x260 at 90,50) screens as the player clicks them. Row z = 300, plots 10 apart.
 */
class MenuScreensTest {
    private static final String COUPON = MOD + "ficsit_coupon";

    /** A fresh player (every milestone done) with the screen of a new machine open at plot n. */
    private static class_2338 openAt(MachineDef def, int n, String... commands) {
        // Resetting first keeps progress and inventory from an earlier test from leaking in; the
        // setup commands run after the reset so their items survive it.
        fresh();
        Play.run(commands);
        // Plot n sits at x = -5000 + 10n on row z = 300, so plot 3 lands at x = -4970 and no two
        // tests share a block.
        class_2338 c = place(def, -5000 + 10 * n, 300);
        open(c);
        // One tick lets the opened screen receive its first synced values before a test reads
        // texts().
        Play.run("tick");
        return c;
    }

    /**
     * Holds or releases shift on the client window; while it is held, clicks act as shift-clicks,
     * so every test that presses it must release it again.
     */
    private static void shift(boolean down) {
        mc().method_22683().setKeyDown(340, down);
    }

    @Test
    void storageSlotsTakeAndGiveByShiftClick() {
        class_2338 c = openAt(MachineDef.STORAGE, 0, "give " + MOD + "iron_plate 64", "give " + MOD + "iron_rod 10");
        assertInstanceOf(StorageScreen.class, screen());
        assertTrue(shows("Занято: 0 / 24"), texts().toString());
        shift(true);
        click(248, 255);          // the hotbar's first slot: the plates into the storage
        click(266, 255);          // the second: the rods
        // The 64 plates fill slot 0 of the buffer; the tick below is needed before the
        // occupied-count line changes to 2 of 24.
        assertEquals(64, be(c).buffer().method_5438(0).method_7947());
        Play.run("tick");
        assertTrue(shows("Занято: 2 / 24"), texts().toString());
        click(256, 123);          // the storage's first slot: back into the inventory
        shift(false);
        assertEquals(64, count(MOD + "iron_plate"));
        assertTrue(be(c).buffer().method_5438(0).method_7960());
    }

    @Test
    void theSinkScreenPrintsCouponsAndPauses() {
        Progress pr = Play.progress();
        pr.couponsPrinted = 0;
        // 1200 points buy the 500 coupon and the 625 coupon and leave 75, which is why the screen
        // must offer 2 before printing and read 75 points after.
        pr.sinkPoints = 1200;     // coupons cost 500, then 625
        class_2338 c = openAt(MachineDef.SINK, 1);
        assertInstanceOf(SinkScreen.class, screen());
        assertTrue(shows("Очков: 1200") && texts().contains("2"), texts().toString());
        click(396, 241);          // Напечатать купоны
        click(396, 261);          // Пауза
        assertEquals(2, count(COUPON));
        // The pause takes effect on the server at once; the label changes to Включить only after
        // the next tick.
        assertTrue(be(c).standby());
        Play.run("tick");
        assertTrue(shows("Напечатано: 2") && shows("Очков: 75") && shows("Включить"), texts().toString());
    }

    @Test
    void theShopTradesACouponForTheTileClicked() {
        openAt(MachineDef.SHOP, 2, "give " + COUPON + " 3");
        assertInstanceOf(ShopScreen.class, screen());
        assertTrue(shows("Купонов: 3"), texts().toString());
        click(218, 166);          // the first tile: 200 iron plates for 1 coupon
        assertEquals(200, count(MOD + "iron_plate"));
        assertEquals(2, count(COUPON));
        Play.run("tick");
        // The plate's display name is taken from the item itself, so the tooltip check does not
        // rest on a hard-coded translation.
        String plate = new class_1799(item(MOD + "iron_plate")).method_7964().getString();
        assertTrue(shows("Купонов: 2") && texts().contains(plate), texts().toString());   // the hovered tile's tooltip
    }

    @Test
    void theMamStartsTheResearchOnTheCard() {
        openAt(MachineDef.MAM, 3, "give " + MOD + "biomass 50");
        assertInstanceOf(MamScreen.class, screen());
        assertTrue(shows("Биомасса") && shows("Можно изучить"), texts().toString());
        click(480, 285);          // Исследовать
        // Research is keyed by the player's UUID; starting it consumes all 50 biomass, and after
        // one tick the screen reports 30 s left.
        assertEquals("organic_biomass", Play.progress().researching.get(Play.player().method_5667()));
        assertEquals(0, count(MOD + "biomass"));
        Play.run("tick");
        assertTrue(shows("Идёт исследование") && shows("Осталось 30 с"), texts().toString());
    }

    // ---- rules ----

    @Test
    void sinkCountersAbove16BitsArriveWhole() {
        Progress pr = Play.progress();
        pr.couponsPrinted = 0;
        // One million exceeds 65,535, so a counter cut to 16 bits would reach the screen as a
        // different number.
        pr.sinkPoints = 1_000_000;
        openAt(MachineDef.SINK, 4);
        assertTrue(shows("Очков: 1000000"), texts().toString());
    }

    @Test
    void theMamButtonSendsNothingTheCardDoesNotAllow() {
        openAt(MachineDef.MAM, 5);
        Play.player().messages.clear();
        click(316, 116);          // the second node: Биотопливо, after Биомасса
        assertTrue(shows("Биотопливо") && shows("Сначала предыдущие"), texts().toString());
        click(480, 285);
        click(150, 104);          // the second tree: Материалы, whose first node needs 50 concrete
        assertTrue(shows("Бетон") && shows("Можно изучить"), texts().toString());
        // The player holds no concrete, so this press must also leave no research running and no
        // message.
        click(480, 285);
        assertFalse(Play.progress().researching.containsKey(Play.player().method_5667()));
        assertEquals("", Play.lastMessage(), "nothing reached the server");
    }
}
