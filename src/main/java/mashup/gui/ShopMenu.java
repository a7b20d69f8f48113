/*
 * Sells offers for coupons. A button click names an offer by index, and the server checks that the
 * player holds enough coupons, removes them slot by slot and hands over the reward. The menu has
 * no slots and stays usable only at a formed shop controller within 24 blocks.
 */
package mashup.gui;

import mashup.machine.MachineControllerBlock;
import mashup.machine.MachineDef;
import mashup.machine.Sinks;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_7923;

/** Coupon shop: spend coupons from the player's inventory on the offers in {@link Sinks#OFFERS}. */
public class ShopMenu extends class_1703 {
    public static final class_3917<ShopMenu> TYPE =
            new ExtendedScreenHandlerType<>((id, inv, pos) -> new ShopMenu(id, inv, pos), class_2338.field_48404);

    private final class_2338 pos;

    public ShopMenu(int id, class_1661 inv, class_2338 pos) {
        super(TYPE, id);
        this.pos = pos;
    }

    public static class_1792 coupon() {
        return class_7923.field_41178.method_10223(class_2960.method_60654("satisfactory_tiers:ficsit_coupon"));
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Clicks count only on the server, and the id must be an index into Sinks.OFFERS.
        if (player.method_37908().field_9236 || !(player instanceof class_3222 sp)) return false;
        if (id < 0 || id >= Sinks.OFFERS.size()) return false;
        Sinks.Offer o = Sinks.OFFERS.get(id);
        if (sp.method_31548().method_18861(coupon()) < o.cost()) return false;

        // take coupons, deliver the reward (stack-size aware)
        int need = o.cost();
        // Removes coupons from successive inventory slots, taking as many as each slot holds,
        // until the cost is covered.
        for (int i = 0; i < sp.method_31548().method_5439() && need > 0; i++) {
            class_1799 s = sp.method_31548().method_5438(i);
            if (s.method_31574(coupon())) { int take = Math.min(need, s.method_7947()); s.method_7934(take); need -= take; }
        }
        class_1792 reward = class_7923.field_41178.method_10223(class_2960.method_60654(o.item()));
        int left = o.count();
        while (left > 0) { int n = Math.min(left, reward.method_7882());
            sp.method_31548().method_7398(new class_1799(reward, n)); left -= n; }
        return true;
    }

    @Override public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }
    @Override
    public boolean method_7597(class_1657 player) {
        class_2680 st = player.method_37908().method_8320(pos);
        // Measures the 24-block reach from the centre of the controller block.
        return st.method_26204() instanceof MachineControllerBlock c && c.def() == MachineDef.SHOP
                && st.method_11654(MachineControllerBlock.FORMED)
                && player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) <= 24 * 24;
    }
}
