package mashup.client.build;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_310;

/** Mutable build-mode state (selection + orientation). */
public final class BuildMode {
    /**
     * Holds only static state and is never instantiated.
     */
    private BuildMode() {}

    /** Selected building item id, or null when build mode is off. */
    public static String selected;
    /** Item id the lock belongs to, or null. */
    public static String lockId;
    /** Locked target position, or null. */
    public static class_2338 lockTarget;
    /** Locked look direction, or null. */
    public static class_2350 lockLook;
    public static boolean foundationArea;

    /** True when a lock exists and belongs to the current selection. */
    public static boolean locked() {
        // Changing the selection makes an old lock inactive without clearing it.
        return lockTarget != null && lockId != null && lockId.equals(selected);
    }

    /**
     * Clearing all three fields makes locked() false until a new lock is set.
     */
    public static void unlock() {
        lockId = null;
        lockTarget = null;
        lockLook = null;
    }

    /** Lift shaft height in blocks. */
    public static int liftHeight = 6;
    public static boolean beltZigzag;
    /** Extra 90-degree clockwise turns applied to the look direction. */
    public static int rot;
    public static int liftStage;
    public static class_2338 liftBase;
    public static class_2350 liftFacing;
    public static class_2350 liftTop;
    public static class_2338 liftAnchorTop;

    /** Player's horizontal facing, turned clockwise {@code rot} times. */
    public static class_2350 look(class_310 mc) {
        // Requires mc.field_1724 to be non-null.
        class_2350 d = mc.field_1724.method_5735();
        // rot = 2 turns north into south; a rot of 0 or less leaves the facing unchanged.
        for (int i = 0; i < rot; i++) d = d.method_10170();
        return d;
    }

    /** Building ids unlocked for the player. */
    public static final Set<String> unlocked = new HashSet<>();

    /**
     * Exact string match; until the set is filled, every building counts as locked.
     */
    public static boolean isUnlocked(String id) {
        return unlocked.contains(id);
    }
}
