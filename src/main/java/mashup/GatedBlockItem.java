/*
 * Block item whose placement is refused on the server until the placing player has the unlock id
 * given at construction; otherwise placement works as in the parent class.
 */
package mashup;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Блок-предмет, который не ставится, пока игрок не получил нужное открытие в ХАБе.
 */
public class GatedBlockItem extends class_1747 {
    private final String unlockId;

    public GatedBlockItem(class_2248 block, class_1792.class_1793 settings, String unlockId) {
        super(block, settings);
        this.unlockId = unlockId;
    }

    @Override
    public class_1269 method_7712(class_1750 context) {
        // The check applies only when world and player are the server types; any other context
        // goes straight to the parent.
        if (context.method_8045() instanceof class_3218 world
                && context.method_8036() instanceof class_3222 player
                && !Progress.get(world).hasUnlock(player.method_5667(), unlockId)) {
            player.method_7353(Tr.t("Сначала откройте в ХАБе."), true);
            return class_1269.field_5814;
        }
        return super.method_7712(context);
    }
}
