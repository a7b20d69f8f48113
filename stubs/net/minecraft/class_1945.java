// Stand-in for Minecraft's net.minecraft.world.ModifiableWorld (intermediary class_1945).
package net.minecraft;

/**
 * No removeBlock or spawnEntity here, unlike ModifiableWorld.
 */
public interface class_1945 {
    /** setBlockState(pos, state, flags) */
    boolean method_8652(class_2338 pos, class_2680 state, int flags);

    /** breakBlock(pos, drop) */
    default boolean method_22352(class_2338 pos, boolean drop) {
        return method_8651(pos, drop, null);
    }

    /** breakBlock(pos, drop, breakingEntity) */
    boolean method_8651(class_2338 pos, boolean drop, class_1297 breakingEntity);
}
