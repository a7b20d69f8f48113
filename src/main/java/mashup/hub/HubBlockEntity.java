/*
 * Block entity of the hub terminal. It keeps an ordered list of member controller positions and
 * saves it as a long array under the "members" key.
 */
package mashup.hub;

import java.util.ArrayList;
import java.util.List;

import mashup.MashupMod;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/** Блок-сущность терминала Hub: хранит позиции машин своей группы. */
public class HubBlockEntity extends class_2586 {
    /** Контроллеры машин, входящих в группу Hub. */
    private final List<class_2338> members = new ArrayList<>();

    public HubBlockEntity(class_2338 pos, class_2680 state) {
        super(MashupMod.HUB_BE, pos, state);
    }

    /**
     * Returns the live list. HubGroup.join appends to it directly, and its callers then call
     * method_5431.
     */
    public List<class_2338> members() { return members; }

    @Override protected void method_11007(class_2487 nbt, class_7225.class_7874 lookup) {
        super.method_11007(nbt, lookup);
        long[] m = new long[members.size()];
        // Each position is packed into one long and unpacked again with method_10092 when loaded.
        for (int i = 0; i < m.length; i++) m[i] = members.get(i).method_10063();
        nbt.method_10564("members", m);
    }

    @Override protected void method_11014(class_2487 nbt, class_7225.class_7874 lookup) {
        super.method_11014(nbt, lookup);
        // Clears first, so reloading replaces the list instead of appending duplicates.
        members.clear();
        for (long l : nbt.method_10565("members")) members.add(class_2338.method_10092(l));
    }
}
