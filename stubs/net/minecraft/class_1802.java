// Stand-in for Minecraft's net.minecraft.item.Items (intermediary class_1802).
package net.minecraft;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The vanilla items: air, one block item per vanilla block of class_2246 that has an item, and the
 * plain items the mod names. All register as minecraft:<id> here; the item tags are
 * filled at the end.
 */
public class class_1802 {
    /**
     * The registry is built at class init by walking class_2246's block fields. Beyond the block
     * items, only AIR, STICK, BARRIER, CHEST and the ids listed below exist as items. Minecraft's
     * Items declares a field for every vanilla item.
     */
    public static final class_1792 AIR;
    /** STICK */
    public static final class_1792 field_8600;
    /** BARRIER */
    public static final class_1792 field_8077;
    /** CHEST */
    public static final class_1792 field_8106;

    /** Vanilla blocks with no item of their own. */
    private static final Set<String> NO_ITEM = Set.of("air", "cave_air", "void_air", "water", "lava", "fire",
            "soul_fire", "bamboo_sapling", "tall_seagrass", "kelp_plant", "big_dripleaf_stem", "cave_vines_plant",
            "twisting_vines_plant", "weeping_vines_plant", "redstone_wire", "tripwire", "carrots", "potatoes",
            "beetroots", "cocoa", "pumpkin_stem", "melon_stem", "attached_pumpkin_stem", "attached_melon_stem",
            "bubble_column", "moving_piston", "piston_head", "nether_portal", "end_portal", "end_gateway",
            "frosted_ice", "powder_snow_cauldron", "water_cauldron", "lava_cauldron");
    /** Vanilla blocks whose item has another id. */
    private static final Map<String, String> ITEM_ID = Map.of("sweet_berry_bush", "sweet_berries",
            "cave_vines", "glow_berries");

    static {
        Objects.requireNonNull(class_2246.field_10124); // vanilla blocks first
        List<class_1747> blockItems = new ArrayList<>();
        AIR = register("air", new class_1792(new class_1792.class_1793()));
        for (class_2248 block : vanillaBlocks()) {
            String id = class_7923.field_41175.method_10221(block).method_12832();
            if (NO_ITEM.contains(id) || id.startsWith("potted_") || id.contains("wall_")) continue;
            String itemId = ITEM_ID.getOrDefault(id, id);
            if (!class_7923.field_41178.method_10250(class_2960.method_60655("minecraft", itemId))) {
                blockItems.add((class_1747) register(itemId, new class_1747(block, new class_1792.class_1793())));
            }
        }
        field_8600 = register("stick", new class_1792(new class_1792.class_1793()));
        field_8077 = existingOrPlain("barrier");
        field_8106 = existingOrPlain("chest");
        // plain items the mod names by id (sink points, recipes, build menu icons)
        for (String id : new String[] { "raw_iron", "raw_copper", "iron_ingot", "copper_ingot", "nether_star",
                "redstone", "minecart" }) {
            register(id, new class_1792(new class_1792.class_1793()));
        }
        // Item tags are derived here from three block tags and a planks id suffix. In Minecraft,
        // item tags are loaded from data pack tag files, so every other item tag stays empty here.
        fillTags(blockItems);
    }

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", id), item);
    }

    /** The block item made above if the block exists, else a plain item. */
    private static class_1792 existingOrPlain(String id) {
        class_2960 key = class_2960.method_60655("minecraft", id);
        if (class_7923.field_41178.method_10250(key)) return class_7923.field_41178.method_10223(key);
        return register(id, new class_1792(new class_1792.class_1793()));
    }

    /** The minecraft: blocks held in class_2246's static fields, in declaration order. */
    private static List<class_2248> vanillaBlocks() {
        List<class_2248> out = new ArrayList<>();
        for (Field f : class_2246.class.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || !class_2248.class.isAssignableFrom(f.getType())) continue;
            try {
                f.setAccessible(true);
                class_2248 block = (class_2248) f.get(null);
                if (block != null && !out.contains(block)
                        && class_7923.field_41175.method_10221(block).method_12836().equals("minecraft")) {
                    out.add(block);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    /** Item tags copy the block tags (logs, leaves, saplings); planks go by id. */
    private static void fillTags(List<class_1747> blockItems) {
        class_2370<class_1792> items = class_7923.items();
        for (class_1747 item : blockItems) {
            class_2680 state = item.getBlock().method_9564();
            if (state.method_26164(class_3481.field_15475)) items.addToTag(class_3489.field_15539, item); // logs
            if (state.method_26164(class_3481.field_15503)) items.addToTag(class_3489.field_15558, item); // leaves
            if (state.method_26164(class_3481.field_15462)) items.addToTag(class_3489.field_15528, item); // saplings
            if (class_7923.field_41178.method_10221(item).method_12832().endsWith("_planks")) {
                items.addToTag(class_3489.field_15537, item); // planks
            }
        }
    }
}
