/*
 * Reads the mod's data tables, each a JSON array, from the /mashup_sheets/ resources into the
 * static lists and maps below, and answers lookups against them. load must run before any table is
 * read. It fills the tables in a fixed order because later steps depend on earlier ones: machine
 * recipes are copied to the bench only after both recipes.json and bench.json are read, and
 * buildings are checked against costs taken from unlocks.json. It only appends and never clears,
 * so it is meant to run once. Item specs in the tables are either "#ns:tag" or an exact item id,
 * and matches, iconItem, countIn and takeFrom all read them that way.
 */
package mashup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import mashup.research.Research;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;
import net.minecraft.class_6862;
import net.minecraft.class_6885;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/** Таблицы мода: читаются из JSON-файлов в ресурсах (/mashup_sheets/) при запуске. */
public class Sheets {
    /**
     * One ingredient or product: an item spec (a tag with a leading '#', or an exact id) and how
     * many of it.
     */
    public record Req(String item, int count) {}

    /** Награда вехи; unlock == null — награда ничего не открывает. */
    public record Reward(String nameRu, String kind, String unlock, String ref, String icon) {
        /**
         * The unlock is null when the JSON has no "unlock" key or gives it as null.
         */
        public boolean available() { return unlock != null; }
    }

    /**
     * unlocks holds the non-null unlock ids of rewards, in reward order, so it can be shorter than
     * rewards; after is null when absent.
     */
    public record Milestone(String id, String tier, String name, String nameRu, List<Req> requires,
                            List<String> unlocks, String after, List<Reward> rewards) {}

    /**
     * unlockedBy is null when the JSON value is null; available is true when the key is absent.
     */
    public record Tier(String id, String name, String nameRu, String unlockedBy, boolean available) {}

    public record Unlock(String id, String result) {}

    public record Deposit(String id, String resource, String quality, String part, String nodeNameRu, String qualityRu,
                          String partRu, String resourceRu, int dropCount, float hardness) {
        /** Подсказка над блоком месторождения: узел, качество, ресурс и (если есть) дроп за блок. */
        public class_2561 hover() {
            // Each Russian string is passed to Tr.t as a translation key, so it is shown as-is
            // unless a translation exists for it.
            class_5250 t = Tr.t(nodeNameRu).method_27693(": ").method_10852(Tr.t(qualityRu)).method_27693(" · ")
                    .method_10852(Tr.t("содержит: %s", Tr.t(resourceRu)));
            // The per-block drop segment is added only for a positive count: dropCount 0 gives
            // just node, quality and resource.
            return dropCount > 0
                    ? t.method_27693(" · ").method_10852(Tr.t("%s за блок", dropCount)) : t;
        }
    }

    /**
     * When missing from the JSON, categoryRu is "", powerMw is 0 (read from the key "powerMW") and
     * inputSlots is 1.
     */
    public record MachineSpec(String id, String type, String categoryRu, Map<String, Double> itemsPerSecond,
                              int bufferSlots, boolean needsPower, double powerMw, String output, int inputSlots) {}

    /**
     * index is the recipe's position in RECIPES; load guarantees one or two inputs and exactly one
     * output.
     */
    public record Recipe(int index, String id, String machine, String nameRu, String descRu, String group,
                         String unlock, List<Req> inputs, Req output, double seconds) {
        /** Основной вход — первый в списке. */
        public Req input() { return inputs.get(0); }
        /**
         * Items per minute at a clock given in percent: count × 60 / seconds × clock / 100. For
         * example, 2 items every 4 s at clock 100 gives 30 per minute, and at clock 50 gives 15.
         */
        public double outputsPerMinute(int clock) { return output.count() * 60.0 / seconds * clock / 100.0; }
        /**
         * Same rate for the main input, inputs[0].
         */
        public double inputsPerMinute(int clock) { return input().count() * 60.0 / seconds * clock / 100.0; }
        /**
         * Rate for a given input slot; slot must be 0 or 1 and within inputs.
         */
        public double inputsPerMinute(int slot, int clock) { return inputs.get(slot).count() * 60.0 / seconds * clock / 100.0; }
        /**
         * True when some input slot accepts the stack.
         */
        public boolean matchesInput(class_1799 s) { return slotFor(s) >= 0; }
        /** Какой вход принимает эту вещь; -1 — никакой. */
        public int slotFor(class_1799 s) {
            // The first matching slot wins, so a stack that fits both inputs, for example through
            // overlapping tags, is given slot 0.
            for (int i = 0; i < inputs.size(); i++) if (matches(inputs.get(i).item(), s)) return i;
            return -1;
        }
        /**
         * Icons go through iconItem, so a tag input shows the tag's first item.
         */
        public class_1792 inputIcon() { return iconItem(input().item()); }
        public class_1792 inputIcon(int slot) { return iconItem(inputs.get(slot).item()); }
    }

    /**
     * index is the position in BENCH; unlock is "" when absent.
     */
    public record BenchRecipe(int index, String id, String station, String categoryRu, String nameRu,
                              List<Req> inputs, Req output, double seconds, String unlock) {}

    /**
     * Filled first from bench.json, then with "hand_" copies of machine recipes at the end of
     * load.
     */
    public static final List<BenchRecipe> BENCH = new ArrayList<>();
    /** ID разблокировок, открытых с самого начала. */
    public static final Set<String> INITIAL_UNLOCKS = new HashSet<>();

    /** Рецепты станции, сгруппированные по категориям; категории и вещи — в порядке SECTION_ORDER / ITEM_ORDER,
     *  неизвестные — в конце. */
    public static List<BenchRecipe> benchFor(String station) {
        // A LinkedHashMap keeps categories in first-seen order; because List.sort is stable,
        // categories that are not in SECTION_ORDER keep that order among themselves.
        Map<String, List<BenchRecipe>> byCat = new LinkedHashMap<>();
        for (BenchRecipe r : BENCH) if (r.station().equals(station))
            byCat.computeIfAbsent(r.categoryRu(), k -> new ArrayList<>()).add(r);
        List<String> cats = new ArrayList<>(byCat.keySet());
        // Rank is the index in SECTION_ORDER, or 100 when unknown. For example, "Электроника"
        // ranks 2, while "Прочее" ranks 100 and sorts after all six known sections.
        cats.sort(Comparator.comparingInt(c -> { int i = SECTION_ORDER.indexOf(c); return i < 0 ? 100 : i; }));
        List<BenchRecipe> out = new ArrayList<>();
        for (String c : cats) {
            List<BenchRecipe> l = new ArrayList<>(byCat.get(c));
            // Sorts by the output id with its namespace removed: "mashup:wire" becomes "wire",
            // rank 9. An id without ':' gives indexOf -1 + 1 = 0, so the whole id is used; unknown
            // items rank 100 and keep their BENCH order.
            l.sort(Comparator.comparingInt(r -> { int i = ITEM_ORDER.indexOf(r.output().item().substring(r.output().item().indexOf(':') + 1)); return i < 0 ? 100 : i; }));
            out.addAll(l);
        }
        return out;
    }

    /**
     * Category order used by benchFor; names must match categoryRu exactly.
     */
    public static final List<String> SECTION_ORDER = List.of("Слитки", "Стандартные детали", "Электроника", "Соединения", "Биомасса", "Промышленные детали");
    /**
     * Item order used by benchFor, compared with output ids without their namespace.
     */
    public static final List<String> ITEM_ORDER = List.of("iron_ingot", "copper_ingot", "iron_plate", "iron_rod", "screw", "reinforced_iron_plate", "modular_frame", "copper_sheet", "smart_plating", "wire", "cable", "concrete", "biomass", "solid_biofuel", "rotor");

    /**
     * Sums the counts of every non-empty slot whose item matches the spec, across all slots.
     */
    public static int countIn(class_1661 inv, String spec) {
        int n = 0;
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960() && matches(spec, s)) n += s.method_7947();
        }
        return n;
    }

    /**
     * Takes items from the earliest matching slots first and stops once n reaches 0. For example,
     * n = 5 with matching slots of 3 and 4 takes 3, then 2, leaving 2. If fewer than n are
     * present, it takes them all without reporting it, so callers check countIn first.
     */
    public static void takeFrom(class_1661 inv, String spec, int n) {
        for (int i = 0; i < inv.method_5439() && n > 0; i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960() && matches(spec, s)) {
                int taken = Math.min(n, s.method_7947());
                s.method_7934(taken);
                n -= taken;
            }
        }
    }

    public record Building(String id, String category, String sub, String descRu) {}

    /**
     * List and map are filled together; every building here has a cost in COST_BY_RESULT.
     */
    public static final List<Building> BUILDINGS = new ArrayList<>();
    public static final Map<String, Building> BUILDING_BY_ID = new HashMap<>();

    /**
     * Result id → ingredient list from unlocks.json; a later entry with the same result replaces
     * the earlier one.
     */
    public static final Map<String, List<Req>> COST_BY_RESULT = new HashMap<>();

    public static final List<Recipe> RECIPES = new ArrayList<>();
    /**
     * A later recipe with a duplicate id replaces this entry, while both stay in RECIPES.
     */
    public static final Map<String, Recipe> RECIPE_BY_ID = new HashMap<>();
    /** Рецепты с `manual: false` — не попадают на верстак. */
    public static final Set<String> NOT_MANUAL = new HashSet<>();

    /**
     * Linear scan over every recipe, so the result keeps file order.
     */
    public static List<Recipe> recipesFor(String machineId) {
        return RECIPES.stream().filter(r -> r.machine().equals(machineId)).toList();
    }

    /**
     * Insertion-ordered, so iteration follows machines.json.
     */
    public static final Map<String, MachineSpec> MACHINES = new LinkedHashMap<>();
    /**
     * Resource id → item id, from resources.json.
     */
    public static final Map<String, String> RESOURCE_ITEM = new HashMap<>();
    public static final Map<String, Deposit> DEPOSIT_BY_ID = new HashMap<>();

    public static final List<Deposit> DEPOSITS = new ArrayList<>();

    public static final List<Milestone> MILESTONES = new ArrayList<>();

    public static final Map<String, Tier> TIERS = new LinkedHashMap<>();

    /**
     * Unlock id → result id; UNLOCK_BY_RESULT below is the reverse, filled from the same entries.
     */
    public static final Map<String, String> RESULT_BY_UNLOCK = new HashMap<>();
    public static final Map<String, String> UNLOCK_BY_RESULT = new HashMap<>();

    /**
     * Drops the leading '#' and uses the rest as the namespaced tag id.
     */
    private static class_6862<class_1792> tag(String spec) {
        return class_6862.method_40092(class_7924.field_41197, class_2960.method_60654(spec.substring(1)));
    }

    /** Подходит ли вещь под спецификацию рецепта: «#ns:tag» – по тэгу, иначе – точный id. */
    public static boolean matches(String spec, class_1799 stack) {
        // A spec with '#' is checked by tag membership.
        if (spec.startsWith("#")) return stack.method_31573(tag(spec));
        // Otherwise the item's registry id, with its namespace, must equal the spec text, so
        // "iron_ingot" without a namespace never matches.
        return class_7923.field_41178.method_10221(stack.method_7909()).toString().equals(spec);
    }

    /** Иконка для UI по той же спецификации: точный id или первая вещь тэга; пустой тэг — воздух. */
    public static class_1792 iconItem(String spec) {
        // A plain spec is looked up directly as an item id.
        if (!spec.startsWith("#")) return class_7923.field_41178.method_10223(class_2960.method_60654(spec));
        Optional<class_6885.class_6888<class_1792>> list = class_7923.field_41178.method_40266(tag(spec));
        return list.isPresent() && list.get().method_40247() > 0
                ? list.get().method_40240(0).comp_349() : class_1802.field_8077;
    }

    /**
     * Order matters: recipes and bench.json come before the hand-copy loop, and unlocks.json comes
     * before buildings.json, whose check needs COST_BY_RESULT.
     */
    public static void load() {
        Research.load();
        for (JsonElement e : read("tiers.json")) {
            JsonObject o = e.getAsJsonObject();
            // "unlockedBy" must be present in each tier; a JSON null becomes null, and a missing
            // "available" counts as true.
            TIERS.put(o.get("id").getAsString(), new Tier(o.get("id").getAsString(), o.get("name").getAsString(), o.get("nameRu").getAsString(), o.get("unlockedBy").isJsonNull() ? null : o.get("unlockedBy").getAsString(), !o.has("available") || o.get("available").getAsBoolean()));
        }
        for (JsonElement e : read("milestones.json")) {
            JsonObject o = e.getAsJsonObject();
            List<Req> reqs = new ArrayList<>();
            for (JsonElement r : o.getAsJsonArray("requires"))
                reqs.add(new Req(r.getAsJsonObject().get("item").getAsString(), r.getAsJsonObject().get("count").getAsInt()));
            List<String> un = new ArrayList<>();
            List<Reward> rewards = new ArrayList<>();
            for (JsonElement re : o.getAsJsonArray("rewards")) {
                JsonObject ro = re.getAsJsonObject();
                // A missing or null unlock gives a reward that opens nothing and adds nothing to
                // the milestone's unlock list.
                String unlock = ro.has("unlock") && !ro.get("unlock").isJsonNull() ? ro.get("unlock").getAsString() : null;
                rewards.add(new Reward(ro.get("nameRu").getAsString(), ro.get("kind").getAsString(),
                        unlock, ro.has("ref") ? ro.get("ref").getAsString() : null,
                        ro.has("icon") ? ro.get("icon").getAsString() : null));
                if (unlock != null) un.add(unlock);
            }
            MILESTONES.add(new Milestone(o.get("id").getAsString(), o.get("tier").getAsString(),
                    o.get("name").getAsString(), o.get("nameRu").getAsString(), reqs, un,
                    o.has("after") && !o.get("after").isJsonNull() ? o.get("after").getAsString() : null, rewards));
        }
        for (JsonElement e : read("deposit_blocks.json")) {
            JsonObject o = e.getAsJsonObject();
            Deposit dp = new Deposit(o.get("id").getAsString(), o.get("resource").getAsString(),
                    o.get("quality").getAsString(), o.get("part").getAsString(),
                    o.get("nodeNameRu").getAsString(), o.get("qualityRu").getAsString(), o.get("partRu").getAsString(),
                    o.get("resourceRu").getAsString(), o.get("dropCount").getAsInt(), o.get("hardness").getAsFloat());
            DEPOSITS.add(dp);
            // The list keeps file order; the map is for id lookups, and a duplicate id there keeps
            // the later deposit.
            DEPOSIT_BY_ID.put(dp.id(), dp);
        }
        for (JsonElement e : read("machines.json")) {
            JsonObject o = e.getAsJsonObject();
            // A LinkedHashMap keeps the rate entries in JSON order.
            Map<String, Double> rates = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : o.getAsJsonObject("itemsPerSecond").entrySet())
                rates.put(en.getKey(), en.getValue().getAsDouble());
            MACHINES.put(o.get("id").getAsString(), new MachineSpec(o.get("id").getAsString(), o.get("type").getAsString(), o.has("categoryRu") ? o.get("categoryRu").getAsString() : "",
                    rates, o.get("bufferSlots").getAsInt(), o.get("needsPower").getAsBoolean(),
                    o.has("powerMW") ? o.get("powerMW").getAsDouble() : 0, o.get("output").getAsString(),
                    o.has("inputSlots") ? o.get("inputSlots").getAsInt() : 1));
        }
        for (JsonElement e : read("recipes.json")) {
            JsonObject o = e.getAsJsonObject();
            JsonArray in = o.getAsJsonArray("inputs"), out = o.getAsJsonArray("outputs");
            // Startup fails if any recipe has zero or more than two inputs, or any output count
            // other than one; the message names the recipe.
            if (in.size() < 1 || in.size() > 2 || out.size() != 1)
                throw new IllegalStateException("Рецепт " + o.get("id").getAsString() + ": нужно один или два входа и один выход");
            List<Req> ins = new ArrayList<>();
            for (JsonElement ie : in)
                ins.add(new Req(ie.getAsJsonObject().get("item").getAsString(), ie.getAsJsonObject().get("count").getAsInt()));
            // RECIPES.size() before the add equals the new recipe's position, which is what
            // Recipe.index holds.
            Recipe r = new Recipe(RECIPES.size(), o.get("id").getAsString(), o.get("machine").getAsString(),
                    o.get("nameRu").getAsString(), o.get("descRu").getAsString(),
                    o.has("groupRu") ? o.get("groupRu").getAsString() : "",
                    o.has("unlock") ? o.get("unlock").getAsString() : "",
                    ins, new Req(out.get(0).getAsJsonObject().get("item").getAsString(), out.get(0).getAsJsonObject().get("count").getAsInt()),
                    o.get("seconds").getAsDouble());
            RECIPES.add(r);
            RECIPE_BY_ID.put(r.id(), r);
            // Only an explicit manual: false excludes a recipe; a missing flag leaves it eligible
            // for the bench.
            if (o.has("manual") && !o.get("manual").getAsBoolean()) NOT_MANUAL.add(r.id());
        }
        for (JsonElement e : read("bench.json")) {
            JsonObject o = e.getAsJsonObject();
            List<Req> in = new ArrayList<>();
            for (JsonElement ie : o.getAsJsonArray("inputs"))
                in.add(new Req(ie.getAsJsonObject().get("item").getAsString(), ie.getAsJsonObject().get("count").getAsInt()));
            JsonObject out = o.getAsJsonObject("output");
            BENCH.add(new BenchRecipe(BENCH.size(), o.get("id").getAsString(), o.get("station").getAsString(),
                    o.get("categoryRu").getAsString(), o.get("nameRu").getAsString(), in,
                    new Req(out.get("item").getAsString(), out.get("count").getAsInt()),
                    o.get("seconds").getAsDouble(), o.has("unlock") ? o.get("unlock").getAsString() : ""));
        }
        // Станочные рецепты дублируются на верстак как ручные (время /8, не меньше 0.25 с),
        // если рецепт не помечен manual: false и у верстака ещё нет рецепта на ту же вещь.
        for (Recipe r : RECIPES) {
            if (NOT_MANUAL.contains(r.id())) continue;
            boolean dup = false;
            // Also sees "hand_" copies already added in this loop, so a second machine recipe for
            // the same output is not copied.
            for (BenchRecipe b : BENCH)
                if (b.station().equals("bench") && b.output().item().equals(r.output().item())) dup = true;
            if (dup) continue;
            // Category precedence: the recipe's own group, then the machine's non-empty
            // categoryRu, then "Прочее".
            String cat = !r.group().isEmpty() ? r.group()
                    : (MACHINES.containsKey(r.machine()) && !MACHINES.get(r.machine()).categoryRu().isEmpty()
                    ? MACHINES.get(r.machine()).categoryRu() : "Прочее");
            // The time is divided by 8 with a floor of 0.25 s: 4 s becomes 0.5 s, and 1 s gives
            // 0.125, clamped to 0.25. The inputs, output and unlock are shared with the machine
            // recipe.
            BENCH.add(new BenchRecipe(BENCH.size(), "hand_" + r.id(), "bench", cat, r.nameRu(), r.inputs(),
                    r.output(), Math.max(0.25, r.seconds() / 8.0), r.unlock()));
        }
        for (JsonElement e : read("resources.json")) RESOURCE_ITEM.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("item").getAsString());
        for (JsonElement e : read("unlocks.json")) {
            JsonObject o = e.getAsJsonObject();
            // Only entries with "initial" set to true start open.
            if (o.has("initial") && o.get("initial").getAsBoolean()) INITIAL_UNLOCKS.add(o.get("id").getAsString());
            UNLOCK_BY_RESULT.put(o.get("result").getAsString(), o.get("id").getAsString());
            RESULT_BY_UNLOCK.put(o.get("id").getAsString(), o.get("result").getAsString());
            List<Req> cost = new ArrayList<>();
            for (JsonElement ie : o.getAsJsonArray("ingredients"))
                cost.add(new Req(ie.getAsJsonObject().get("item").getAsString(), ie.getAsJsonObject().get("count").getAsInt()));
            // Costs are keyed by result, which is also what the building check below looks up.
            COST_BY_RESULT.put(o.get("result").getAsString(), cost);
        }
        for (JsonElement e : read("buildings.json")) {
            JsonObject o = e.getAsJsonObject();
            Building b = new Building(o.get("id").getAsString(), o.get("category").getAsString(),
                    o.get("sub").getAsString(), o.get("descRu").getAsString());
            // У каждой постройки должна быть стоимость в unlocks.json.
            if (!COST_BY_RESULT.containsKey(b.id()))
                throw new IllegalStateException("Постройка " + b.id() + ": нет разблокировки со стоимостью в unlocks.json");
            BUILDINGS.add(b);
            BUILDING_BY_ID.put(b.id(), b);
        }
    }

    /**
     * Every table must exist under /mashup_sheets/ and hold a top-level JSON array; a missing file
     * stops loading with an IllegalStateException, and a read error is rethrown as
     * UncheckedIOException.
     */
    private static JsonArray read(String name) {
        InputStream in = Sheets.class.getResourceAsStream("/mashup_sheets/" + name);
        if (in == null) throw new IllegalStateException("Нет таблицы: " + name);
        try (InputStreamReader reader = new InputStreamReader(in)) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
