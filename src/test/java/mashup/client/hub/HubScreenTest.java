/*
 * Opens the HUB screen from a freshly placed HUB's terminal and clicks through choosing,
 * delivering and clearing milestones. It checks the progress record on the server along with the
 * screen's texts and pixels. hubAt seeds the player's done milestones, places the HUB, uses its
 * terminal from above and ticks so the screen opens. It then clears messages so each test sees
 * only what its own clicks produce. Milestone state is read from Progress by the player's UUID,
 * and active() turns "no choice" into an empty string.
 */
package mashup.client.hub;

import static mashup.Play.*;
import static mashup.client.ClientPlay.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.List;

import host.Frame;
import mashup.Play;
import mashup.build.BuildPayloads;
import mashup.hub.HubPlay;
import net.minecraft.class_2338;
import org.junit.jupiter.api.Test;

/**
 * A11: the HUB screen (560x330 drawn at 40,15, scale 1 in the 640x360 window) opened from the HUB
 * terminal, as the player clicks it. Row z = 600, plots 40 apart.
 */
class HubScreenTest {
    /** A fresh player (with only the milestones done given), a HUB at plot n and its screen open from the terminal. */
    private static class_2338 hubAt(int n, String... done) {
        class_2338 c = plot(-5000, 600, n, 6.5);
        // Done milestones are added before the screen opens, so the tiles it draws already reflect
        // them.
        Play.progress().doneOf(Play.player().method_5667()).addAll(List.of(done));
        give("hub", 1);
        HubPlay.placeHub(c);
        HubPlay.useFromAbove(HubPlay.terminal(c));
        Play.run("tick");
        assertInstanceOf(HubScreen.class, screen());
        Play.player().messages.clear();
        return c;
    }

    private static String active() {
        // An empty string stands for no active milestone, so tests compare with assertEquals
        // instead of checking for null.
        return Play.progress().active.getOrDefault(Play.player().method_5667(), "");
    }

    @Test
    void aMilestoneIsChosenDeliveredAndTheScreenClosed() {
        hubAt(0);
        assertTrue(shows("Плавильня") && shows("Выбрать этап"), texts().toString());
        click(320, 327);          // Выбрать этап
        assertEquals("t0_u2", active());
        assertTrue(shows("Сдать ресурсы"), texts().toString());
        BufferedImage shot = Frame.renderScreen(mc()).getImage();
        // The scan covers a strip 160 units wide and 8 high in GUI coordinates, scaled to
        // screenshot pixels. It counts exact RGB matches with alpha masked off, and a single match
        // is enough.
        int orange = 0;           // the milestone's name, centred at (320, 39) over the body
        for (int x = 240 * Frame.GUI_SCALE; x < 400 * Frame.GUI_SCALE; x++)
            for (int y = 39 * Frame.GUI_SCALE; y < 47 * Frame.GUI_SCALE; y++)
                if ((shot.getRGB(x, y) & 0xFFFFFF) == 0xE9953F) orange++;
        assertTrue(orange > 0, "the active milestone's name is drawn over the body");
        give("iron_rod", 10);
        give("iron_plate", 10);
        // Ten rods and ten plates cover t0_u2, so delivering completes it and takes every plate.
        click(275, 327);          // Сдать ресурсы
        assertTrue(Play.progress().doneOf(Play.player().method_5667()).contains("t0_u2"));
        assertEquals(0, count("iron_plate"));
        Play.run("tick");
        assertTrue(shows("Нет активного этапа"), texts().toString());
        // At x 590 the click falls just inside the frame's right edge at 40 + 560 = 600.
        click(590, 24);           // x
        assertNull(screen());
    }

    // ---- rules ----

    @Test
    void chainedMilestonesAndLockedTiersSendNothing() {
        hubAt(1);
        click(163, 87);           // the second tile: Улучшение ХАБа 5, after Улучшение ХАБа 2
        assertTrue(shows("Сначала предыдущий этап"), texts().toString());
        click(320, 327);
        click(364, 46);           // tier 2, locked until tier 1 is done
        assertTrue(shows("Тир закрыт"), texts().toString());
        click(320, 327);
        // Neither refused click changes the active milestone or produces a message.
        assertEquals("", active());
        assertTrue(Play.player().messages.isEmpty(), Play.player().messages.toString());
    }

    @Test
    void whileTheFreighterIsAwayTheScreenCountsDownAndDeliveryIsRefused() {
        class_2338 c = hubAt(3, "t0_u2", "t0_u5", "t0_u6");
        // Creative mode lets the first delivery hand over everything without items, which sends
        // the freighter away.
        Play.run("gamemode creative");
        try {
            click(320, 327);      // Выбрать этап: Тир 1 base
            click(275, 327);      // creative delivers all: the freighter leaves for 120 s
            click(97, 24);        // the select tab
            click(163, 87);       // the second tile: logistics
            click(320, 327);
            Play.run("tick");
            assertTrue(shows("Грузовой корабль вернётся через "), texts().toString());
            click(275, 327);
            // Delivering during the countdown is answered only with this action-bar text and
            // leaves t1_logistics undone.
            assertEquals("[action bar] Грузовой корабль ещё не вернулся: осталось 120 с.", Play.lastMessage());
            assertFalse(Play.progress().doneOf(Play.player().method_5667()).contains("t1_logistics"));
        } finally {
            send(new BuildPayloads.Remove(HubPlay.terminal(c)));   // the player's last hub: later deliveries don't wait
        }
    }

    @Test
    void deliverIsSentWithNothingToGiveAndClearDropsTheChoice() {
        hubAt(2);
        click(320, 327);
        click(275, 327);          // drawn disabled (nothing to give), still sent
        // Sending a delivery with nothing to give keeps t0_u2 active and records nothing as
        // delivered.
        assertEquals("t0_u2", active());
        assertTrue(Play.progress().deliveredOf(Play.player().method_5667()).isEmpty());
        click(405, 327);          // Снять выбор
        assertEquals("", active());
        Play.run("tick");
        assertTrue(shows("Нет активного этапа"), texts().toString());
    }
}
