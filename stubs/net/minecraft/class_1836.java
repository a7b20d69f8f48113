// Stand-in for Minecraft's net.minecraft.item.tooltip.TooltipType (intermediary class_1836).
package net.minecraft;

/**
 * Only BASIC exists; Minecraft also defines ADVANCED and isCreative.
 */
public interface class_1836 {
    class_1836 BASIC = () -> false;

    boolean isAdvanced();
}
