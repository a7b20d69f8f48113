// Stand-in for Minecraft's net.minecraft.sound.SoundEvent (intermediary class_3414).
package net.minecraft;

/** A named sound; the host records sounds, it never plays them. */
public class class_3414 {
    public final String name;

    public class_3414(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
