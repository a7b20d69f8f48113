// Stand-in for Minecraft's net.minecraft.block.entity.BlockEntity (intermediary class_2586).
package net.minecraft;

public abstract class class_2586 {
    private final class_2591<?> type;
    /** world */
    protected class_1937 field_11863;
    /** pos */
    protected final class_2338 field_11867;
    private class_2680 cachedState;
    private boolean removed;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos.method_10062();
        this.cachedState = state;
    }

    public class_2591<?> getType() {
        return type;
    }

    /** getWorld */
    public class_1937 method_10997() {
        return field_11863;
    }

    /** setWorld */
    public void method_31662(class_1937 world) {
        this.field_11863 = world;
    }

    /** getPos */
    public class_2338 method_11016() {
        return field_11867;
    }

    /** getCachedState */
    public class_2680 method_11010() {
        return cachedState;
    }

    /** setCachedState: the world calls this when only the state of the same block changes. */
    public void method_31664(class_2680 state) {
        this.cachedState = state;
    }

    /** markRemoved */
    public void method_11012() {
        this.removed = true;
    }

    /** isRemoved */
    public boolean method_11015() {
        return removed;
    }

    /** markDirty: the stand-in keeps block entities in memory, so nothing to flag. */
    public void method_5431() {
    }

    /** writeNbt */
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
    }

    /** readNbt */
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
    }

    /** readNbt from outside the class (world load, client sync). */
    public void readFrom(class_2487 nbt, class_7225.class_7874 registryLookup) {
        method_11014(nbt, registryLookup);
    }

    /** createNbt: this block entity's data in a new compound. */
    public class_2487 method_38244(class_7225.class_7874 registryLookup) {
        class_2487 nbt = new class_2487();
        method_11007(nbt, registryLookup);
        return nbt;
    }

    /** toInitialChunkDataNbt: what a client gets with the chunk; nothing by default. */
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        return new class_2487();
    }

    /** toUpdatePacket: null when the block entity sends no updates. */
    public class_2596<class_2602> method_38235() {
        return null;
    }
}
