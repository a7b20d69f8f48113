// Stand-in for Minecraft's net.minecraft.world.StructureWorldAccess (intermediary class_5281).
package net.minecraft;

public interface class_5281 extends class_1936 {
    /** getSeed */
    long method_8412();
}
