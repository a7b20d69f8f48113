/*
 * Declares the custom payloads for power lines, line cuts, lever resets and grid info, plus the
 * two server-side actions behind resets and info. Every payload pairs an ID in the
 * satisfactory_tiers namespace with a codec. The position-only payloads use composite
 * block-position codecs, while Info writes its fields by hand. reset pulls the lever for a nearby
 * player and, for a pole, follows up with sendInfo, which sends an Info built from PowerGrid
 * stats.
 */
package mashup.power;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Network payloads for power lines, line cuts, lever resets and grid info.
 */
public final class PowerPayloads {
    private PowerPayloads() {}

    /**
     * Positions travel in field order, a then b, and the decoded pair rebuilds the record through
     * its constructor.
     */
    public record Line(class_2338 a, class_2338 b) implements class_8710 {
        public static final class_8710.class_9154<Line> ID =
                new class_8710.class_9154(class_2960.method_60655("satisfactory_tiers", "power_line"));
        public static final class_9139<class_9129, Line> CODEC =
                class_9139.method_56435(class_2338.field_48404,
                        Line::a,
                        class_2338.field_48404,
                        Line::b,
                        Line::new
                );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** A line from {@code a} to a standalone pole. */
    public record LinePole(class_2338 a, class_2338 pole) implements class_8710 {
        /**
         * Same two-position layout as Line, under its own ID so the two payload kinds stay
         * distinct on the wire.
         */
        public static final class_8710.class_9154<LinePole> ID =
                new class_8710.class_9154(class_2960.method_60655("satisfactory_tiers", "power_line_pole"));
        public static final class_9139<class_9129, LinePole> CODEC =
                class_9139.method_56435(class_2338.field_48404, LinePole::a, class_2338.field_48404, LinePole::pole, LinePole::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Remove the power link between {@code a} and {@code b}. */
    public record Cut(class_2338 a, class_2338 b) implements class_8710 {
        /**
         * Encoded like Line; only its ID tells a cut apart from a new line.
         */
        public static final class_8710.class_9154<Cut> ID =
                new class_8710.class_9154(class_2960.method_60655("satisfactory_tiers", "power_cut"));
        public static final class_9139<class_9129, Cut> CODEC =
                class_9139.method_56435(class_2338.field_48404, Cut::a, class_2338.field_48404, Cut::b, Cut::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** Reset the power network that owns this node. */
    public record Reset(class_2338 pos) implements class_8710 {
        public static final class_8710.class_9154<Reset> ID =
                new class_8710.class_9154(class_2960.method_60655("satisfactory_tiers", "power_reset"));
        /**
         * Single-field codec that carries just the node position.
         */
        public static final class_9139<class_9129, Reset> CODEC =
                class_9139.method_56434(class_2338.field_48404, Reset::pos, Reset::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public static void reset(class_3222 p, class_2338 pos) {
        // Requests made more than 12 blocks from the block centre (squared distance 144) are
        // dropped without a reply.
        if (p.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) > 144) return;
        // pullLever does nothing if pos holds no node. When the network is not tripped it only
        // sends a status message; otherwise it resets the network and reports the result.
        PowerGrid.pullLever(p, pos);
        // Only poles get refreshed stats back; other positions receive no Info.
        if (p.method_51469().method_8321(pos) instanceof PowerPoleBlockEntity) sendInfo(p, pos);
    }

    public static void sendInfo(class_3222 p, class_2338 pos) {
        class_3218 w = p.method_51469();
        // For a position that is not a node, the network is empty, so nodes and lines are 0, and
        // links is forced to 0 as well. links counts only the reciprocal neighbours of pos itself,
        // while lines covers the whole network.
        PowerGrid.Stats s = PowerGrid.stats(w, pos);
        PowerNode n = PowerGrid.node(w, pos);
        ServerPlayNetworking.send(p,
                new Info(pos, s.production(), s.capacity(), s.demand(), s.nodes(), s.lines(),
                        n == null ? 0 : PowerGrid.neighbors(w, pos).size(), s.tripped()));
    }

    /** Server -> client: stats of the network around a node. */
    public record Info(class_2338 pos, double production, double capacity, double demand,
            int nodes, int lines, int links, boolean tripped) implements class_8710 {
        public static final class_8710.class_9154<Info> ID =
                new class_8710.class_9154(class_2960.method_60655("satisfactory_tiers", "power_info"));
        /**
         * Hand-written codec. decode must read in exactly the order encode writes: pos, three
         * doubles, three var-ints, then a boolean. Reordering either side shifts every later
         * field.
         */
        public static final class_9139<class_9129, Info> CODEC = new class_9139<>() {
            @Override
            public Info decode(class_9129 b) {
                return new Info(b.method_10811(), b.readDouble(), b.readDouble(), b.readDouble(), b.method_10816(), b.method_10816(), b.method_10816(), b.readBoolean());
            }

            @Override
            public void encode(class_9129 b, Info v) {
                b.method_10807(v.pos);
                b.method_52940(v.production);
                b.method_52940(v.capacity);
                b.method_52940(v.demand);
                b.method_10804(v.nodes);
                b.method_10804(v.lines);
                b.method_10804(v.links);
                b.method_52964(v.tripped);
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
}
