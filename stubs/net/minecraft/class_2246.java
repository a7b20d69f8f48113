// Stand-in for Minecraft's net.minecraft.block.Blocks (intermediary class_2246).
package net.minecraft;

/**
 * The vanilla blocks the mod names and the world generator needs, registered as minecraft:<id>,
 * and the block tags the mod reads. Fields named field_NNNN are the ones the mod uses; the rest
 * have plain names.
 */
public class class_2246 {
    /** AIR */
    public static final class_2248 field_10124 = register("air",
            new ShapedBlock(s().air().replaceable().noCollision().method_42327(), class_259.method_1073()));
    /** STONE */
    public static final class_2248 field_10340 = register("stone", new class_2248(s().method_9629(1.5f, 6.0f).method_29292()));
    public static final class_2248 SMOOTH_STONE = register("smooth_stone", new class_2248(s().method_9629(2.0f, 6.0f).method_29292()));
    public static final class_2248 BRICKS = register("bricks", new class_2248(s().method_9629(2.0f, 6.0f).method_29292()));
    public static final class_2248 GRASS_BLOCK = register("grass_block", new class_2248(s().method_9629(0.6f, 0.6f)));
    public static final class_2248 DIRT = register("dirt", new class_2248(s().method_9629(0.5f, 0.5f)));
    public static final class_2248 SAND = register("sand", new class_2248(s().method_9629(0.5f, 0.5f)));
    /** GRAVEL */
    public static final class_2248 field_10255 = register("gravel", new class_2248(s().method_9629(0.6f, 0.6f)));
    /** CLAY */
    public static final class_2248 field_10460 = register("clay", new class_2248(s().method_9629(0.6f, 0.6f)));
    /** MUD */
    public static final class_2248 field_37576 = register("mud", new class_2248(s().method_9629(0.5f, 0.5f)));
    public static final class_2248 TERRACOTTA = register("terracotta", new class_2248(s().method_9629(1.25f, 4.2f).method_29292()));
    public static final class_2248 ICE = register("ice", new class_2248(s().method_9629(0.5f, 0.5f).method_22488().method_42327()));
    /** SNOW (the thin layer) */
    public static final class_2248 field_10477 = register("snow",
            shaped(s().method_9629(0.1f, 0.1f).method_29292().replaceable().noCollision(), 0, 0, 0, 16, 2, 16));
    /** SNOW_BLOCK */
    public static final class_2248 field_10491 = register("snow_block", new class_2248(s().method_9629(0.2f, 0.2f).method_29292()));
    /** POWDER_SNOW (inferred from its use beside SNOW_BLOCK as ground a node may not sit on) */
    public static final class_2248 field_27879 = register("powder_snow",
            new class_2248(s().method_9629(0.25f, 0.25f).noCollision().method_42327()));
    /** OAK_LOG */
    public static final class_2248 field_10431 = register("oak_log", new class_2248(s().method_9629(2.0f, 2.0f)));
    public static final class_2248 OAK_LEAVES = register("oak_leaves",
            new class_2397(s().method_9629(0.2f, 0.2f).method_22488().method_42327()));
    public static final class_2248 OAK_SAPLING = register("oak_sapling", plant(s(), 2, 0, 2, 14, 12, 14));
    public static final class_2248 SHORT_GRASS = register("short_grass", plant(s().replaceable().method_42327(), 2, 0, 2, 14, 13, 14));
    public static final class_2248 DANDELION = register("dandelion", plant(s(), 5, 0, 5, 11, 10, 11));
    public static final class_2248 POPPY = register("poppy", plant(s(), 5, 0, 5, 11, 10, 11));
    public static final class_2248 SUNFLOWER = register("sunflower", plant(s(), 2, 0, 2, 14, 16, 14));
    /** BROWN_MUSHROOM */
    public static final class_2248 field_10251 = register("brown_mushroom", plant(s(), 5, 0, 5, 11, 6, 11));
    /** RED_MUSHROOM */
    public static final class_2248 field_10559 = register("red_mushroom", plant(s(), 5, 0, 5, 11, 6, 11));
    /** VINE */
    public static final class_2248 field_10597 = register("vine",
            shaped(s().method_9629(0.2f, 0.2f).replaceable().noCollision(), 0, 0, 15, 16, 16, 16));
    /** SUGAR_CANE (inferred from its use among the plants a chainsaw cuts) */
    public static final class_2248 field_10424 = register("sugar_cane", plant(s(), 2, 0, 2, 14, 16, 14));
    /** BAMBOO (inferred from its use among the plants a chainsaw cuts) */
    public static final class_2248 field_10211 = register("bamboo",
            new ShapedBlock(s().method_9629(1.0f, 1.0f).method_22488(), class_2248.method_9541(6.5, 0, 6.5, 9.5, 16, 9.5)));
    /** BAMBOO_SAPLING */
    public static final class_2248 field_10108 = register("bamboo_sapling", plant(s().method_9629(1.0f, 1.0f), 4, 0, 4, 12, 12, 12));
    /** SWEET_BERRY_BUSH */
    public static final class_2248 field_16999 = register("sweet_berry_bush", plant(s(), 3, 0, 3, 13, 8, 13));
    /** AZALEA (inferred: the neighbour of MOSS_CARPET in the vanilla list) */
    public static final class_2248 field_28678 = register("azalea", plant(s(), 0, 0, 0, 16, 16, 16));
    /** FLOWERING_AZALEA (inferred likewise) */
    public static final class_2248 field_28679 = register("flowering_azalea", plant(s(), 0, 0, 0, 16, 16, 16));
    /** MOSS_CARPET */
    public static final class_2248 field_28680 = register("moss_carpet",
            new ShapedBlock(s().method_9629(0.1f, 0.1f), class_2248.method_9541(0, 0, 0, 16, 1, 16)));
    /** PINK_PETALS */
    public static final class_2248 field_42750 = register("pink_petals", plant(s(), 0, 0, 0, 16, 3, 16));

    static {
        tag(class_3481.field_15475, field_10431);                               // logs
        tag(class_3481.field_15503, OAK_LEAVES);                                // leaves
        tag(class_3481.field_15462, OAK_SAPLING, field_28678, field_28679);     // saplings
        tag(class_3481.field_15480, DANDELION, POPPY);                          // small_flowers
        tag(class_3481.field_20338, SUNFLOWER);                                 // tall_flowers
        tag(class_3481.field_15466, SAND);                                      // sand
        tag(class_3481.field_25806, field_10340);                               // base_stone_overworld
        tag(class_3481.field_29822, DIRT, GRASS_BLOCK, field_37576);            // dirt
        tag(class_3481.field_15467, ICE);                                       // ice (inferred)
        tag(class_3481.field_36265, TERRACOTTA);                                // terracotta (inferred)
        // field_38832: an unresolved 1.19 terrain tag; filled with the natural ground blocks.
        tag(class_3481.field_38832, field_10340, DIRT, GRASS_BLOCK, field_37576, SAND, field_10255,
                field_10460, TERRACOTTA);
    }

    private static class_4970.class_2251 s() {
        return class_4970.class_2251.method_9637();
    }

    private static <B extends class_2248> B register(String id, B block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", id), block);
    }

    @SuppressWarnings("unchecked")
    private static void tag(class_6862<class_2248> tag, class_2248... blocks) {
        ((class_2370<class_2248>) (Object) class_7923.field_41175).addToTag(tag, blocks);
    }

    /** A plant: no collision, breaks at once, a small outline to aim at. */
    private static class_2248 plant(class_4970.class_2251 settings, double x1, double y1, double z1, double x2, double y2, double z2) {
        return shaped(settings.noCollision(), x1, y1, z1, x2, y2, z2);
    }

    private static class_2248 shaped(class_4970.class_2251 settings, double x1, double y1, double z1, double x2, double y2, double z2) {
        return new ShapedBlock(settings, class_2248.method_9541(x1, y1, z1, x2, y2, z2));
    }

    /** A vanilla block with a fixed outline shape (air, plants, layers, carpets). */
    public static class ShapedBlock extends class_2248 {
        private final class_265 outline;

        public ShapedBlock(class_4970.class_2251 settings, class_265 outline) {
            super(settings);
            this.outline = outline;
        }

        @Override
        protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
            return outline;
        }
    }
}
