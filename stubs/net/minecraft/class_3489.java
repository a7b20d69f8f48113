// Stand-in for Minecraft's net.minecraft.registry.tag.ItemTags (intermediary class_3489).
package net.minecraft;

/** Only the item tags the mod names; Items fills them (class_7923.items().addToTag). */
public final class class_3489 {
    /** SAPLINGS */
    public static final class_6862<class_1792> field_15528 = of("saplings");
    /** PLANKS */
    public static final class_6862<class_1792> field_15537 = of("planks");
    /** LOGS */
    public static final class_6862<class_1792> field_15539 = of("logs");
    /** LEAVES */
    public static final class_6862<class_1792> field_15558 = of("leaves");

    /**
     * Only these four item tags exist, while Minecraft's ItemTags defines many more.
     */
    private static class_6862<class_1792> of(String id) {
        return class_6862.method_40092(class_7924.field_41197, class_2960.method_60655("minecraft", id));
    }
}
