// Stand-in for Minecraft's net.minecraft.block.Blocks (intermediary class_2246).
package net.minecraft;

/**
 * The vanilla blocks the mod names and the world generator needs, registered as minecraft:<id>,
 * and the block tags the mod reads, with the entries its jobs meet. Fields named field_NNNN are the
 * ones the mod uses; the rest have plain names. Solid blocks share one hardness, plants one outline.
 */
public class class_2246 {
    /** The outline every plant (and thin layer or carpet) has here: something small to aim at. */
    private static final class_265 PLANT = class_2248.method_9541(2, 0, 2, 14, 13, 14);

    /** AIR */
    public static final class_2248 field_10124 = register("air",
            new ShapedBlock(s().air().replaceable().noCollision().method_42327(), class_259.method_1073()));
    /** STONE */
    public static final class_2248 field_10340 = solid("stone");
    public static final class_2248 SMOOTH_STONE = solid("smooth_stone");
    public static final class_2248 BRICKS = solid("bricks");
    public static final class_2248 GRASS_BLOCK = solid("grass_block");
    public static final class_2248 DIRT = solid("dirt");
    public static final class_2248 SAND = solid("sand");
    /** GRAVEL */
    public static final class_2248 field_10255 = solid("gravel");
    /** CLAY */
    public static final class_2248 field_10460 = solid("clay");
    /** MUD */
    public static final class_2248 field_37576 = solid("mud");
    public static final class_2248 TERRACOTTA = solid("terracotta");
    public static final class_2248 ICE = solid("ice");
    /** SNOW (the thin layer) */
    public static final class_2248 field_10477 = plant("snow", s().replaceable());
    /** SNOW_BLOCK */
    public static final class_2248 field_10491 = solid("snow_block");
    /** POWDER_SNOW (inferred from its use beside SNOW_BLOCK as ground a node may not sit on) */
    public static final class_2248 field_27879 = register("powder_snow", new class_2248(s().noCollision().method_42327()));
    /** OAK_LOG */
    public static final class_2248 field_10431 = solid("oak_log");
    public static final class_2248 OAK_LEAVES = register("oak_leaves", new class_2397(s().method_42327()));
    public static final class_2248 OAK_SAPLING = plant("oak_sapling", s());
    public static final class_2248 SHORT_GRASS = plant("short_grass", s().replaceable().method_42327());
    public static final class_2248 DANDELION = plant("dandelion", s());
    public static final class_2248 SUNFLOWER = plant("sunflower", s());
    /** BROWN_MUSHROOM */
    public static final class_2248 field_10251 = plant("brown_mushroom", s());
    /** RED_MUSHROOM */
    public static final class_2248 field_10559 = plant("red_mushroom", s());
    /** VINE */
    public static final class_2248 field_10597 = plant("vine", s().replaceable());
    /** SUGAR_CANE (inferred from its use among the plants a chainsaw cuts) */
    public static final class_2248 field_10424 = plant("sugar_cane", s());
    /** BAMBOO (inferred from its use among the plants a chainsaw cuts) */
    public static final class_2248 field_10211 = plant("bamboo", s());
    /** BAMBOO_SAPLING */
    public static final class_2248 field_10108 = plant("bamboo_sapling", s());
    /** SWEET_BERRY_BUSH */
    public static final class_2248 field_16999 = plant("sweet_berry_bush", s());
    /** AZALEA (inferred: the neighbour of MOSS_CARPET in the vanilla list) */
    public static final class_2248 field_28678 = plant("azalea", s());
    /** FLOWERING_AZALEA (inferred likewise) */
    public static final class_2248 field_28679 = plant("flowering_azalea", s());
    /** MOSS_CARPET */
    public static final class_2248 field_28680 = plant("moss_carpet", s());
    /** PINK_PETALS */
    public static final class_2248 field_42750 = plant("pink_petals", s());

    static {
        // Tags are filled here by code with one or two blocks each. Vanilla fills them from data
        // packs, so its sand, dirt, logs and other tags hold many more blocks.
        tag(class_3481.field_15475, field_10431);                               // logs
        tag(class_3481.field_15503, OAK_LEAVES);                                // leaves
        tag(class_3481.field_15462, OAK_SAPLING);                               // saplings
        tag(class_3481.field_15480, DANDELION);                                 // small_flowers
        tag(class_3481.field_20338, SUNFLOWER);                                 // tall_flowers
        tag(class_3481.field_15466, SAND);                                      // sand
        tag(class_3481.field_25806, field_10340);                               // base_stone_overworld
        tag(class_3481.field_29822, DIRT, GRASS_BLOCK);                         // dirt
        tag(class_3481.field_15467, ICE);                                       // ice (inferred)
        tag(class_3481.field_36265, TERRACOTTA);                                // terracotta (inferred)
        // field_38832: an unresolved 1.19 terrain tag; filled with the flat world's ground.
        tag(class_3481.field_38832, field_10340, GRASS_BLOCK);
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

    /** A plain solid block. */
    private static class_2248 solid(String id) {
        // Every solid block here is a plain block with hardness 1.5 and resistance 6.0. Vanilla
        // gives dirt, sand and others a lower hardness, makes sand and gravel fall, and gives logs
        // an axis property.
        return register(id, new class_2248(s().method_9629(1.5f, 6.0f)));
    }

    /** A plant: no collision, breaks at once, the plant outline. */
    private static class_2248 plant(String id, class_4970.class_2251 settings) {
        // Every plant shares one outline and has no properties. In vanilla, flowers, saplings and
        // vines have their own shapes, and sunflower is a two-block plant with a half property.
        return register(id, new ShapedBlock(settings.noCollision(), PLANT));
    }

    /** A vanilla block with a fixed outline shape (air, plants). */
    private static final class ShapedBlock extends class_2248 {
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
