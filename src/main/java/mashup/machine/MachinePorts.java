package mashup.machine;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

/**
 * Порты станков: по части станка и стороне находят хранилище контроллера,
 * если в этой клетке объявлен порт.
 */
public final class MachinePorts {
    private MachinePorts() {}

    /**
     * Хранилище порта на стороне side части part: перебираются все повороты
     * станка и порты из раскладки; берётся первый, у которого на вычисленном
     * месте стоит собранный контроллер с тем же поворотом. null, если нет.
     */
    public static Storage<ItemVariant> find(class_1937 world, class_2338 part, MachineDef def,
                                             class_2350 side) {
        Footprint fp = def.footprint();
        for (class_2350 rot : class_2350.class_2353.field_11062) {
            for (Footprint.Port port : fp.ports) {
                if (port.side(rot) != side) continue;
                // The port offset runs from the controller to the port cell, so subtracting the
                // rotated offset yields the controller position.
                class_2338 ctrl = part.method_10059(Footprint.rotate(port.dx(), port.dy(), port.dz(), rot));
                class_2680 s = world.method_8320(ctrl);
                if (!s.method_27852(def.controller) || !s.method_11654(MachineControllerBlock.FORMED)) continue;
                // The facing must equal the rotation tried. A port that matches under another
                // rotation belongs to no machine here.
                if (s.method_11654(MachineControllerBlock.FACING) != rot) continue;
                if (!(world.method_8321(ctrl) instanceof MachineBlockEntity mbe)) continue;
                // Output ports expose the output storage; all other ports expose the input
                // storage.
                return port.output() ? mbe.outputStorage() : mbe.inputStorage();
            }
        }
        return null;
    }

    /**
     * Есть ли на стороне side части part выходной порт какого-либо
     * собранного станка.
     */
    public static boolean isOutput(class_1937 world, class_2338 part, class_2350 side) {
        for (MachineDef def : MachineDef.ALL) {
            // Definitions not yet registered have no controller to match.
            if (def.controller == null) continue;
            Footprint fp = def.footprint();
            for (class_2350 rot : class_2350.class_2353.field_11062) {
                for (Footprint.Port port : fp.ports) {
                    if (!port.output() || port.side(rot) != side) continue;
                    class_2338 ctrl = part.method_10059(Footprint.rotate(port.dx(), port.dy(), port.dz(), rot));
                    class_2680 s = world.method_8320(ctrl);
                    if (!s.method_27852(def.controller)) continue;
                    if (!s.method_11654(MachineControllerBlock.FORMED)) continue;
                    if (s.method_11654(MachineControllerBlock.FACING) != rot) continue;
                    // Unlike find, this does not require a MachineBlockEntity at the controller.
                    return true;
                }
            }
        }
        return false;
    }
}
