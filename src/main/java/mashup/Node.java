/*
 * Loads ore-node definitions and worldgen parameters from two JSON sheets on the classpath into
 * static tables, then uses them to place nodes. A caller first checks the province core margin,
 * then derives a province resource from the seed and province coordinates, checks spacing, picks a
 * node definition by weight, and calls build. build levels the terrain under the first layer's
 * ellipse to the median height, then paints each layer's weighted block choice. load and
 * loadWorldgen must run before pick, podNode, build or provinceResource, because those read NODES,
 * RESOURCES and the static parameters.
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
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3481;
import net.minecraft.class_5819;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

// Рудные узлы: эллиптические слои блоков поверх выровненной поверхности.
public class Node {
    /**
     * state is null for a "skip" entry, so picking it leaves the existing block in place; weight
     * is relative only to the other entries of the same layer.
     */
    record Entry(class_2680 state, int weight) {}
    /**
     * dy is the vertical offset from the leveled surface; a and b are ellipse semi-axes in blocks,
     * and every test widens them by 0.5.
     */
    record Layer(int dy, double a, double b, List<Entry> blocks) {}
    /**
     * podX and podZ come from podOffset only when podNode is true, otherwise both are 0.
     */
    record Def(String id, String resource, int spawnWeight,
               boolean podNode, int podX, int podZ, List<Layer> layers) {}

    /**
     * Insertion-ordered, so pick walks definitions in sheet order and podNode returns the first
     * pod node in the file; a repeated id replaces the earlier value but keeps its original
     * position.
     */
    static final Map<String, Def> NODES = new LinkedHashMap<>();

    /**
     * Each call appends to NODES, so a second call re-puts every id. A read failure becomes
     * UncheckedIOException, and a missing key fails with an exception instead of falling back to a
     * default.
     */
    public static void load() {
        InputStream in = Node.class.getResourceAsStream("/mashup_sheets/nodes.json");
        if (in == null) throw new IllegalStateException("Нет таблицы nodes.json");
        JsonArray nodes;
        try (InputStreamReader reader = new InputStreamReader(in)) {
            nodes = JsonParser.parseReader(reader).getAsJsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement e : nodes) {
            JsonObject o = e.getAsJsonObject();
            List<Layer> layers = new ArrayList<>();
            for (JsonElement le : o.getAsJsonArray("layers")) {
                JsonObject lo = le.getAsJsonObject();
                List<Entry> bl = new ArrayList<>();
                for (JsonElement be : lo.getAsJsonArray("blocks")) {
                    JsonObject bo = be.getAsJsonObject();
                    String bid = bo.get("block").getAsString();
                    // "skip" = не ставить блок, оставить то, что уже стоит.
                    class_2680 st = bid.equals("skip") ? null : class_7923.field_41175
                            .method_10223(class_2960.method_60654(bid)).method_9564();
                    bl.add(new Entry(st, bo.get("weight").getAsInt()));
                }
                layers.add(new Layer(lo.get("dy").getAsInt(), lo.get("a").getAsDouble(),
                        lo.get("b").getAsDouble(), bl));
            }
            // When podNode is true, podOffset must be an array whose first two elements are x then
            // z.
            boolean pod = o.get("podNode").getAsBoolean();
            int px = pod ? o.getAsJsonArray("podOffset").get(0).getAsInt() : 0;
            int pz = pod ? o.getAsJsonArray("podOffset").get(1).getAsInt() : 0;
            String id = o.get("id").getAsString();
            NODES.put(id, new Def(id, o.get("resource").getAsString(), o.get("spawnWeight").getAsInt(),
                    pod, px, pz, layers));
        }
    }

    /** Случайный узел данной руды по весам spawnWeight. */
    public static String pick(class_5819 rnd, String resource) {
        // Cumulative weighted choice: with weights 3 and 1 the total is 4, rolls 0–2 return the
        // first id and roll 3 returns the second.
        List<Def> list = NODES.values().stream().filter(d -> d.resource().equals(resource)).toList();
        int total = list.stream().mapToInt(Def::spawnWeight).sum();
        int p = rnd.method_43048(total);
        for (Def d : list) { p -= d.spawnWeight(); if (p < 0) return d.id(); }
        throw new IllegalStateException("Нет залежей руды " + resource);
    }

    /**
     * orElseThrow raises NoSuchElementException when no loaded definition has podNode set.
     */
    public static Def podNode() {
        return NODES.values().stream().filter(Def::podNode).findFirst().orElseThrow();
    }

    /**
     * Each semi-axis grows by 0.5 plus margin: a=2 with margin 1 gives 3.5, so lx=3, lz=0 scores
     * 9/12.25≈0.73 and counts as inside.
     */
    static boolean inside(Layer ly, int lx, int lz, double margin) {
        double ax = ly.a() + 0.5 + margin, bz = ly.b() + 0.5 + margin;
        return ((double) (lx * lx)) / (ax * ax) + ((double) (lz * lz)) / (bz * bz) <= 1.0;
    }

    /** Строит узел с допуском перепада высот из worldgen.json. false = место не подходит. */
    public static boolean build(class_1936 w, class_2338 origin, class_5819 rnd, String id) {
        // Uses the current static maxHeightDiff, which holds the sheet value only after
        // loadWorldgen has run.
        return build(w, origin, rnd, id, maxHeightDiff);
    }

    /** Строит узел. false, если под узлом жидкость или неподходящий блок, мало пригодных колонок
     *  или перепад высот больше maxDiff. */
    public static boolean build(class_1936 w, class_2338 origin, class_5819 rnd, String id, int maxDiff) {
        Def n = NODES.get(id);
        // Swapping transposes the local coordinates, so a then applies along z and b along x.
        boolean swap = rnd.method_43056(); // 50/50 меняет местами оси эллипсов
        // Picks one heightmap type when w is a class_1937 and another otherwise; surfaceY starts
        // its scan from that heightmap.
        class_2902.class_2903 ht = w instanceof class_1937 ? class_2902.class_2903.field_13202
                : class_2902.class_2903.field_13194;
        // Окно = охват первого слоя плюс запас в 2 блока.
        Layer wide = n.layers().get(0);
        // Window half-width from the first layer, e.g. a=4.2, b=3 gives ceil(4.2)+2=7 and a 15×15
        // grid. Later layers are only painted in columns inside the first layer's ellipse, so a
        // wider later layer is clipped to it.
        int ext = (int) Math.ceil(Math.max(wide.a(), wide.b())) + 2;
        int size = ext * 2 + 1;
        int[][] sy = new int[size][size]; // кеш Y поверхности

        // Within the margin-1 ellipse, a REJECT column aborts before any block is written and TREE
        // columns are left out of ys.
        List<Integer> ys = new ArrayList<>();
        for (int dx = -ext; dx <= ext; dx++) for (int dz = -ext; dz <= ext; dz++) {
            int lx = swap ? dz : dx, lz = swap ? dx : dz;
            int s = surfaceY(w, ht, origin.method_10263() + dx, origin.method_10260() + dz);
            sy[dx + ext][dz + ext] = s;
            if (inside(wide, lx, lz, 1.0)) {
                if (s == REJECT) return false;
                if (s != TREE) ys.add(s);
            }
        }
        // At least 20 usable columns are required.
        if (ys.size() < 20) return false;
        Collections.sort(ys);
        // Перепад рельефа больше maxDiff — место не подходит.
        if (ys.get(ys.size() - 1) - ys.get(0) > maxDiff) return false;
        // Выравниваем колонки к медианной высоте: ямы засыпаем, выступы срезаем.
        int target = ys.get(ys.size() / 2);
        // The 0.5 margin ellipse lies within the margin-1 ellipse checked above, so every leveled
        // column has already been validated.
        for (int dx = -ext; dx <= ext; dx++) for (int dz = -ext; dz <= ext; dz++) {
            int s = sy[dx + ext][dz + ext];
            if (s == REJECT || s == TREE) continue;
            int lx = swap ? dz : dx, lz = swap ? dx : dz;
            if (inside(wide, lx, lz, 0.5)) {
                int x = origin.method_10263() + dx, z = origin.method_10260() + dz;
                // Raises low columns from s to target-1 and clears high ones from target to s-1,
                // so the position at target becomes the first one above the leveled ground.
                for (int y = s; y < target; y++) w.method_8652(new class_2338(x, y, z), class_2246.field_10340.method_9564(), 2);
                for (int y = target; y < s; y++) w.method_8652(new class_2338(x, y, z), class_2246.field_10124.method_9564(), 2);
                class_2338 surf = new class_2338(x, target, z);
                for (Layer ly : n.layers()) { // слои по порядку, поздний перезаписывает ранний
                    double ax = ly.a() + 0.5, bz = ly.b() + 0.5;
                    double v = (double) (lx * lx) / (ax * ax) + (double) (lz * lz) / (bz * bz);
                    // The edge threshold is uniform in [0.9, 1.1), so a cell with v=1.05 is
                    // painted only when the roll is at least 0.75, about a quarter of the time.
                    if (v > 1.0 + (rnd.method_43058() - 0.5) * 0.2) continue; // jitter кромки
                    int total = ly.blocks().stream().mapToInt(Entry::weight).sum();
                    int pick = rnd.method_43048(total);
                    class_2680 st = null;
                    for (Entry en : ly.blocks()) { pick -= en.weight(); if (pick < 0) { st = en.state(); break; } }
                    // A picked skip entry leaves st null, so nothing is placed at target+dy.
                    if (st != null) w.method_8652(surf.method_10069(0, ly.dy(), 0), st, 2);
                }
            }
        }
        return true;
    }

    /** Y над первым непроходимым блоком сверху; TREE — если первым встретилось дерево;
     *  Integer.MIN_VALUE — жидкость или неподходящий блок. */
    static int surfaceY(class_1936 w, class_2902.class_2903 ht, int x, int z) {
        // Scans down from one below the heightmap top to just above the bottom Y. Fluid is tested
        // before the tree tag, so any fluid rejects the column. Air, blocks in one tag and states
        // matching method_45474 are passed over. The first other block is accepted unless it is in
        // a second tag or is one of two specific blocks. A column with no deciding block returns
        // REJECT.
        for (int y = w.method_8624(ht, x, z) - 1; y > w.method_31607(); y--) {
            class_2680 s = w.method_8320(new class_2338(x, y, z));
            if (!s.method_26227().method_15769()) return REJECT; // жидкость
            if (s.method_26164(class_3481.field_15475)) return TREE;
            if (!s.method_26215() && !s.method_26164(class_3481.field_15503) && !s.method_45474()) {
                if (!s.method_26164(class_3481.field_15467) && !s.method_27852(class_2246.field_10491)
                        && !s.method_27852(class_2246.field_27879)) return y + 1;
                return REJECT;
            }
        }
        return REJECT;
    }

    /**
     * Both sentinels sit at the bottom of the int range, far below any real surface Y.
     */
    static final int REJECT = Integer.MIN_VALUE; // недопустимая колонка (жидкость/чужой блок)
    static final int TREE = Integer.MIN_VALUE + 1; // пропустить колонку, не отвергать

    // ---- параметры генерации из worldgen.json ----
    public static int provinceSize = 128;
    public static int provinceMargin = 24;
    public static int minSpacing = 15;
    public static int maxHeightDiff = 3;
    public static int emptyWeight = 35;

    /**
     * Exactly one of tag and biome is non-null, as enforced by loadWorldgen; matches tests tag
     * membership or the biome key accordingly.
     */
    public record BiomeRule(class_6862<class_1959> tag, class_2960 biome, double mult) {
        boolean matches(class_6880<class_1959> b) {
            return tag != null ? b.method_40220(tag) : b.method_40226(biome);
        }
    }
    /**
     * multiplier returns the first matching rule in list order; a null biome or no match gives
     * 1.0.
     */
    public record Res(String id, int weight, double chance, List<BiomeRule> biomes) {
        double multiplier(class_6880<class_1959> b) {
            if (b != null) for (BiomeRule r : biomes) if (r.matches(b)) return r.mult();
            return 1.0;
        }
    }
    static final List<Res> RESOURCES = new ArrayList<>();

    /**
     * Reads only the first object of the top-level array, overwrites the static parameters and
     * appends to RESOURCES on each call.
     */
    public static void loadWorldgen() {
        InputStream in = Node.class.getResourceAsStream("/mashup_sheets/worldgen.json");
        if (in == null) throw new IllegalStateException("Нет таблицы worldgen.json");
        JsonObject o;
        try (InputStreamReader reader = new InputStreamReader(in)) {
            o = JsonParser.parseReader(reader).getAsJsonArray().get(0).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        provinceSize = o.get("provinceSize").getAsInt();
        provinceMargin = o.get("provinceMargin").getAsInt();
        minSpacing = o.get("minSpacing").getAsInt();
        maxHeightDiff = o.get("maxHeightDiff").getAsInt();
        emptyWeight = o.get("emptyProvinceWeight").getAsInt();
        for (JsonElement e : o.getAsJsonArray("resources")) {
            JsonObject r = e.getAsJsonObject();
            List<BiomeRule> rules = new ArrayList<>();
            if (r.has("biomeMultipliers")) for (JsonElement be : r.getAsJsonArray("biomeMultipliers")) {
                JsonObject bo = be.getAsJsonObject();
                class_6862<class_1959> tag = bo.has("tag") ? class_6862.method_40092(class_7924.field_41236,
                        class_2960.method_60654(bo.get("tag").getAsString())) : null;
                class_2960 biome = bo.has("biome") ? class_2960.method_60654(bo.get("biome").getAsString()) : null;
                // True when both keys or neither key is present.
                if ((tag == null) == (biome == null))
                    throw new IllegalStateException("Правило биома: нужен ровно один из tag/biome: " + bo);
                rules.add(new BiomeRule(tag, biome, bo.get("mult").getAsDouble()));
            }
            RESOURCES.add(new Res(r.get("id").getAsString(), r.get("provinceWeight").getAsInt(),
                    r.get("attemptChance").getAsDouble(), rules));
        }
    }

    /**
     * Bit mixer built from xor-shifts and odd multiplications; being pure, the same seed and
     * province always yield the same resource.
     */
    static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
        z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
        return z ^ (z >>> 31);
    }

    // дроби множителей — в целочисленную шкалу x100
    static long scaledWeight(Res r, class_6880<class_1959> biome) {
        // E.g. weight 5 with multiplier 1.5 gives 750, and with 0.25 gives 125; the ×100 scale
        // keeps fractional multipliers in integer ranges.
        return Math.round(r.weight() * r.multiplier(biome) * 100.0);
    }

    /** Ресурс провинции по хешу сида и координат провинции с учётом биома; null — пустая провинция. */
    public static Res provinceResource(long seed, int px, int pz, class_6880<class_1959> biome) {
        // Each coordinate gets its own odd constant, and z gets an extra offset, so swapping px
        // and pz changes the hash.
        long h = mix(seed ^ mix(px * 0x9E3779B97F4A7C15L) ^ mix(pz * 0xC13FA9A902A6328FL + 12345L));
        // The empty share takes the tail of the range: emptyWeight 35 plus one resource of weight
        // 10 and multiplier 2 gives 3500+2000=5500. Picks in 0–1999 return the resource and
        // 2000–5499 return null.
        long total = emptyWeight * 100L;
        for (Res r : RESOURCES) total += scaledWeight(r, biome);
        // floorMod keeps pick non-negative even when h is negative.
        long pick = Math.floorMod(h, total);
        for (Res r : RESOURCES) { pick -= scaledWeight(r, biome); if (pick < 0) return r; }
        return null; // пустая провинция
    }

    public static boolean inProvinceCore(class_2338 o) {
        // E.g. size 128 and margin 24 accept local 24–103 on both axes; floorMod wraps negatives,
        // so x=-1 maps to 127 and lies outside the core.
        int lx = Math.floorMod(o.method_10263(), provinceSize), lz = Math.floorMod(o.method_10260(), provinceSize);
        return lx >= provinceMargin && lx < provinceSize - provinceMargin
                && lz >= provinceMargin && lz < provinceSize - provinceMargin;
    }

    /**
     * Built once under the lock from deposits with negative hardness, then never rebuilt if
     * Sheets.DEPOSITS changes later.
     */
    static Set<class_2248> bases;
    public static synchronized boolean isBase(class_2248 b) {
        if (bases == null) {
            bases = new HashSet<>();
            for (Sheets.Deposit d : Sheets.DEPOSITS)
                if (d.hardness() < 0f)
                    bases.add(class_7923.field_41175.method_10223(class_2960.method_60654(d.id())));
        }
        return bases.contains(b);
    }

    /** Есть ли в радиусе minSpacing (не больше 15, с шагом 3) базовый блок узла возле поверхности. */
    public static boolean nearOtherNode(class_1936 w, class_2338 o) {
        // Samples a disk on a 3-block grid: r=15 gives offsets −15, −12…15 on each axis, keeping
        // those with dx²+dz²≤225. At each sample it checks nine Y levels from top+3 down to top−5.
        int r = Math.min(minSpacing, 15);
        for (int dx = -r; dx <= r; dx += 3) for (int dz = -r; dz <= r; dz += 3) {
            if (dx*dx + dz*dz > r*r) continue;
            int x = o.method_10263() + dx, z = o.method_10260() + dz;
            int top = w.method_8624(class_2902.class_2903.field_13194, x, z);
            for (int y = top + 3; y >= top - 5; y--)
                if (isBase(w.method_8320(new class_2338(x, y, z)).method_26204())) return true;
        }
        return false;
    }
}
