// Stand-in for Minecraft's net.minecraft.component.DataComponentTypes (intermediary class_9334).
package net.minecraft;

public class class_9334 {
    /** CUSTOM_DATA. */
    public static final class_9331<class_9279> field_49628 = new class_9331<>("minecraft:custom_data");
}
