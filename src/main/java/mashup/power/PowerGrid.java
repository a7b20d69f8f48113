package mashup.power;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import mashup.Tr;
import mashup.machine.MachineControllerBlock;
import mashup.machine.MachinePartBlock;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Power grid service: {@link PowerNode}s are registered per world and link to each other two-way;
 * a network is the connected set of nodes. Links longer than {@link #maxLength} blocks are refused.
 *
 * <p>{@link #resolve(class_1937, class_2338)} maps a click on a pole or machine part to the owning
 * node.
 */
public final class PowerGrid {
    private PowerGrid() {}

    /**
     * 66 blocks is 99 m at BLOCK_M, so a longest link costs 4 wire items.
     */
    public static final int MAX_LENGTH_BLOCKS = 66;
    public static int maxLength = MAX_LENGTH_BLOCKS;

    /** Metres per block; one wire item covers 25 m. */
    public static final double BLOCK_M = 1.5;

    /** Master switch (default on), disabled with {@code -Dmashup.power.required=false}. */
    public static boolean REQUIRED = !"false".equals(System.getProperty("mashup.power.required"));

    public record Stats(double production, double capacity, double demand, int nodes, int lines,
            boolean lever, boolean tripped) {
        /** Not tripped and production covers demand. */
        public boolean powered() { return !tripped && production + 1.0e-9 >= demand; }
    }
    public enum Result { OK, NOT_NODE, SAME, TOO_FAR, FULL, EXISTS }

    /**
     * Keyed weakly by world so an unloaded world drops its set. Access goes through the
     * synchronized nodes().
     */
    private static final Map<class_1937, Set<class_2338>> NODES = new WeakHashMap<>();

    /** Thread-safe node set per world. */
    public static synchronized Set<class_2338> nodes(class_1937 w) {
        return NODES.computeIfAbsent(w, k -> ConcurrentHashMap.newKeySet());
    }

    /**
     * Stores an immutable copy, so a mutable position passed in cannot change the set entry later.
     */
    public static void register(class_1937 w, class_2338 p) { nodes(w).add(p.method_10062()); }
    public static void unregister(class_1937 w, class_2338 p) { nodes(w).remove(p); }

    private static boolean loaded(class_1937 w, class_2338 p) {
        // Block to chunk coordinates: >> 4 floors, so x = -1 maps to chunk -1.
        return w.method_8393(p.method_10263() >> 4, p.method_10260() >> 4);
    }

    /** The PowerNode at p, or null. Never touches unloaded chunks. */
    public static PowerNode node(class_1937 w, class_2338 p) {
        if (!loaded(w, p)) return null;
        class_2586 be = w.method_8321(p);
        return be instanceof PowerNode n && n.maxPowerLinks() > 0 && n.powerValid() ? n : null;
    }

    /** True iff a<->b is a valid two-way link (both nodes alive and list each other). */
    public static boolean linked(class_1937 w, class_2338 a, class_2338 b) {
        PowerNode na = node(w, a), nb = node(w, b);
        // One-sided entries are ignored. A link counts only when both ends are loaded, valid and
        // list each other.
        return na != null && nb != null && na.powerLinks().contains(b) && nb.powerLinks().contains(a);
    }

    /** Only genuinely reciprocal links: removing one node drops its lines. */
    public static List<class_2338> neighbors(class_1937 w, class_2338 p) {
        List<class_2338> out = new ArrayList<>();
        PowerNode n = node(w, p);
        if (n == null) return out;
        for (class_2338 q : n.powerLinks()) if (linked(w, p, q)) out.add(q);
        return out;
    }

    /** The power network containing start (empty if start is not a node). */
    public static Set<class_2338> network(class_1937 w, class_2338 start) {
        Set<class_2338> seen = new HashSet<>();
        // Breadth-first walk over reciprocal links only. Unloaded nodes are never reached, so an
        // unloaded chunk can split one wired network into several.
        if (node(w, start) == null) return seen;
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        queue.add(start.method_10062());
        seen.add(start.method_10062());
        while (!queue.isEmpty()) {
            for (class_2338 q : neighbors(w, queue.poll())) if (seen.add(q.method_10062())) queue.add(q.method_10062());
        }
        return seen;
    }

    /** Aggregated network stats (production, capacity, demand, nodes, lines, lever, tripped). */
    public static Stats stats(class_1937 w, Set<class_2338> net) {
        double prod = 0, cap = 0, dem = 0;
        int lines2 = 0; boolean lever = false; boolean tripped = false;
        for (class_2338 p : net) {
            PowerNode n = node(w, p);
            if (n == null) continue;
            prod += n.supplyMw(); cap += n.capacityMw(); dem += n.demandMw();
            // Each link is counted from both ends, hence the halving below.
            lines2 += neighbors(w, p).size();
            lever |= n.hasLever();
            tripped |= n.tripped();
        }
        return new Stats(prod, cap, dem, net.size(), lines2 / 2, lever, tripped);
    }

    public static Stats stats(class_1937 w, class_2338 start) { return stats(w, network(w, start)); }

    /** Recomputes the world's power networks every 10 ticks. */
    public static void tickWorld(class_3218 w) {
        // Runs on world time, so only every tenth tick recomputes.
        if (w.method_8510() % 10 != 0) return;
        update(w);
    }

    /** Recompute supply vs demand, trip state and connected state for every network. */
    public static void update(class_1937 w) {
        Set<class_2338> done = new HashSet<>();
        // Iterates a copy so registrations during the update cannot disturb the loop. The done set
        // makes each network evaluated once.
        for (class_2338 p : new ArrayList<>(nodes(w))) {
            if (done.contains(p)) continue;
            PowerNode n = node(w, p);
            if (n == null) continue;
            Set<class_2338> net = network(w, p);
            done.addAll(net);
            Stats s = stats(w, net);
            boolean connected = net.size() > 1;
            // Without a lever, a tripped network resets itself. Tripping needs a lever, more than
            // one node, nonzero demand and a real shortfall. Stats are recomputed so powered()
            // reflects the new trip state.
            if (s.tripped() && !s.lever()) {
                setTripped(w, net, false);
                s = stats(w, net);
            } else if (s.lever() && !s.tripped() && connected && s.demand() > 1.0e-9
                    && s.production() + 1.0e-9 < s.demand()) {
                setTripped(w, net, true);
                s = stats(w, net);
            }
            for (class_2338 q : net) {
                PowerNode m = node(w, q);
                // Every node in the network receives the same totals.
                if (m != null) m.setPowerState(connected, s.powered(), s.production(), s.capacity(), s.demand(), net.size());
            }
        }
    }

    private static void setTripped(class_1937 w, Set<class_2338> net, boolean tripped) {
        for (class_2338 q : net) {
            PowerNode m = node(w, q);
            // Only nodes whose state actually changes are notified.
            if (m != null && m.tripped() != tripped) {
                m.setTripped(tripped);
                m.powerChanged();
            }
        }
    }

    /** Reset a tripped network and re-check it; true if it stays on. */
    public static boolean resetTrip(class_1937 w, class_2338 start) {
        Set<class_2338> net = network(w, start);
        setTripped(w, net, false);
        // update() may trip the network again if it is still short, so the result reflects that
        // re-check.
        update(w);
        return !stats(w, net).tripped();
    }

    /** Pull the lever: resets a tripped network and reports the result to the player. */
    public static void pullLever(class_3222 p, class_2338 node) {
        class_3218 w = p.method_51469();
        PowerNode n = node(w, node);
        if (n == null) return;
        // A lever on a network that has not tripped changes nothing.
        if (!n.tripped()) {
            p.method_7353(Tr.t("Рычаг уже опущен: сеть включена."), true);
            return;
        }
        boolean ok = resetTrip(w, node);
        Stats s = stats(w, node);
        p.method_7353(ok
                ? Tr.t("Рычаг опущен: сеть включена.")
                : Tr.t("Сеть отключилась снова: не хватает тока (нужно %s МВт, есть %s МВт). " +
                        "Положите топливо в сжигатель или уберите нагрузку и потяните рычаг ещё раз.",
                Math.round(s.demand()), Math.round(s.production())), true);
    }

    /** Connection point of a node. */
    public static class_243 connector(class_1937 w, class_2338 p) {
        PowerNode n = node(w, p);
        // A position that is not a node falls back to its block centre.
        return n == null ? class_243.method_24953(p) : n.powerConnector();
    }

    public static double lengthBlocks(class_1937 w, class_2338 a, class_2338 b) {
        return connector(w, a).method_1022(connector(w, b));
    }

    /** Wire items needed for a link: one per 25 m, at least one. */
    public static int cableCost(class_1937 w, class_2338 a, class_2338 b) {
        // Length uses connector points. Example: 40 blocks × 1.5 = 60 m, and ceil(2.4) = 3 items.
        // Zero length still costs 1.
        return (int) Math.max(1, Math.ceil(lengthBlocks(w, a, b) * BLOCK_M / 25.0));
    }

    /** Valid two-way link between two nodes (added to both ends' lists). */
    public static Result connect(class_1937 w, class_2338 a, class_2338 b) {
        PowerNode na = node(w, a), nb = node(w, b);
        if (na == null || nb == null) return Result.NOT_NODE;
        if (a.equals(b)) return Result.SAME;
        if (linked(w, a, b)) return Result.EXISTS;
        // Checked before capacity, so an over-long link is reported as TOO_FAR even when a node is
        // also full.
        if (lengthBlocks(w, a, b) > maxLength) return Result.TOO_FAR;
        // live() first drops entries to loaded positions that hold no node, so stale links do not
        // use up capacity. Links into unloaded chunks still count.
        if (live(w, na, a) >= na.maxPowerLinks() || live(w, nb, b) >= nb.maxPowerLinks()) return Result.FULL;
        // The contains checks prevent duplicates when one side already listed the other.
        if (!na.powerLinks().contains(b)) na.powerLinks().add(b.method_10062());
        if (!nb.powerLinks().contains(a)) nb.powerLinks().add(a.method_10062());
        na.powerChanged(); nb.powerChanged();
        update(w);
        return Result.OK;
    }

    /** Live link count: drops links to loaded positions that no longer hold a node. */
    private static int live(class_1937 w, PowerNode n, class_2338 self) {
        n.powerLinks().removeIf(q -> node(w, q) == null && loaded(w, q));
        return n.powerLinks().size();
    }

    public static void disconnect(class_1937 w, class_2338 a, class_2338 b) {
        PowerNode na = node(w, a), nb = node(w, b);
        // Each end is cleaned independently, so a one-sided leftover is removed even when the
        // other node is gone.
        if (na != null) { na.powerLinks().remove(b); na.powerChanged(); }
        if (nb != null) { nb.powerLinks().remove(a); nb.powerChanged(); }
        update(w);
    }

    /** Resolve a clicked block to its owning node: the node itself, a pole's base, or the
     *  controller of a machine part. */
    public static class_2338 resolve(class_1937 w, class_2338 clicked) {
        if (node(w, clicked) != null) return clicked.method_10062();
        class_2680 st = w.method_8320(clicked);
        if (st.method_26204() instanceof PowerPoleBlock) {
            class_2338 b = PowerPoleBlock.base(st, clicked);
            return node(w, b) != null ? b.method_10062() : null;
        }
        if (st.method_26204() instanceof MachinePartBlock part) {
            class_2338 c = MachineControllerBlock.findController(w, clicked, part.def());
            // A machine part resolves only when its controller is found and is itself a node.
            if (c != null && node(w, c) != null) return c;
        }
        return null;
    }

    /** Persist a node's links into NBT / parse them back. */
    public static void writeLinks(class_2487 nbt, List<class_2338> links) {
        // Each position is packed into one long. readLinks replaces the list contents rather than
        // appending.
        long[] arr = new long[links.size()];
        for (int i = 0; i < arr.length; i++) arr[i] = links.get(i).method_10063();
        nbt.method_10564("powerLinks", arr);
    }

    public static void readLinks(class_2487 nbt, List<class_2338> links) {
        links.clear();
        for (long l : nbt.method_10565("powerLinks")) links.add(class_2338.method_10092(l));
    }
}
