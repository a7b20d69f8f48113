// Stand-in for Minecraft's net.minecraft.util.math.Direction (intermediary class_2350).
package net.minecraft;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public enum class_2350 implements class_3542 {
    /** DOWN */
    field_11033(0, 1, -1, "down", 0, -1, 0),
    /** UP */
    field_11036(1, 0, -1, "up", 0, 1, 0),
    /** NORTH */
    field_11043(2, 3, 2, "north", 0, 0, -1),
    /** SOUTH */
    field_11035(3, 2, 0, "south", 0, 0, 1),
    /** WEST */
    field_11039(4, 5, 1, "west", -1, 0, 0),
    /** EAST */
    field_11034(5, 4, 3, "east", 1, 0, 0);

    private static final class_2350[] BY_ID = {
            field_11033, field_11036, field_11043, field_11035, field_11039, field_11034};
    /** Horizontal order by horizontal id: south, west, north, east. */
    private static final class_2350[] HORIZONTAL = {field_11035, field_11039, field_11043, field_11034};

    private final int id;
    private final int oppositeId;
    private final int horizontalId;
    private final String name;
    private final int offsetX, offsetY, offsetZ;

    class_2350(int id, int oppositeId, int horizontalId, String name, int offsetX, int offsetY, int offsetZ) {
        this.id = id;
        this.oppositeId = oppositeId;
        this.horizontalId = horizontalId;
        this.name = name;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    /** getId */
    public int method_10146() { return id; }

    /** byId: out-of-range ids wrap as abs(id % 6). */
    public static class_2350 method_10143(int id) { return BY_ID[Math.abs(id % 6)]; }

    /**
     * floorMod maps negative ids differently from vanilla, which takes abs(id % 4): -1 gives east
     * here but west there.
     */
    public static class_2350 fromHorizontal(int horizontalId) { return HORIZONTAL[Math.floorMod(horizontalId, 4)]; }

    /** The horizontal direction a yaw (degrees) looks at. */
    public static class_2350 fromRotation(double yaw) {
        return fromHorizontal((int) Math.floor(yaw / 90.0 + 0.5) & 3);
    }

    /** asRotation: south 0, west 90, north 180, east 270 (up/down give 270, from horizontal id -1). */
    public float method_10144() { return (float) ((horizontalId & 3) * 90); }

    /** getOpposite */
    public class_2350 method_10153() { return BY_ID[oppositeId]; }

    /** rotateYClockwise (seen from above): north, east, south, west. */
    public class_2350 method_10170() {
        return switch (this) {
            case field_11043 -> field_11034;
            case field_11034 -> field_11035;
            case field_11035 -> field_11039;
            case field_11039 -> field_11043;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /** rotateYCounterclockwise */
    public class_2350 method_10160() {
        return switch (this) {
            case field_11043 -> field_11039;
            case field_11039 -> field_11035;
            case field_11035 -> field_11034;
            case field_11034 -> field_11043;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
    }

    /** getOffsetX */
    public int method_10148() { return offsetX; }
    public int getOffsetY() { return offsetY; }
    /** getOffsetZ */
    public int method_10165() { return offsetZ; }

    /** getAxis */
    public class_2351 method_10166() {
        return offsetX != 0 ? class_2351.field_11048 : offsetY != 0 ? class_2351.field_11052 : class_2351.field_11051;
    }

    /** fromVector(int, int, int): the direction with exactly this offset, else null. */
    public static class_2350 method_50026(int x, int y, int z) {
        for (class_2350 d : BY_ID) {
            if (d.offsetX == x && d.offsetY == y && d.offsetZ == z) return d;
        }
        return null;
    }

    @Override
    public String method_15434() { return name; }

    @Override
    public String toString() { return name; }

    /** Stand-in for Direction.Axis (intermediary class_2350$class_2351). */
    public enum class_2351 implements class_3542 {
        /** X */
        field_11048("x"),
        /** Y */
        field_11052("y"),
        /** Z */
        field_11051("z");

        private final String name;

        class_2351(String name) { this.name = name; }

        /** isHorizontal */
        public boolean method_10179() { return this != field_11052; }

        @Override
        public String method_15434() { return name; }

        @Override
        public String toString() { return name; }
    }

    /** Stand-in for Direction.Type (intermediary class_2350$class_2353): the HORIZONTAL directions. */
    public enum class_2353 implements Iterable<class_2350>, Predicate<class_2350> {
        /** HORIZONTAL: north, east, south, west */
        field_11062(field_11043, field_11034, field_11035, field_11039);

        /**
         * Only HORIZONTAL is stubbed. Vanilla's Direction.Type also has VERTICAL, holding up and
         * down.
         */
        private final List<class_2350> directions;

        class_2353(class_2350... directions) { this.directions = Arrays.asList(directions); }

        @Override
        public Iterator<class_2350> iterator() { return directions.iterator(); }

        @Override
        public boolean test(class_2350 d) { return d != null && directions.contains(d); }
    }
}
