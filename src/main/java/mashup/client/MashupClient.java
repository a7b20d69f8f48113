/*
 * Client setup: starts the hub, build, scanner and power client parts, and registers renderers for
 * the belt, lift and machine block entities and screens for each menu type. It then collects the
 * model id of every footprint piece of every machine definition and hands the list to the model
 * loader. Those models are not reached through any block, and MachineRenderer later fetches them
 * by the same ids.
 */
package mashup.client;

import java.util.ArrayList;
import java.util.List;

import mashup.MashupMod;
import mashup.client.build.BuildClient;
import mashup.client.gui.MachineScreen;
import mashup.client.gui.MamScreen;
import mashup.client.gui.ShopScreen;
import mashup.client.gui.SinkScreen;
import mashup.client.gui.StorageScreen;
import mashup.client.hub.HubClient;
import mashup.client.power.BurnerScreen;
import mashup.client.power.PowerClient;
import mashup.client.station.StationScreen;
import mashup.gui.MachineMenu;
import mashup.gui.MamMenu;
import mashup.gui.ShopMenu;
import mashup.gui.SinkMenu;
import mashup.gui.StorageMenu;
import mashup.machine.MachineDef;
import mashup.power.BurnerMenu;
import mashup.station.StationMenu;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.minecraft.class_2960;
import net.minecraft.class_3929;
import net.minecraft.class_5616;

/** Клиент: рендереры блоков, экраны меню, сканер и загрузка моделей деталей аппаратов. */
public class MashupClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        HubClient.init();
        BuildClient.init();
        class_5616.method_32144(MashupMod.BELT_BE, BeltRenderer::new);
        class_5616.method_32144(MashupMod.LIFT_BE, LiftRenderer::new);
        class_5616.method_32144(MashupMod.MACHINE_BE, MachineRenderer::new);
        class_3929.method_17542(MachineMenu.TYPE, MachineScreen::new);
        class_3929.method_17542(StorageMenu.TYPE, StorageScreen::new);
        class_3929.method_17542(SinkMenu.TYPE, SinkScreen::new);
        class_3929.method_17542(ShopMenu.TYPE, ShopScreen::new);
        class_3929.method_17542(MamMenu.TYPE, MamScreen::new);
        ScannerClient.init();                                // сканер объектов: HUD-компас + писк
        class_3929.method_17542(StationMenu.TYPE, StationScreen::new);
        class_3929.method_17542(BurnerMenu.TYPE, BurnerScreen::new);
        PowerClient.init();
        // модели деталей аппаратов не привязаны к блокам — регистрируем их для загрузки явно
        List<class_2960> ids = new ArrayList<>();
        // MachineDef.ALL must already be filled when this runs. The ids are built with the same
        // conversion MachineRenderer uses for its lookup, so both sides name the same model.
        for (MachineDef d : MachineDef.ALL) d.footprint().pieces.forEach(p -> ids.add(class_2960.method_60654(p.model())));
        // The lambda captures the finished list and adds it whenever the model loader runs, not
        // just once here.
        ModelLoadingPlugin.register(ctx -> ctx.addModels(ids));
    }
}
