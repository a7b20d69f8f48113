// Stand-in for Minecraft's net.minecraft.registry.Registries (intermediary class_7923).
package net.minecraft;

/**
 * The static registries. Creating them touches no block or item class: vanilla blocks and items
 * register themselves when Blocks / Items are initialised (host.Bootstrap).
 */
public final class class_7923 {
    /** BLOCK: unknown ids give minecraft:air */
    public static final class_7922<class_2248> field_41175 = new class_2348<>("minecraft:air", class_7924.BLOCK);
    /** ITEM: unknown ids give minecraft:air */
    public static final class_7922<class_1792> field_41178 = new class_2348<>("minecraft:air", class_7924.field_41197);
    /** BLOCK_ENTITY_TYPE */
    public static final class_2378<class_2591<?>> field_41181 = new class_2370<>(class_7924.BLOCK_ENTITY_TYPE);
    /** SCREEN_HANDLER */
    public static final class_2378<class_3917<?>> field_41187 = new class_2370<>(class_7924.SCREEN_HANDLER);
    /** FEATURE */
    public static final class_2378<class_3031<?>> field_41144 = new class_2370<>(class_7924.FEATURE);

    /** Host: the biomes (a dynamic registry in the game; here one plain registry the world fills). */
    public static final class_2370<class_1959> BIOME = new class_2370<>(class_7924.field_41236);

    /** Host: the registry lookup passed to writeNbt / readNbt / ItemStack.encode. */
    public static final class_7225.class_7874 WRAPPER_LOOKUP = new class_7225.class_7874() {
        @Override
        public String toString() { return "WrapperLookup"; }
    };

    /** The registries as SimpleRegistry, for addToTag / getEntry(value). */
    public static class_2370<class_1792> items() { return (class_2370<class_1792>) field_41178; }
}
