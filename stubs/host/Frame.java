// Host (stand-in for the game's frame rendering): one frame per client tick, counted, and the open screen as PNG.
package host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4184;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_5616;
import net.minecraft.class_746;
import net.minecraft.class_761;
import net.minecraft.class_7923;
import net.minecraft.class_827;
import net.minecraft.class_918;
import net.minecraft.class_9779;

import org.joml.Vector3f;

/**
 * The per-frame pass, run by the client once per tick after the client tick: block entity renderers
 * of the client world's block entities, WorldRenderEvents.AFTER_ENTITIES, the HUD callbacks onto a
 * DrawContext of the window's scaled size, then the open screen's render. World rendering only
 * counts what is emitted (in all, and per renderer and per world render listener); the HUD and
 * screen are drawn onto an image.
 */
public final class Frame {
    /** Image pixels per scaled GUI pixel in drawn pictures. */
    public static final int GUI_SCALE = 2;
    /** The frame is drawn at the end of the tick: interpolated values are the current ones. */
    public static final float TICK_DELTA = 1.0f;
    /** Background of a saved screen where the world would be. */
    private static final int SKY = 0xFF6F95C8;
    /** Half angle of the view cone used to cull block entities drawn inside their own cell. */
    private static final double VIEW_HALF_ANGLE = Math.toRadians(60);

    /** What one frame emitted. */
    public static final class Stats {
        /** Vertices per render layer (layer name, with texture for textured layers). */
        public final Map<String, Integer> vertices = new TreeMap<>();
        /** Baked model renders per model name (model id or block state). */
        public final Map<String, Integer> models = new TreeMap<>();
        /** Item renders (ItemRenderer.renderItem) per item id. */
        public final Map<String, Integer> items = new TreeMap<>();
        /** Block entity renderer calls per block entity type id. */
        public final Map<String, Integer> blockEntities = new TreeMap<>();
        /** Listeners that returned with their pose pushes unbalanced. */
        public int unbalancedPoses;
        /** Texts drawn by the HUD callbacks, then by the open screen. */
        public final List<String> hudTexts = new ArrayList<>();
        public final List<String> screenTexts = new ArrayList<>();
        /** What each block entity renderer and each world render listener emitted, in drawing order. */
        public final Map<String, Emitted> emitted = new LinkedHashMap<>();

        @Override
        public String toString() {
            return "vertices=" + vertices + " models=" + models + " items=" + items + " blockEntities=" + blockEntities
                    + (unbalancedPoses > 0 ? " unbalancedPoses=" + unbalancedPoses : "");
        }
    }

    /** What one block entity renderer (over all its block entities) or one world render listener emitted. */
    public static final class Emitted {
        /** Item renders per item id. */
        public final Map<String, Integer> items = new TreeMap<>();
        public int calls, quadVertices, lineVertices;

        @Override
        public String toString() {
            if (items.isEmpty() && quadVertices == 0 && lineVertices == 0) return "nothing";
            return (calls > 1 ? calls + " drawn, " : "") + "items " + items + ", " + quadVertices / 4 + " quads, "
                    + lineVertices / 2 + " lines";
        }
    }

    private static Stats current = new Stats();
    /** Where the emitted vertices and items are counted besides the totals (null: nowhere else). */
    private static Emitted source;
    private static Stats last = new Stats();
    private static final class_918 ITEM_RENDERER = new class_918();
    private static final Map<class_2591<?>, class_827<?>> RENDERERS = new HashMap<>();

    /** The counts of the last frame. */
    public static Stats last() { return last; }

    static void add(Map<String, Integer> map, String key, int n) {
        map.merge(key, n, Integer::sum);
    }

    /** Counts one baked model render (BlockModelRenderer). */
    public static void countModel(String name) { add(current.models, name, 1); }

    /** Counts one item render (ItemRenderer). */
    public static void countItem(String id) {
        add(current.items, id, 1);
        if (source != null) add(source.items, id, 1);
    }

    /** Counts from now on for the named renderer or listener too (null: totals only). */
    private static void countFor(String name) {
        source = name == null ? null : current.emitted.computeIfAbsent(name, n -> new Emitted());
        if (source != null) source.calls++;
    }

    /** Forgets the built renderers (a new client start). */
    public static void reset() {
        RENDERERS.clear();
        current = new Stats();
        last = new Stats();
    }

    // ---- the frame ---------------------------------------------------------------------------

    public static void render(class_310 client) {
        // One pass per call, run once per client tick, where the game draws frames at its own
        // rate, often several between two ticks.
        current = new Stats();
        class_9779 counter = class_9779.fixed(TICK_DELTA);
        class_746 player = client.field_1724;
        if (client.field_1687 != null && player != null) {
            class_4184 camera = client.field_1773.method_19418();
            camera.update(player.method_33571(), player.method_36454(), player.method_36455());
            // Vertices are only counted and never stored or drawn, where the game's buffers
            // collect vertex data for the GPU.
            class_4597 consumers = new Counting(current);
            renderBlockEntities(client, camera, consumers);
            class_4587 matrices = new class_4587();
            WorldRenderContext ctx = new WorldRenderContext() {
                @Override public class_4587 matrixStack() { return matrices; }
                @Override public class_4597 consumers() { return consumers; }
                @Override public class_4184 camera() { return camera; }
                @Override public class_9779 tickCounter() { return counter; }
            };
            List<WorldRenderEvents.AfterEntities> listeners = WorldRenderEvents.AFTER_ENTITIES.listeners();
            for (int i = 0; i < listeners.size(); i++) {
                countFor("world render AFTER_ENTITIES #" + (i + 1) + " (" + registrar(listeners.get(i)) + ")");
                listeners.get(i).afterEntities(ctx);
            }
            countFor(null);
            if (!matrices.isEmpty()) current.unbalancedPoses++;
        }
        class_332 context = renderHud(client);
        current.hudTexts.addAll(context.getTexts());
        class_437 screen = client.field_1755;
        if (screen != null) {
            int before = context.getTexts().size();
            screen.method_25394(context, (int) mouseX(client), (int) mouseY(client), TICK_DELTA);
            context.method_51452();
            List<String> all = context.getTexts();
            current.screenTexts.addAll(all.subList(before, all.size()));
        }
        last = current;
    }

    /** Runs the registered block entity renderers over the client world's block entities: within
        each renderer's distance, and (unless it draws outside its bounding box) in view. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void renderBlockEntities(class_310 client, class_4184 camera, class_4597 consumers) {
        class_243 cam = camera.method_19326();
        Vector3f look = camera.getLookVector();
        // Every block entity of the client world is considered here, where the game takes them
        // from the chunk sections it is drawing plus those that ignore culling.
        for (class_2586 be : new ArrayList<>(client.field_1687.getBlockEntities())) {
            class_827 renderer = renderer(client, be.getType());
            if (renderer == null) continue;
            if (!renderer.method_33892(be, cam)) continue;
            // A fixed cone around the look vector stands in for the game's view frustum, which
            // follows the field of view and the window's aspect ratio.
            if (!renderer.method_3563(be) && !inView(cam, look, be)) continue;
            class_4587 matrices = new class_4587();
            matrices.method_22904(be.method_11016().method_10263() - cam.field_1352,
                    be.method_11016().method_10264() - cam.field_1351,
                    be.method_11016().method_10260() - cam.field_1350);
            int light = class_761.method_23794(client.field_1687, be.method_11016());
            String type = String.valueOf(class_7923.field_41181.method_10221(be.getType()));
            countFor("renderer " + renderer.getClass().getSimpleName() + " (" + type + ")");
            renderer.method_3569(be, TICK_DELTA, matrices, consumers, light, class_4608.field_21444);
            countFor(null);
            if (!matrices.isEmpty()) current.unbalancedPoses++;
            add(current.blockEntities, type, 1);
        }
    }

    /** The simple name of the class whose code made a listener (a lambda or method reference is named after it). */
    private static String registrar(Object listener) {
        String name = listener.getClass().getName();
        if (name.contains("$$")) name = name.substring(0, name.indexOf("$$"));
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** The renderer for a block entity type, built once from its registered factory. */
    private static class_827<?> renderer(class_310 client, class_2591<?> type) {
        if (RENDERERS.containsKey(type)) return RENDERERS.get(type);
        class_5614<?> factory = class_5616.getFactories().get(type);
        class_827<?> r = factory == null ? null
                : factory.create(new class_5614.class_5615(ITEM_RENDERER));
        RENDERERS.put(type, r);
        return r;
    }

    /** The block's cell within the view cone (or around the camera). */
    private static boolean inView(class_243 cam, Vector3f look, class_2586 be) {
        class_243 c = class_243.method_24953(be.method_11016());
        double dx = c.field_1352 - cam.field_1352, dy = c.field_1351 - cam.field_1351, dz = c.field_1350 - cam.field_1350;
        double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (d < 1.0) return true;
        double cos = (dx * look.x + dy * look.y + dz * look.z) / d;
        double angle = Math.acos(Math.max(-1, Math.min(1, cos)));
        return angle <= VIEW_HALF_ANGLE + Math.asin(Math.min(1, 0.87 / d));
    }

    // ---- the HUD and the open screen -------------------------------------------------------------

    /** Runs the HUD callbacks (unless the HUD is hidden) onto a fresh DrawContext over a plain sky colour. */
    public static class_332 renderHud(class_310 client) {
        class_332 context = new class_332(client.method_22683().getScaledWidth(), client.method_22683().getScaledHeight(), GUI_SCALE);
        context.method_25294(0, 0, context.method_51421(), context.method_51443(), SKY);
        if (client.field_1690 == null || !client.field_1690.field_1842) {
            HudRenderCallback.EVENT.invoker().onHudRender(context, class_9779.fixed(TICK_DELTA));
        }
        context.method_51452();
        return context;
    }

    /** Renders the open screen into a fresh DrawContext (over a plain sky colour), or null with none. */
    public static class_332 renderScreen(class_310 client) {
        class_437 screen = client.field_1755;
        if (screen == null) return null;
        class_332 context = new class_332(client.method_22683().getScaledWidth(), client.method_22683().getScaledHeight(), GUI_SCALE);
        context.method_25294(0, 0, context.method_51421(), context.method_51443(), SKY);
        screen.method_25394(context, (int) mouseX(client), (int) mouseY(client), TICK_DELTA);
        context.method_51452();
        return context;
    }

    /** The texts the open screen draws (empty with no screen). */
    public static List<String> screenTexts(class_310 client) {
        class_332 context = renderScreen(client);
        return context == null ? List.of() : context.getTexts();
    }

    /** Writes what a DrawContext drew as PNG. */
    public static void save(class_332 context, Path png) throws IOException {
        Path parent = png.toAbsolutePath().getParent();
        if (parent != null) Files.createDirectories(parent);
        ImageIO.write(context.getImage(), "png", png.toFile());
    }

    private static double mouseX(class_310 client) { return client.mouse == null ? -1 : client.mouse.x; }

    private static double mouseY(class_310 client) { return client.mouse == null ? -1 : client.mouse.y; }

    // ---- counting buffers --------------------------------------------------------------------

    /** Hands out one counting consumer per layer; every vertex() is counted for its layer. */
    private static final class Counting implements class_4597 {
        private final Stats stats;
        private final Map<class_1921, class_4588> buffers = new LinkedHashMap<>();

        Counting(Stats stats) { this.stats = stats; }

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return buffers.computeIfAbsent(layer, l -> new CountingConsumer(stats, l));
        }
    }

    private static final class CountingConsumer implements class_4588 {
        private final Stats stats;
        private final String layer;
        private final boolean lines;

        CountingConsumer(Stats stats, class_1921 layer) {
            this.stats = stats;
            this.layer = layer.toString();
            this.lines = layer.getVertsPerPrimitive() == 2;
        }

        @Override
        public class_4588 method_22912(float x, float y, float z) {
            add(stats.vertices, layer, 1);
            if (source != null && lines) source.lineVertices++;
            else if (source != null) source.quadVertices++;
            return this;
        }

        /**
         * Colour, texture, overlay, light and normal values are dropped unread, so renderers that
         * emit wrong values here still count the same.
         */
        @Override public class_4588 method_1336(int r, int g, int b, int a) { return this; }

        @Override public class_4588 method_22913(float u, float v) { return this; }

        @Override public class_4588 method_60796(int u, int v) { return this; }

        @Override public class_4588 method_22921(int u, int v) { return this; }

        @Override public class_4588 method_22914(float x, float y, float z) { return this; }
    }
}
