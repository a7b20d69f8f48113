// Stand-in for Minecraft's net.minecraft.registry.tag.BlockTags (intermediary class_3481).
package net.minecraft;

/** Only the block tags the mod names; Blocks fills them (addToTag on the block registry). */
public final class class_3481 {
    /** SAPLINGS */
    public static final class_6862<class_2248> field_15462 = of("saplings");
    /** SAND */
    public static final class_6862<class_2248> field_15466 = of("sand");
    /** ICE */
    public static final class_6862<class_2248> field_15467 = of("ice");
    /** LOGS */
    public static final class_6862<class_2248> field_15475 = of("logs");
    /** SMALL_FLOWERS */
    public static final class_6862<class_2248> field_15480 = of("small_flowers");
    /** LEAVES */
    public static final class_6862<class_2248> field_15503 = of("leaves");
    /** TALL_FLOWERS */
    public static final class_6862<class_2248> field_20338 = of("tall_flowers");
    /** BASE_STONE_OVERWORLD */
    public static final class_6862<class_2248> field_25806 = of("base_stone_overworld");
    /** DIRT */
    public static final class_6862<class_2248> field_29822 = of("dirt");
    /** TERRACOTTA */
    public static final class_6862<class_2248> field_36265 = of("terracotta");
    /** SCULK_REPLACEABLE */
    public static final class_6862<class_2248> field_38832 = of("sculk_replaceable");

    /**
     * Only the listed tags exist here, while Minecraft's BlockTags defines many more.
     */
    private static class_6862<class_2248> of(String id) {
        return class_6862.method_40092(class_7924.BLOCK, class_2960.method_60655("minecraft", id));
    }
}
