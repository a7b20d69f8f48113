// Stand-in for Minecraft's net.minecraft.component.ComponentType (intermediary class_9331).
package net.minecraft;

public final class class_9331<T> {
    /** The component's registry id, e.g. "minecraft:custom_data"; used as its NBT key. */
    public final String id;

    public class_9331(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
