// Stand-in for Minecraft's net.minecraft.sound.SoundEvents (intermediary class_3417).
package net.minecraft;

/**
 * The sounds the mod plays. Their vanilla ids are not in the mapping files, except
 * field_18311 (block.note_block.bit); the others are named by their intermediary field.
 */
public class class_3417 {
    /**
     * Each name is the field's own name, not the sound id Minecraft registers.
     */
    public static final class_3414 field_15134 = new class_3414("field_15134");
    public static final class_3414 field_15228 = new class_3414("field_15228");
    public static final class_3414 field_16865 = new class_3414("field_16865");
    public static final class_3414 field_15215 = new class_3414("field_15215");
    public static final class_3414 field_15167 = new class_3414("field_15167");
    /** BLOCK_NOTE_BLOCK_BIT: a registry entry in vanilla. */
    public static final class_6880<class_3414> field_18311 = class_6880.of(new class_3414("block.note_block.bit"));
}
