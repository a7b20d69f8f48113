// Stand-in for Minecraft's net.minecraft.world.chunk.Chunk (intermediary class_2791).
package net.minecraft;

public abstract class class_2791 {
    protected final class_2826[] sections;

    protected class_2791(int sectionCount) {
        sections = new class_2826[sectionCount];
        for (int i = 0; i < sectionCount; i++) sections[i] = new class_2826();
    }

    /** getSectionArray: index 0 is the lowest section */
    public class_2826[] method_12006() {
        return sections;
    }
}
