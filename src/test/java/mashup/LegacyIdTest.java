package mashup;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * LegacyIdMixin as the host applies it: an id of an older save (namespace mashup) resolves to the
 * mod's entry. (Not in mashup.mixin: Mixin refuses to load any other class of a mixin package.)
 */
class LegacyIdTest {
    @Test
    void legacyIdResolvesToTheSatisfactoryTiersEntry() {
        Play.game();
        class_1792 plate = class_7923.field_41178.method_10223(class_2960.method_60655("satisfactory_tiers", "iron_plate"));
        class_2960 legacy = class_2960.method_60655("mashup", "iron_plate");
        assertSame(plate, class_7923.field_41178.method_10223(legacy));
        assertTrue(class_7923.field_41178.method_10250(legacy));
        assertSame(plate, class_7923.items().method_55841(legacy).orElseThrow().comp_349());
    }
}
