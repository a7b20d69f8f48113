// Stand-in for Minecraft's net.minecraft.registry.tag.BiomeTags (intermediary class_6908).
package net.minecraft;

/** Only the biome tags the mod names; the world's biomes fill them (class_7923.BIOME.addToTag). */
public final class class_6908 {
    /** IS_OCEAN */
    public static final class_6862<class_1959> field_36509 = of("is_ocean");
    /** IS_RIVER */
    public static final class_6862<class_1959> field_36511 = of("is_river");

    private static class_6862<class_1959> of(String id) {
        return class_6862.method_40092(class_7924.field_41236, class_2960.method_60655("minecraft", id));
    }
}
