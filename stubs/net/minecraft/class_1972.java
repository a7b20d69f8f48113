// Stand-in for Minecraft's net.minecraft.world.biome.BiomeKeys (intermediary class_1972).
package net.minecraft;

/**
 * Biome keys; its class init registers the world's one biome, plains, in class_7923.BIOME.
 * The other keys are the ones the mod names; their vanilla ids are not in the mapping files, so
 * they carry their intermediary field name as id (only their difference from plains matters).
 */
public class class_1972 {
    /**
     * Minecraft's BiomeKeys holds keys only and registers nothing; its biomes are loaded into a
     * dynamic registry, not added at class init.
     */
    public static final class_5321<class_1959> PLAINS = key("plains");
    public static final class_5321<class_1959> field_9453 = key("field_9453");
    public static final class_5321<class_1959> field_35115 = key("field_35115");
    public static final class_5321<class_1959> field_34474 = key("field_34474");
    public static final class_5321<class_1959> field_34472 = key("field_34472");
    public static final class_5321<class_1959> field_34471 = key("field_34471");

    private static final class_6880<class_1959> PLAINS_ENTRY =
            class_7923.BIOME.add(PLAINS.getValue(), new class_1959());

    private static class_5321<class_1959> key(String path) {
        return class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("minecraft", path));
    }

    /** The plains biome's registry entry (key minecraft:plains; in no ocean/river tag). */
    public static class_6880<class_1959> plainsEntry() {
        return PLAINS_ENTRY;
    }
}
