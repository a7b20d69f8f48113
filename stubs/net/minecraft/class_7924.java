// Stand-in for Minecraft's net.minecraft.registry.RegistryKeys (intermediary class_7924).
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_2248>> BLOCK = of("block");
    /** ITEM */
    public static final class_5321<class_2378<class_1792>> field_41197 = of("item");
    public static final class_5321<class_2378<class_2591<?>>> BLOCK_ENTITY_TYPE = of("block_entity_type");
    public static final class_5321<class_2378<class_3917<?>>> SCREEN_HANDLER = of("menu");
    public static final class_5321<class_2378<class_3031<?>>> FEATURE = of("worldgen/feature");
    /** BIOME */
    public static final class_5321<class_2378<class_1959>> field_41236 = of("worldgen/biome");
    /** PLACED_FEATURE */
    public static final class_5321<class_2378<class_6796>> field_41245 = of("worldgen/placed_feature");

    private static <T> class_5321<class_2378<T>> of(String id) {
        return class_5321.ofRegistry(class_2960.method_60655("minecraft", id));
    }
}
