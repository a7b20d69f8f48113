// Stand-in for Minecraft's net.minecraft.world.chunk.ChunkSection (intermediary class_2826).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** 16x16x16 block states kept as palette indices; no array until the first non-air block. */
public class class_2826 {
    private final List<class_2680> palette = new ArrayList<>();
    private short[] data;
    private int nonAir;

    public class_2826() {
        palette.add(class_2246.field_10124.method_9564());
    }

    private static int index(int x, int y, int z) {
        return (y << 8) | (z << 4) | x;
    }

    /** getBlockState(x, y, z) with section-local coordinates 0..15 */
    public class_2680 method_12254(int x, int y, int z) {
        return data == null ? palette.get(0) : palette.get(data[index(x, y, z)]);
    }

    /** Plain host setter: stores the state and returns the previous one. */
    public class_2680 setBlockState(int x, int y, int z, class_2680 state) {
        class_2680 old = method_12254(x, y, z);
        if (old == state) return old;
        int id = palette.indexOf(state);
        if (id < 0) {
            id = palette.size();
            palette.add(state);
        }
        if (data == null) data = new short[4096];
        data[index(x, y, z)] = (short) id;
        // Only the non-air count is kept, with no random-tick or fluid counts as in Minecraft's
        // section.
        if (!old.method_26215()) nonAir--;
        if (!state.method_26215()) nonAir++;
        return old;
    }

    /** isEmpty: only air here */
    public boolean method_38292() {
        return nonAir == 0;
    }

    /** hasAny: whether the section's palette holds a matching state (may over-report, as vanilla) */
    public boolean method_19523(Predicate<class_2680> predicate) {
        if (data == null) return predicate.test(palette.get(0));
        for (class_2680 s : palette) if (predicate.test(s)) return true;
        return false;
    }
}
