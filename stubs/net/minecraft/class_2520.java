// Stand-in for Minecraft's net.minecraft.nbt.NbtElement (intermediary class_2520).
package net.minecraft;

public interface class_2520 {
    /**
     * Minecraft's end (0), short (2) and byte array (7) ids are missing here.
     */
    byte BYTE_TYPE = 1;
    byte INT_TYPE = 3;
    byte LONG_TYPE = 4;
    byte FLOAT_TYPE = 5;
    byte DOUBLE_TYPE = 6;
    byte STRING_TYPE = 8;
    byte LIST_TYPE = 9;
    byte COMPOUND_TYPE = 10;
    byte INT_ARRAY_TYPE = 11;
    byte LONG_ARRAY_TYPE = 12;

    /** The type id (1 byte .. 12 long array). */
    byte getType();

    /** A deep copy. */
    class_2520 copy();
}
