/*
 * Loads research trees once from a bundled JSON resource into three shared indexes: trees in
 * order, every node in order, and nodes by id. Availability in the running game is worked out
 * recursively from each cost item and prerequisite. Starting research checks availability, earlier
 * completion, prerequisites and any active research, takes the cost from the inventory (not in
 * creative) and records an end tick in Progress. Each world tick call completes research whose end
 * tick has passed, stores it as researched and messages the player if online.
 */
package mashup.research;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mashup.Progress;
import mashup.Tr;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/** Research trees — parsed from research.json; progress is stored in Progress. */
public final class Research {

    private Research() {}

    public record Cost(String item, int count, String nameRu, boolean exists) {
        public class_1792 asItem() {
            // Gives null for costs marked as not existing; inVersion rejects such nodes before
            // start ever asks for their item.
            return exists ? class_7923.field_41178.method_10223(class_2960.method_60654(item)) : null;
        }
    }

    public record Node(String id, String tree, String nameRu, List<String> requires, List<Cost> cost,
                       String unlocksRu, int seconds, int index) {
    }

    public record Tree(String id, String nameRu, String trigger, String triggerRu, List<Node> nodes) {
    }

    public static final List<Tree> TREES = new ArrayList<>();
    public static final List<Node> NODES = new ArrayList<>();
    public static final Map<String, Node> BY_ID = new HashMap<>();

    public static void load() {
        // Loading happens only once; later calls return as soon as any tree is present.
        if (!TREES.isEmpty()) {
            return;
        }
        InputStream in = Research.class.getResourceAsStream("/mashup_sheets/research.json");
        if (in == null) {
            throw new IllegalStateException("Нет таблицы: research.json");
        }
        JsonArray trees;
        try (InputStreamReader reader = new InputStreamReader(in)) {
            trees = JsonParser.parseReader(reader).getAsJsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement te : trees) {
            JsonObject t = te.getAsJsonObject();
            List<Node> nodes = new ArrayList<>();
            for (JsonElement ne : t.getAsJsonArray("nodes")) {
                JsonObject o = ne.getAsJsonObject();
                List<String> req = new ArrayList<>();
                for (JsonElement r : o.getAsJsonArray("requires")) {
                    req.add(r.getAsString());
                }
                List<Cost> cost = new ArrayList<>();
                for (JsonElement c : o.getAsJsonArray("cost")) {
                    JsonObject co = c.getAsJsonObject();
                    cost.add(new Cost(co.get("item").getAsString(), co.get("count").getAsInt(),
                            co.get("nameRu").getAsString(), co.get("exists").getAsBoolean()));
                }
                // The index is the node's position across all trees, e.g. the third node of the
                // second tree follows every node of the first.
                Node n = new Node(o.get("id").getAsString(), t.get("id").getAsString(),
                        o.get("nameRu").getAsString(), req, cost, o.get("unlocksRu").getAsString(),
                        o.get("seconds").getAsInt(), NODES.size());
                nodes.add(n);
                NODES.add(n);
                // A later node with the same id replaces the earlier one in BY_ID, though both
                // stay in NODES.
                BY_ID.put(n.id(), n);
            }
            TREES.add(new Tree(t.get("id").getAsString(), t.get("nameRu").getAsString(),
                    t.get("trigger").getAsString(), t.get("triggerRu").getAsString(), nodes));
        }
    }

    /** A node fits the running version iff every cost item exists and every prerequisite fits too. */
    public static boolean inVersion(Node n) {
        for (Cost c : n.cost()) {
            // A cost needs both its JSON exists flag and an item registered under its id in this
            // game.
            if (!c.exists() || !class_7923.field_41178.method_10250(class_2960.method_60654(c.item())))
                return false;
        }
        for (String r : n.requires()) {
            Node p = BY_ID.get(r);
            // An unknown prerequisite id makes the node unavailable, as does any prerequisite that
            // fails this same check further up the chain.
            if (p == null || !inVersion(p))
                return false;
        }
        return true;
    }

    /** A tree is present iff at least one of its nodes exists in this version. */
    public static boolean inVersion(Tree t) {
        return t.nodes().stream().anyMatch(Research::inVersion);
    }

    public static boolean requirementsMet(Progress pr, UUID p, Node n) {
        for (String r : n.requires()) {
            // A node with no requirements always passes.
            if (!pr.researchedOf(p).contains(r)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts research if affordable: consumes the cost (creative is exempt), sets the timer.
     *
     * @return null if started, otherwise the failure reason
     */
    public static class_2561 start(class_3222 player, Node n) {
        Progress pr = Progress.get(player.method_51469());
        UUID p = player.method_5667();
        // Checks run in a fixed order, so only the first failing reason is reported.
        if (!inVersion(n))
            return Tr.t("Не доступно в данной версии.");
        if (pr.researchedOf(p).contains(n.id()))
            return Tr.t("Уже изучено.");
        if (!requirementsMet(pr, p, n))
            return Tr.t("Сначала изучите предыдущие узлы.");
        if (pr.researching.containsKey(p))
            return Tr.t("Уже идёт другое исследование.");
        boolean free = player.method_7337();
        if (!free) {
            // Every cost is checked before any is taken, so a missing item leaves the inventory
            // untouched; e.g. needing 8 with 5 held reports a shortfall of x3.
            for (Cost c : n.cost()) {
                if (player.method_31548().method_18861(c.asItem()) < c.count()) {
                    return Tr.t("Не хватает: %s x%s", new class_1799(c.asItem()).method_7964(),
                            c.count() - player.method_31548().method_18861(c.asItem()));
                }
            }
            for (Cost c : n.cost()) {
                take(player, c.asItem(), c.count());
            }
        }
        pr.researching.put(p, n.id());
        // Seconds become ticks at 20 per second, e.g. 30 s ends 600 ticks after the current world
        // time.
        pr.researchEnd.put(p, player.method_51469().method_8510() + n.seconds() * 20L);
        pr.method_80();
        return null;
    }

    private static void take(class_3222 pl, class_1792 item, int count) {
        class_1661 inv = pl.method_31548();
        // Takes from slots in order until the amount is met, e.g. 10 needed from stacks of 3 and
        // 64 removes 3, then 7.
        for (int i = 0; i < inv.method_5439() && count > 0; i++) {
            class_1799 st = inv.method_5438(i);
            if (st.method_31574(item)) {
                int k = Math.min(count, st.method_7947());
                st.method_7934(k);
                count -= k;
            }
        }
    }

    /** Completes due research and notifies online players. */
    public static void tick(class_3218 w) {
        Progress pr = Progress.get(w);
        if (pr.researching.isEmpty()) {
            return;
        }
        long now = w.method_8510();
        // Iterates over a copy of the keys because finished entries are removed from the map
        // inside the loop.
        for (UUID p : new ArrayList<>(pr.researching.keySet())) {
            // An entry with no recorded end tick counts as 0 and finishes on the first tick.
            if (now < pr.researchEnd.getOrDefault(p, 0L)) {
                continue;
            }
            String id = pr.researching.remove(p);
            pr.researchEnd.remove(p);
            // The result is stored even when the player is offline or the node id no longer loads;
            // only the message depends on those.
            pr.researchedOf(p).add(id);
            pr.method_80();
            class_3222 pl = w.method_8503().method_3760().method_14602(p);
            Node n = BY_ID.get(id);
            if (pl != null && n != null) {
                pl.method_7353(Tr.t("Исследование завершено: %s", Tr.t(n.nameRu())), false);
            }
        }
    }
}
