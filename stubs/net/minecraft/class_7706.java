// Stand-in for Minecraft's net.minecraft.item.ItemGroups (intermediary class_7706).
package net.minecraft;

/** The creative tab keys the mod adds to. */
public class class_7706 {
    private static final class_5321<class_2378<class_1761>> ITEM_GROUP =
            class_5321.ofRegistry(class_2960.method_60655("minecraft", "item_group"));

    /** FUNCTIONAL */
    public static final class_5321<class_1761> field_40197 = of("functional_blocks");
    /** TOOLS */
    public static final class_5321<class_1761> field_41060 = of("tools_and_utilities");
    /** INGREDIENTS */
    public static final class_5321<class_1761> field_41062 = of("ingredients");

    private static class_5321<class_1761> of(String id) {
        return class_5321.method_29179(ITEM_GROUP, class_2960.method_60655("minecraft", id));
    }
}
