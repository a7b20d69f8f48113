/*
 * Tests for the construction menu, which the B key binding opens. They check that clicking a tile
 * picks a building and then drops it, that the menu remembers the chosen category, and that an
 * empty category or a search with no results shows a message instead of tiles. They also check
 * when B closes the menu and when it types into the search field instead. Every test drives the
 * real screen with clicks at fixed coordinates through Drive.select or Play.run.
 */
package mashup.client.build;

import static mashup.Play.*;
import static mashup.client.build.Drive.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Frame;
import mashup.Play;

/** A1: the construction menu opened with B; a tile click picks or drops the building. Plots 0-2. */
class BuildMenuTest {

    @Test
    void bOpensTheMenuAndATileClickPicksThenDropsTheBuilding() {
        plot(0);
        select(PRODUCTION, "smelter");
        // Drive.select ends with a tile click, and that click alone has closed the screen.
        assertNull(mc().field_1755, "the click closes the menu");
        assertEquals(MOD + "smelter", BuildMode.selected);
        assertEquals("[action bar] Стройка: Плавильня. ПКМ - поставить, Esc - выход.", clientSaid());

        Play.run("key key.satisfactory_tiers.build_menu", "tick");
        List<String> texts = Frame.screenTexts(mc());
        // the reopened menu remembers the category; its info panel shows the tile under the cursor (the miner)
        assertTrue(texts.containsAll(List.of("1. Добыча", "Мощность: 5 МВт", "Стоимость", "Выключить стройку")), texts.toString());
        // The search again finds the building that is already picked. Clicking its tile a second
        // time drops the selection, which turns build mode off.
        Play.run("keypress 32", "type smelter", "click 139 105");
        assertNull(BuildMode.selected);
        assertEquals("[action bar] Режим стройки выключен.", clientSaid());
    }

    // ---- the rules the menu rests on ----

    @Test
    void anEmptyCategoryAndAFruitlessSearchSayWhy() {
        plot(1);
        // With the rail scrolled as in Drive.select, y 172 gives 34 + c * 58 - 172 + 20 = 172, so
        // c = 5. Drive defines no constant for category 5.
        Play.run("key key.satisfactory_tiers.build_menu", "tick", "click 50 40", "scroll -8", "click 50 172"); // Транспорт: no buildings
        assertTrue(Frame.screenTexts(mc()).contains("Пусто (постройки открываются в ХАБе)"));
        Play.run("click 50 40", "keypress 32", "type zzz");
        assertTrue(Frame.screenTexts(mc()).contains("Ничего не найдено"));
        // The same tile position that picks a building elsewhere hits nothing here, because the
        // search left the grid empty.
        Play.run("click 139 105");
        assertNull(BuildMode.selected, "no tile under the click");
        Play.run("close");
    }

    @Test
    void bClosesTheMenuUnlessTheSearchFieldHasFocus() {
        plot(2);
        // The second B press arrives while the search field has focus, so it goes into the field
        // as typing and the menu stays open.
        Play.run("key key.satisfactory_tiers.build_menu", "tick", "keypress 32", "key key.satisfactory_tiers.build_menu");
        assertInstanceOf(BuildMenuScreen.class, mc().field_1755, "B goes to the focused search field");
        // Without the search key press in between, the second B press closes the menu.
        Play.run("close", "key key.satisfactory_tiers.build_menu", "tick", "key key.satisfactory_tiers.build_menu");
        assertNull(mc().field_1755);
    }
}
