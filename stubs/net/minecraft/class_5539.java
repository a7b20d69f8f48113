// Stand-in for Minecraft's net.minecraft.world.HeightLimitView (intermediary class_5539).
package net.minecraft;

public interface class_5539 {
    /** getBottomY */
    int method_31607();

    /** sectionIndexToCoord: section index (0 = lowest) to section y coordinate */
    default int method_31604(int index) {
        return (method_31607() >> 4) + index;
    }
}
