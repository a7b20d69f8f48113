package mashup.machine;

import net.minecraft.class_1937;
import net.minecraft.class_2338;

/**
 * Проверка питания машины.
 */
public final class Power {

    private Power() {}

    /**
     * Запитана ли машина. Если в позиции нет блок-сущности машины,
     * питание считается доступным.
     */
    public static boolean available(class_1937 world, class_2338 pos) {
        // Reports power available whenever the position holds no machine block entity.
        return !(world.method_8321(pos) instanceof MachineBlockEntity machine) || machine.hasPower();
    }
}
