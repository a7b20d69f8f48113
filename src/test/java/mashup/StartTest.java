/*
 * Tests start-up and first join. Registry checks run in the shared game. The broken-sheet checks
 * instead start a second game through GameClassLoader.withResources, which replaces the given
 * resource paths, and read the message of the exception that start throws. changedSheet writes an
 * edited copy of a bundled sheet to a temporary file, so the copy can be passed in as a URL.
 */
package mashup;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

import host.mixin.GameClassLoader;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

/** A1 start-up (registration; sheets missing or breaking their rules) and A2 first join (hub box, research book). */
class StartTest {
    static class_2960 id(String path) {
        return class_2960.method_60655(MashupMod.ID, path);
    }

    static boolean payload(boolean s2c, String path) {
        var registry = s2c ? PayloadTypeRegistry.playS2C() : PayloadTypeRegistry.playC2S();
        // A payload counts as registered when the chosen direction's registry has a codec for its
        // type.
        return registry.getCodec(new class_8710.class_9154<>(id(path))) != null;
    }

    @Test
    void startRegistersBlocksItemsTypesMenusAndPayloads() {
        Play.game();
        assertTrue(class_7923.field_41175.method_10250(id("conveyor_belt")));
        assertTrue(class_7923.field_41178.method_10250(id("conveyor_belt")));
        assertSame(MashupMod.BELT_ITEM, MashupMod.BELT.method_8389());
        assertTrue(class_7923.field_41175.method_10250(id("hubframe_part")));
        assertTrue(class_7923.field_41178.method_10250(id("chainsaw")));
        assertSame(MashupMod.MACHINE_BE, class_7923.field_41181.method_10223(id("machine")));
        // The menu id is given as the failure message, so a miss names the menu.
        for (String menu : new String[] {"machine", "storage", "sink", "shop", "mam", "station", "burner"})
            assertTrue(class_7923.field_41187.method_10250(id(menu)), menu);
        assertTrue(payload(true, "hub_state"));
        assertTrue(payload(false, "hub_action"));
        assertTrue(payload(true, "power_info"));
        for (String c2s : new String[] {"power_line", "power_line_pole", "power_cut", "power_reset", "build_place"})
            assertTrue(payload(false, c2s), c2s);
    }

    @Test
    void everyItemAndBlockHasANameInTheLangFile() throws Exception {
        Play.game();
        Set<String> keys = new TreeSet<>();
        for (class_2248 b : class_7923.field_41175)
            if (class_7923.field_41175.method_10221(b).method_12836().equals(MashupMod.ID))
                keys.add("block." + MashupMod.ID + "." + class_7923.field_41175.method_10221(b).method_12832());
        for (class_1792 i : class_7923.field_41178)
            if (class_7923.field_41178.method_10221(i).method_12836().equals(MashupMod.ID)) keys.add(i.getTranslationKey());
        try (var in = new InputStreamReader(MashupMod.class.getResourceAsStream("/assets/satisfactory_tiers/lang/en_us.json"), StandardCharsets.UTF_8)) {
            assertEquals(keys, new TreeSet<>(JsonParser.parseReader(in).getAsJsonObject().keySet()));
        }
    }

    /** The message of the exception that stops a start in a fresh game whose resources differ as given. */
    static String startFailure(Map<String, URL> resources) throws Exception {
        // Starting the shared game first makes sure the loader and Mixin set-up exist before a
        // second loader is built from them.
        Play.game(); // the shared loader and Mixin are set up first
        // Loads and initialises host.Game through a loader holding the changed resources, so its
        // start runs as a separate game and the shared one is left alone.
        var start = Class.forName("host.Game", true, GameClassLoader.withResources(resources)).getMethod("start");
        // Reflection wraps the start's exception in InvocationTargetException, so the message
        // under test sits in its cause. A start that succeeds fails the test.
        return assertThrows(InvocationTargetException.class, () -> start.invoke(null)).getCause().getMessage();
    }

    /** A copy of a sheet, changed by edit, as a file URL. */
    static URL changedSheet(String name, Consumer<JsonArray> edit) throws Exception {
        JsonArray sheet;
        try (var in = new InputStreamReader(MashupMod.class.getResourceAsStream("/mashup_sheets/" + name), StandardCharsets.UTF_8)) {
            sheet = JsonParser.parseReader(in).getAsJsonArray();
        }
        edit.accept(sheet);
        Path file = Files.createTempFile("sheet", ".json");
        // The file is deleted only at JVM exit, after the start that reads it has run.
        file.toFile().deleteOnExit();
        Files.writeString(file, sheet.toString(), StandardCharsets.UTF_8);
        return file.toUri().toURL();
    }

    @Test
    void missingSheetStopsTheStartWithItsMessage() throws Exception {
        assertEquals("Нет таблицы: milestones.json",
                startFailure(Collections.singletonMap("mashup_sheets/milestones.json", null)));
    }

    @Test
    void sheetsBreakingTheirRulesStopTheStart() throws Exception {
        // A one-element array lets the lambda hand back the edited recipe's id for the expected
        // message.
        String[] first = new String[1];
        URL recipes = changedSheet("recipes.json", a -> {
            JsonObject r = a.get(0).getAsJsonObject();
            first[0] = r.get("id").getAsString();
            JsonArray in = r.getAsJsonArray("inputs");
            // Adding the first input twice more breaks the one-or-two rule whatever count the
            // recipe had: one input becomes three, two become four.
            in.add(in.get(0));
            in.add(in.get(0));
        });
        assertEquals("Рецепт " + first[0] + ": нужно один или два входа и один выход",
                startFailure(Map.of("mashup_sheets/recipes.json", recipes)));
        // The first building gets an id that has no priced unlock, and that id must appear in the
        // message.
        URL buildings = changedSheet("buildings.json", a -> a.get(0).getAsJsonObject().addProperty("id", "satisfactory_tiers:nothing"));
        assertEquals("Постройка satisfactory_tiers:nothing: нет разблокировки со стоимостью в unlocks.json",
                startFailure(Map.of("mashup_sheets/buildings.json", buildings)));
    }

    /**
     * Counts a mod item, named by its path, in the player's inventory.
     */
    static int held(class_3222 p, String name) {
        class_1661 inv = p.method_31548();
        return inv.method_18861(class_7923.field_41178.method_10223(id(name)));
    }

    @Test
    void firstJoinGivesTheHubBoxAndTheResearchBookOncePerPlayer() {
        // A random id gives a player the shared progress has never seen, so this join really is a
        // first join.
        UUID uuid = UUID.randomUUID();
        class_3222 first = Play.game().join(uuid, "Second");
        assertEquals(List.of(1, 1), List.of(held(first, "hub"), held(first, "research_book")));
        // A second join with the same id gets neither gift, because progress records both.
        class_3222 again = Play.game().join(uuid, "Second");
        assertEquals(List.of(0, 0), List.of(held(again, "hub"), held(again, "research_book")));
        assertTrue(Play.progress().boxGiven.contains(uuid) && Play.progress().bookGiven.contains(uuid));
    }
}
