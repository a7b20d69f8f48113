// Stand-in for Minecraft's net.minecraft.world.WorldView (intermediary class_4538).
package net.minecraft;

public interface class_4538 extends class_1920, class_5539 {
    /** getBiome */
    class_6880<class_1959> method_23753(class_2338 pos);

    /** getTopY(heightmap, x, z): the y above the highest block the heightmap counts */
    int method_8624(class_2902.class_2903 heightmap, int x, int z);
}
