// Stand-in for Minecraft's net.minecraft.item.Item (intermediary class_1792).
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1792 implements class_1935 {
    /** Block -> its block item; filled by Registry.register. */
    public static final Map<class_2248, class_1792> BLOCK_ITEMS = new HashMap<>();

    private final int maxCount;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    /** getMaxCount */
    public int method_7882() {
        return maxCount;
    }

    /** use: nothing happens by default. */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    /** useOnBlock */
    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    /** usageTick */
    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
    }

    /** getUseAction */
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8952;
    }

    /** getMaxUseTime */
    public int method_7881(class_1799 stack, class_1309 user) {
        return 0;
    }

    /** appendTooltip */
    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    /** isItemBarVisible: no item here has damage, so no bar by default. */
    public boolean method_31567(class_1799 stack) {
        // Always false here; Minecraft shows the bar whenever the stack is damaged.
        return false;
    }

    /** getItemBarStep (0..13) */
    public int method_31569(class_1799 stack) {
        // Always 13 here; Minecraft scales the step down from 13 by the stack's damage against its
        // max damage.
        return 13;
    }

    /** getItemBarColor */
    public int method_31571(class_1799 stack) {
        // Always green here; Minecraft shifts the colour from green towards red as damage grows.
        return 0x00FF00;
    }

    /** "item.<namespace>.<path>" from the registry id. */
    public String getTranslationKey() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832();
    }

    public class_2561 getName(class_1799 stack) {
        return class_2561.method_43469(getTranslationKey());
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41178.method_10221(this));
    }

    public static class class_1793 {
        int maxCount = 64;

        /** maxCount */
        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }
    }

    public interface class_9635 {
        class_9635 DEFAULT = new class_9635() {
        };
    }
}
