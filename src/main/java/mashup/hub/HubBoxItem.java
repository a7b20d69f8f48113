/*
 * Item that can never be placed by using it on a block. It only sends a server player a message
 * pointing to the build menu and always returns field_5814.
 */
package mashup.hub;

import mashup.Tr;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_3222;

/** Коробка — встаёт только из меню стройки: этот предмет размещаться не должен. */
public class HubBoxItem extends class_1792 {
    public HubBoxItem(class_1792.class_1793 s) { super(s); }

    @Override public class_1269 method_7884(class_1838 ctx) {
        if (ctx.method_8036() instanceof class_3222 p)
            p.method_7353(Tr.t("ХАБ ставится только из меню стройки (клавиша B, раздел «Особое»)."), true);
        return class_1269.field_5814;
    }
}
