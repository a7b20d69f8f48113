// Stand-in for Minecraft's net.minecraft.world.GameMode (intermediary class_1934).
package net.minecraft;

/**
 * No spectator mode here, unlike Minecraft's GameMode.
 */
public enum class_1934 {
    /** Survival. */
    field_9215("survival"),
    /** Creative. */
    field_9220("creative"),
    /** Adventure: may not place or break blocks. */
    field_9216("adventure");

    private final String id;

    class_1934(String id) { this.id = id; }

    /** Host: "survival", "creative" or "adventure". */
    public String getName() { return id; }

    /** Host: the mode with that name, or null. */
    public static class_1934 byName(String name) {
        for (class_1934 m : values()) if (m.id.equals(name)) return m;
        return null;
    }
}
