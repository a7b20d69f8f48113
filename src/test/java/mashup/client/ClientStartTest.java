package mashup.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Client;
import host.Frame;
import mashup.MashupMod;
import mashup.Play;
import mashup.Sheets;
import mashup.client.build.BuildMenuScreen;
import mashup.client.build.BuildMode;
import mashup.client.gui.MachineScreen;
import mashup.gui.MachineMenu;
import mashup.gui.MamMenu;
import mashup.gui.ShopMenu;
import mashup.gui.SinkMenu;
import mashup.gui.StorageMenu;
import mashup.machine.MachineBlockEntity;
import mashup.power.BurnerMenu;
import mashup.station.StationMenu;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2338;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3917;
import net.minecraft.class_3929;
import net.minecraft.class_5616;

/** The client start (issue "Client start"): the mod's client entrypoint, menus opened on the client, key input. Area x -6000, z 6000. */
class ClientStartTest {
    private static class_310 client() {
        Play.game();
        class_310 mc = Client.client();
        if (mc.field_1755 != null) Play.run("close");
        return mc;
    }

    @Test
    void clientEntrypointRegistersScreensRenderersAndKeys() {
        client();
        for (class_3917<?> type : List.of(MachineMenu.TYPE, StorageMenu.TYPE, SinkMenu.TYPE, ShopMenu.TYPE, MamMenu.TYPE,
                StationMenu.TYPE, BurnerMenu.TYPE))
            assertNotNull(class_3929.getProvider(type), "no screen for " + type);
        assertTrue(class_5616.getFactories().keySet().containsAll(List.of(MashupMod.BELT_BE, MashupMod.LIFT_BE, MashupMod.MACHINE_BE)));
        assertEquals(List.of("key.satisfactory_tiers.build_menu", "key.satisfactory_tiers.build_lock",
                        "key.satisfactory_tiers.build_foundation_mode", "key.satisfactory_tiers.build_cancel",
                        "key.satisfactory_tiers.dismantle", "key.satisfactory_tiers.dismantle_hud"),
                KeyBindingHelper.registered().stream().map(class_304::getTranslationKey).toList());
    }

    @Test
    void serverMenuOpensItsScreenAndAButtonReachesTheServerMenu() {
        class_310 mc = client();
        Play.reset();
        Play.unlockAll();
        Play.run("gamemode creative", "tp -5999.5 64 6000.5", "give satisfactory_tiers:smelter", "select 0",
                "look -5999.5 64 6003.5", "use", "look -5999.5 64.5 6003.5", "use");
        MachineScreen screen = assertInstanceOf(MachineScreen.class, mc.field_1755);
        MachineMenu server = assertInstanceOf(MachineMenu.class, Play.player().currentScreenHandler);
        assertEquals(server.field_7763, mc.field_1724.currentScreenHandler.field_7763);
        assertNotSame(server, mc.field_1724.currentScreenHandler);
        Play.run("tick");
        // the first recipe tile of the select view: panel at (87, 58), tile 0 at (+7, +26+16)
        Play.run("click 126 120");
        MachineBlockEntity be = (MachineBlockEntity) Play.game().overworld.method_8321(new class_2338(-6000, 64, 6003));
        assertEquals(Sheets.recipesFor("smelter").get(0).index(), be.recipeIndex());
        Play.run("tick");
        assertEquals(be.recipeIndex(), ((MachineMenu) mc.field_1724.currentScreenHandler).prop(4));
        Play.run("close");
        assertNull(mc.field_1755);
        assertNull(Play.player().currentScreenHandler);
        assertNotNull(screen);
    }

    @Test
    void buildMenuKeyOpensTheMenuWithItsCategories() {
        class_310 mc = client();
        Play.reset();
        BuildMode.unlocked.clear();
        Play.run("key key.satisfactory_tiers.build_menu", "tick");
        assertInstanceOf(BuildMenuScreen.class, mc.field_1755);
        List<String> texts = Frame.screenTexts(mc);
        assertTrue(texts.containsAll(List.of("Строитель", "Особое", "Производство", "Энергия")), texts.toString());
        assertFalse(BuildMode.unlocked.isEmpty(), "the server's unlocked list reached the client");
        Play.run("close");
    }
}
