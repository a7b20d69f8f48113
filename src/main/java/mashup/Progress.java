/*
 * Keeps world-wide counters (sink points, coupons printed, a pod flag), the players already given
 * a book or a box, and per-player finished milestones, delivery counts, selected milestone and
 * research state. Every query about availability and unlocks is worked out on the fly from the
 * Sheets tables against the player's finished set, so nothing derived is stored. method_75
 * flattens all of this into one compound with a "players" sub-compound keyed by UUID string, and
 * read rebuilds an instance from that same layout. The lazy getters insert empty entries, so
 * merely asking about a player creates a record that is later written out.
 */
package mashup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

/** Persistent world data: sink points, printed coupons, welcome gifts, and per-player milestone selection,
 *  deliveries and research. Stored under the save-data id "mashup_progress". */
public class Progress extends class_18 {

    public long sinkPoints;
    public int couponsPrinted;
    /**
     * Each set holds players who have received the item once; both are saved as lists of UUID
     * strings.
     */
    public final Set<UUID> bookGiven = new HashSet<>();
    public final Set<UUID> boxGiven = new HashSet<>();
    public boolean podBuilt;
    /** Finished milestone ids per player. */
    public final Map<UUID, Set<String>> done = new HashMap<>();
    /** Delivered item counts per player. */
    public final Map<UUID, Map<String, Integer>> delivered = new HashMap<>();
    /** The milestone each player is actively working on. */
    public final Map<UUID, String> active = new HashMap<>();

    /**
     * Passes TYPE, whose constructor and read function are defined below, together with the fixed
     * "mashup_progress" key.
     */
    public static Progress get(class_3218 world) {
        return world.method_8503().method_30002().method_17983().method_17924(TYPE, "mashup_progress");
    }

    public Set<String> doneOf(UUID player) {
        // computeIfAbsent stores the new empty set, so callers can add to the result directly, and
        // even a read-only query leaves an entry for that player in done.
        return done.computeIfAbsent(player, k -> new HashSet<>());
    }

    public Map<String, Integer> deliveredOf(UUID player) {
        // Like doneOf, a first lookup inserts and keeps an empty map for the player.
        return delivered.computeIfAbsent(player, k -> new HashMap<>());
    }

    /** A tier counts as done once it is available and all of its milestones are done. */
    public boolean tierDone(UUID player, String tierId) {
        Sheets.Tier tier = Sheets.TIERS.get(tierId);
        // An unknown tier id or an unavailable tier is never done, even if its milestones are
        // finished.
        if (tier == null || !tier.available()) return false;
        // A tier with no milestones counts as done as soon as it is available.
        for (Sheets.Milestone m : Sheets.MILESTONES) {
            if (m.tier().equals(tierId) && !doneOf(player).contains(m.id())) return false;
        }
        return true;
    }

    /** Milestones the player can currently work on: not done, prerequisite done, tier unlocked. */
    public List<Sheets.Milestone> available(UUID player) {
        List<Sheets.Milestone> result = new ArrayList<>();
        for (Sheets.Milestone m : Sheets.MILESTONES) {
            if (doneOf(player).contains(m.id())) continue;
            if (m.after() != null && !doneOf(player).contains(m.after())) continue;
            // Each milestone's tier must be present in TIERS, because the looked-up tier is
            // dereferenced here.
            String need = Sheets.TIERS.get(m.tier()).unlockedBy();
            // Example: milestone B with after A in a tier unlocked by T1 is listed only when B is
            // not done, A is done, and T1 is available with all of T1's milestones done.
            if (need != null && !tierDone(player, need)) continue;
            result.add(m);
        }
        return result;
    }

    public boolean isAvailable(UUID player, String milestoneId) {
        // Rebuilds the full available list on every call, so the cost grows with the number of
        // milestones.
        for (Sheets.Milestone m : available(player)) if (m.id().equals(milestoneId)) return true;
        return false;
    }

    public Sheets.Milestone activeOf(UUID player) {
        String id = active.get(player);
        // A stored choice that is no longer available, such as one finished since it was picked,
        // yields null, but the entry stays in active.
        if (id == null || !isAvailable(player, id)) return null;
        for (Sheets.Milestone m : Sheets.MILESTONES) if (m.id().equals(id)) return m;
        return null;
    }

    /** Picks the player's next objective; null or empty clears it. Returns false if not currently available. */
    public boolean select(UUID player, String milestoneId) {
        // Clearing always succeeds, even when nothing was selected.
        if (milestoneId == null || milestoneId.isEmpty()) {
            active.remove(player);
            method_80();
            return true;
        }
        // An unavailable id is refused and the previous selection is left in place.
        if (!isAvailable(player, milestoneId)) return false;
        active.put(player, milestoneId);
        method_80();
        return true;
    }

    /** Initial unlocks are always granted; others require their milestone to be finished. */
    public boolean hasUnlock(UUID player, String unlockId) {
        if (Sheets.INITIAL_UNLOCKS.contains(unlockId)) return true;
        for (Sheets.Milestone m : Sheets.MILESTONES) {
            // Any finished milestone that lists the id grants it; the order of milestones does not
            // matter.
            if (doneOf(player).contains(m.id()) && m.unlocks().contains(unlockId)) return true;
        }
        return false;
    }

    /** A recipe without an unlock id is always available; otherwise the player needs that unlock. */
    public boolean recipeUnlocked(UUID player, Sheets.Recipe recipe) {
        // An empty unlock id means no gate; unlock() is called on the result, so it must not
        // return null.
        return recipe.unlock().isEmpty() || hasUnlock(player, recipe.unlock());
    }

    /** Same rule for bench recipes. */
    public boolean benchUnlocked(UUID player, Sheets.BenchRecipe recipe) {
        return recipe.unlock().isEmpty() || hasUnlock(player, recipe.unlock());
    }

    /** Research: the entry currently being researched per player and when it finishes. */
    public final Map<UUID, String> researching = new HashMap<>();
    /**
     * Holds the end value for the player's current research; it is only written out alongside an
     * entry in researching.
     */
    public final Map<UUID, Long> researchEnd = new HashMap<>();
    /** Research ids finished per player. */
    public final Map<UUID, Set<String>> researched = new HashMap<>();

    public Set<String> researchedOf(UUID player) {
        return researched.computeIfAbsent(player, k -> new HashSet<>());
    }

    /**
     * Progress::new makes a blank instance and Progress::read restores one from a saved compound.
     */
    public static final class_18.class_8645<Progress> TYPE = new class_18.class_8645<>(
            Progress::new, Progress::read, null);

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
        nbt.method_10544("sinkPoints", sinkPoints);
        nbt.method_10569("couponsPrinted", couponsPrinted);
        nbt.method_10556("pod", podBuilt);
        class_2499 bookList = new class_2499();
        for (UUID u : bookGiven) bookList.add(class_2519.method_23256(u.toString()));
        nbt.method_10566("bookGiven", bookList);
        class_2499 boxList = new class_2499();
        for (UUID u : boxGiven) boxList.add(class_2519.method_23256(u.toString()));
        nbt.method_10566("boxGiven", boxList);
        class_2487 players = new class_2487();
        // The union covers every player with any per-player record; researchEnd is left out
        // because its value is written only together with researching.
        Set<UUID> all = new HashSet<>(done.keySet());
        all.addAll(delivered.keySet());
        all.addAll(active.keySet());
        all.addAll(researched.keySet());
        all.addAll(researching.keySet());
        for (UUID id : all) {
            class_2487 playerNbt = new class_2487();
            class_2499 doneList = new class_2499();
            // all is a separate copy of the keys, so doneOf adding an empty set to done here does
            // not disturb the loop.
            for (String entry : doneOf(id)) doneList.add(class_2519.method_23256(entry));
            playerNbt.method_10566("done", doneList);
            class_2487 deliveredNbt = new class_2487();
            deliveredOf(id).forEach(deliveredNbt::method_10569);
            playerNbt.method_10566("delivered", deliveredNbt);
            // The key is written only when a selection exists, and read checks for it in the same
            // way.
            if (active.containsKey(id)) playerNbt.method_10582("active", active.get(id));
            class_2499 researchedList = new class_2499();
            for (String entry : researchedOf(id)) researchedList.add(class_2519.method_23256(entry));
            playerNbt.method_10566("researched", researchedList);
            if (researching.containsKey(id)) {
                playerNbt.method_10582("research", researching.get(id));
                // Falls back to 0 if an end value was never stored for a player who is
                // researching.
                playerNbt.method_10544("researchEnd", researchEnd.getOrDefault(id, 0L));
            }
            players.method_10566(id.toString(), playerNbt);
        }
        nbt.method_10566("players", players);
        return nbt;
    }

    public static Progress read(class_2487 nbt, net.minecraft.class_7225.class_7874 lookup) {
        Progress s = new Progress();
        s.sinkPoints = nbt.method_10537("sinkPoints");
        s.couponsPrinted = nbt.method_10550("couponsPrinted");
        s.podBuilt = nbt.method_10577("pod");
        class_2499 bookList = nbt.method_10554("bookGiven", 8);
        // UUID.fromString throws IllegalArgumentException on a malformed entry, which stops the
        // whole read.
        for (int i = 0; i < bookList.size(); i++) s.bookGiven.add(UUID.fromString(bookList.method_10608(i)));
        class_2499 boxList = nbt.method_10554("boxGiven", 8);
        for (int i = 0; i < boxList.size(); i++) s.boxGiven.add(UUID.fromString(boxList.method_10608(i)));
        class_2487 players = nbt.method_10562("players");
        for (String key : players.method_10541()) {
            // Keys are the UUID strings written by method_75.
            UUID id = UUID.fromString(key);
            class_2487 playerNbt = players.method_10562(key);
            class_2499 doneList = playerNbt.method_10554("done", 8);
            for (int i = 0; i < doneList.size(); i++) s.doneOf(id).add(doneList.method_10608(i));
            class_2487 deliveredNbt = playerNbt.method_10562("delivered");
            // For example a key "x|mashup:plate" is stored as "x|satisfactory_tiers:plate"; keys
            // without the "|mashup:" substring keep their name, and the counts are copied
            // unchanged.
            for (String k : deliveredNbt.method_10541()) {
                // Rewrite item ids recorded under the mashup namespace to the satisfactory_tiers namespace.
                s.deliveredOf(id).put(k.replace("|mashup:", "|satisfactory_tiers:"),
                        deliveredNbt.method_10550(k));
            }
            // The restored selection is not checked for availability here; activeOf applies that
            // check when it is read.
            if (playerNbt.method_10545("active")) s.active.put(id, playerNbt.method_10558("active"));
            class_2499 researchedList = playerNbt.method_10554("researched", 8);
            for (int i = 0; i < researchedList.size(); i++) s.researchedOf(id).add(researchedList.method_10608(i));
            // The end value is read only when a research id exists, mirroring the paired write in
            // method_75.
            if (playerNbt.method_10545("research")) {
                s.researching.put(id, playerNbt.method_10558("research"));
                s.researchEnd.put(id, playerNbt.method_10537("researchEnd"));
            }
        }
        return s;
    }
}
