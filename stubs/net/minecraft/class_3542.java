// Stand-in for Minecraft's net.minecraft.util.StringIdentifiable (intermediary class_3542).
package net.minecraft;

public interface class_3542 {
    /** asString: the name used in block state properties. */
    String method_15434();
}
