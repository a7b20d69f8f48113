// Stand-in for Minecraft's net.minecraft.block.entity.BlockEntityType (intermediary class_2591).
package net.minecraft;

import java.util.function.BiFunction;

public class class_2591<T extends class_2586> {
    private final BiFunction<class_2338, class_2680, ? extends T> factory;

    /**
     * Unlike Minecraft's type, this stub keeps no set of supported blocks.
     */
    public class_2591(BiFunction<class_2338, class_2680, ? extends T> factory) {
        this.factory = factory;
    }

    public T instantiate(class_2338 pos, class_2680 state) {
        return factory.apply(pos, state);
    }

    @Override
    public String toString() {
        return "BlockEntityType{" + class_7923.field_41181.method_10221(this) + "}";
    }
}
