package mashup.gui;

import static mashup.Play.*;
import static mashup.machine.MachinePlay.*;
import static org.junit.jupiter.api.Assertions.*;

import mashup.Play;
import mashup.machine.MachineDef;
import net.minecraft.class_2338;
import org.junit.jupiter.api.Test;

/** Area t3. A8: the storage container's screen. Row z = 60. */
class StorageMenuTest {
    @Test
    void shiftClickMovesItemsIntoAndOutOfTheStorage() {
        Play.fresh();
        class_2338 c = place(MachineDef.STORAGE, 5000, 60);
        Play.run("give satisfactory_tiers:iron_plate 64", "give satisfactory_tiers:iron_rod 10");
        StorageMenu m = open(c);
        shiftClick(slotOf("satisfactory_tiers:iron_plate"));
        shiftClick(slotOf("satisfactory_tiers:iron_rod"));
        assertEquals(2, m.used());
        assertEquals(64, be(c).buffer().method_5438(0).method_7947());
        shiftClick(1);
        assertEquals(10, count("satisfactory_tiers:iron_rod"));
        assertEquals(1, m.used());
    }
}
