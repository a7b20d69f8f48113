package mashup.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import mashup.MashupMod;
import mashup.Play;
import mashup.gui.MachineMenu;
import mashup.gui.MamMenu;
import mashup.gui.ShopMenu;
import mashup.gui.SinkMenu;
import mashup.gui.StorageMenu;
import mashup.power.BurnerMenu;
import mashup.station.StationMenu;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3917;
import net.minecraft.class_3929;
import net.minecraft.class_5616;

/** A0: the mod's client entrypoint registers the menus' screens, the block entity renderers and the keys. */
class ClientStartTest {

    @Test
    void clientEntrypointRegistersScreensRenderersAndKeys() {
        Play.game();
        for (class_3917<?> type : List.of(MachineMenu.TYPE, StorageMenu.TYPE, SinkMenu.TYPE, ShopMenu.TYPE, MamMenu.TYPE,
                StationMenu.TYPE, BurnerMenu.TYPE))
            assertNotNull(class_3929.getProvider(type), "no screen for " + type);
        assertTrue(class_5616.getFactories().keySet().containsAll(List.of(MashupMod.BELT_BE, MashupMod.LIFT_BE, MashupMod.MACHINE_BE)));
        assertEquals(List.of("key.satisfactory_tiers.build_menu", "key.satisfactory_tiers.build_lock",
                        "key.satisfactory_tiers.build_foundation_mode", "key.satisfactory_tiers.build_cancel",
                        "key.satisfactory_tiers.dismantle", "key.satisfactory_tiers.dismantle_hud"),
                KeyBindingHelper.registered().stream().map(class_304::getTranslationKey).toList());
    }
}
