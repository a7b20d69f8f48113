/*
 * Defines the network payloads for the build menu. Each record's fields are its whole message, its
 * ID names its channel, and its CODEC writes and reads those fields in a fixed order. The payloads
 * cover asking for the menu, listing unlocked building ids, placing single buildings, belt paths,
 * foundations and lifts, and removing one or many builds.
 */
package mashup.build;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Network payloads for the build menu. */
public final class BuildPayloads {
    private BuildPayloads() {}

    /** Build menu request. */
    public record Request() implements class_8710 {
        /**
         * All ids share one namespace; each path must stay distinct from the others, so that each
         * payload type has its own channel.
         */
        public static final class_8710.class_9154<Request> ID =
                new class_8710.class_9154<>(class_2960.method_60655("satisfactory_tiers", "build_request"));
        /**
         * Request has no fields, so the codec writes nothing and every decode yields the same
         * shared instance.
         */
        public static final class_9139<class_9129, Request> CODEC =
                class_9139.method_56431(new Request());
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** Building ids that are unlocked. */
    public record Unlocked(List<String> ids) implements class_8710 {
        public static final class_8710.class_9154<Unlocked> ID =
                new class_8710.class_9154<>(class_2960.method_60655("satisfactory_tiers", "build_unlocked"));
        /**
         * The string codec is lifted to a list codec, so ids arrive in the order sent, duplicates
         * included.
         */
        public static final class_9139<class_9129, Unlocked> CODEC = class_9139.method_56434(
                class_9135.field_48554.method_56433(class_9135.method_56363()), Unlocked::ids, Unlocked::new);
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** Remove the build owning this block. */
    public record Remove(class_2338 pos) implements class_8710 {
        public static final class_8710.class_9154<Remove> ID =
                new class_8710.class_9154<>(class_2960.method_60655("satisfactory_tiers", "build_remove"));
        /**
         * Only the block position travels; which build owns it is worked out by whoever handles
         * the packet.
         */
        public static final class_9139<class_9129, Remove> CODEC = class_9139.method_56434(
                class_2338.field_48404, Remove::pos, Remove::new);
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** Remove a batch of builds in one packet. */
    public record RemoveMany(List<class_2338> positions) implements class_8710 {
        public static final class_8710.class_9154<RemoveMany> ID =
                new class_8710.class_9154<>(class_2960.method_60655("satisfactory_tiers", "build_remove_many"));
        /**
         * The same position codec is applied to each element, so one packet carries any number of
         * positions, an empty list included.
         */
        public static final class_9139<class_9129, RemoveMany> CODEC = class_9139.method_56434(
                class_2338.field_48404.method_56433(class_9135.method_56363()), RemoveMany::positions, RemoveMany::new);
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** Place a path of belt cells, each with its facing. */
    public record PlacePath(String id, List<class_2338> cells, List<Integer> facings)
            implements class_8710 {
        public static final class_8710.class_9154<PlacePath> ID =
                new class_8710.class_9154<>(class_2960.method_60655("satisfactory_tiers", "build_place_path"));
        /**
         * Writes id, then cells, then facings as two separate lists, each with its own length, and
         * decodes them in that same order.
         */
        public static final class_9139<class_9129, PlacePath> CODEC = class_9139.method_56436(
                class_9135.field_48554, PlacePath::id,
                class_2338.field_48404.method_56433(class_9135.method_56363()), PlacePath::cells,
                class_9135.field_48550.method_56433(class_9135.method_56363()), PlacePath::facings,
                PlacePath::new);
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** Place one building at a hit position, with hit side, hit fraction and facing. */
    public record Place(String id, class_2338 pos, int side, float fx, float fy, float fz, int facing)
            implements class_8710 {
        public static final class_8710.class_9154<Place> ID =
                new class_8710.class_9154<>(class_2960.method_60655("satisfactory_tiers", "build_place"));
        /**
         * Hand-written codec: write and read must keep the same field order (id, pos, side, three
         * floats, facing), because the buffer carries no field names and a mismatch would misread
         * every later field.
         */
        public static final class_9139<class_9129, Place> CODEC = class_9139.method_56438(
                (v, b) -> {
                    b.method_10814(v.id);
                    b.method_10807(v.pos);
                    b.method_10804(v.side);
                    b.method_52941(v.fx);
                    b.method_52941(v.fy);
                    b.method_52941(v.fz);
                    // Facing is shifted up by one on the wire and back down on read, so a facing
                    // of -1 is written as 0 and any int round-trips.
                    b.method_10804(v.facing + 1);
                },
                b -> new Place(b.method_19772(), b.method_10811(), b.method_10816(),
                        b.readFloat(), b.readFloat(), b.readFloat(), b.method_10816() - 1));
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** Place a foundation at its origin, optionally carving. */
    public record PlaceFoundation(String id, class_2338 origin, boolean carve) implements class_8710 {
        public static final class_8710.class_9154<PlaceFoundation> ID =
                new class_8710.class_9154<>(class_2960.method_60655("satisfactory_tiers", "build_place_foundation"));
        /**
         * Three fields in order: id string, origin position, carve flag.
         */
        public static final class_9139<class_9129, PlaceFoundation> CODEC = class_9139.method_56436(
                class_9135.field_48554, PlaceFoundation::id,
                class_2338.field_48404, PlaceFoundation::origin,
                class_9135.field_48547, PlaceFoundation::carve,
                PlaceFoundation::new);
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** Place a conveyor lift: base cell, bottom and top facing, and height. */
    public record PlaceLift(String id, class_2338 base, int facing, int topFacing, int height)
            implements class_8710 {
        public static final class_8710.class_9154<PlaceLift> ID =
                new class_8710.class_9154<>(class_2960.method_60655("satisfactory_tiers", "build_place_lift"));
        /**
         * Five fields in order: id, base, facing, topFacing, height. The ints are sent as raw
         * values without clamping; setHeight on the lift entity clamps any height it is given to
         * 2..24.
         */
        public static final class_9139<class_9129, PlaceLift> CODEC = class_9139.method_56906(
                class_9135.field_48554, PlaceLift::id,
                class_2338.field_48404, PlaceLift::base,
                class_9135.field_48550, PlaceLift::facing,
                class_9135.field_48550, PlaceLift::topFacing,
                class_9135.field_48550, PlaceLift::height,
                PlaceLift::new);
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
}
