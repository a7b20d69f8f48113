/*
 * Item that keeps a scan-target index in the stack's custom data under "scanMode". Each use
 * advances the index cyclically, and the tooltip shows the current target. TARGETS and NAMES are
 * parallel arrays indexed by that mode.
 */
package mashup;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

// Сканер залежей: ПКМ переключает цель (железо → медь → известняк).
public class ObjectScannerItem extends class_1792 {
    public ObjectScannerItem(class_1792.class_1793 s) { super(s.method_7889(1)); }

    // цели цикла и их названия
    public static final String[] TARGETS = {"iron", "copper", "limestone"};
    public static final String[] NAMES = {"Залежь железа", "Залежь меди", "Залежь известняка"};

    /**
     * Missing data reads as 0; floorMod folds any stored value into 0–2, e.g. -1 becomes 2 and 5
     * becomes 2.
     */
    public static int mode(class_1799 st) {
        class_9279 c = st.method_57824(class_9334.field_49628);
        int m = c == null ? 0 : c.method_57461().method_10550("scanMode");
        return Math.floorMod(m, TARGETS.length);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // ПКМ — следующая цель по циклу
        class_1799 st = user.method_5998(hand);
        // Wraps from 2 back to 0.
        int next = (mode(st) + 1) % TARGETS.length;
        class_9279.method_57452(class_9334.field_49628, st, n -> n.method_10569("scanMode", next));
        // The mode is written on both sides, but the message is sent only when field_9236 is true.
        if (world.field_9236)
            user.method_7353(Tr.t("Сканер: ищем «%s».", Tr.t(NAMES[next])), true);
        return class_1271.method_29237(st, world.field_9236);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltip, class_1836 type) {
        // Reads the same folded mode, so an out-of-range stored value still shows a valid name.
        tooltip.add(Tr.t("Ищет: %s", Tr.t(NAMES[mode(stack)])).method_27692(class_124.field_1065));
        tooltip.add(Tr.t("ПКМ - сменить цель. Держите в руке: пищит чаще, чем ближе цель.")
                .method_27692(class_124.field_1080));
    }
}
