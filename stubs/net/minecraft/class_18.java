// Stand-in for Minecraft's net.minecraft.world.PersistentState (intermediary class_18).
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

/**
 * Unlike Minecraft's PersistentState, this keeps no dirty flag and no isDirty check; writeNbt and
 * the Type's two factories are all it holds.
 */
public abstract class class_18 {
    /** writeNbt: the state's data into nbt */
    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup);

    /** markDirty (no-op: the host writes every state on save) */
    public void method_80() {
    }

    /**
     * PersistentState.Type: how to create a fresh state and how to read one back from NBT.
     * The third argument (vanilla's DataFixTypes) is unused here; callers pass null.
     */
    public static class class_8645<T extends class_18> {
        public final Supplier<T> constructor;
        public final BiFunction<class_2487, class_7225.class_7874, T> deserializer;

        public class_8645(Supplier<T> constructor, BiFunction<class_2487, class_7225.class_7874, T> deserializer,
                Object dataFixType) {
            this.constructor = constructor;
            this.deserializer = deserializer;
        }
    }
}
