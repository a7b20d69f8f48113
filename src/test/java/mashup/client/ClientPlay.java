package mashup.client;

import static mashup.Play.*;

import java.util.ArrayList;
import java.util.List;

import host.Frame;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_5616;
import net.minecraft.class_827;

/** Test helper of area tc2 (client GUI, rendering, hub, station screens): x -5000..-4000, z 0..1000, ground top y 63. */
public final class ClientPlay {
    private ClientPlay() {}

    public static class_437 screen() {
        return mc().field_1755;
    }

    /** The texts the open screen draws now. */
    public static List<String> texts() {
        return Frame.screenTexts(mc());
    }

    /** Whether the open screen draws a text that contains s. */
    public static boolean shows(String s) {
        return texts().stream().anyMatch(t -> t.contains(s));
    }

    public static void click(int x, int y) {
        run("click " + x + " " + y);
    }

    /** How often the last frame drew a model (baked model renders by model id). */
    public static int drawn(String model) {
        return Frame.last().models.getOrDefault(model, 0);
    }

    /**
     * The vertices the registered renderer of the client's block entity at pos emits in one frame
     * ({x, y, z, red, green, blue} each, relative to the block), as the frame pass calls it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<float[]> vertices(class_2338 pos) {
        class_2586 be = mc().field_1687.method_8321(pos);
        class_827 r = class_5616.getFactories().get(be.getType()).create(new class_5614.class_5615(null));
        List<float[]> out = new ArrayList<>();
        class_4588 sink = new class_4588() {
            @Override public class_4588 method_22912(float x, float y, float z) { out.add(new float[]{x, y, z, 0, 0, 0}); return this; }
            @Override public class_4588 method_1336(int r, int g, int b, int a) {
                float[] v = out.get(out.size() - 1);
                v[3] = r;
                v[4] = g;
                v[5] = b;
                return this;
            }
            @Override public class_4588 method_22913(float u, float v) { return this; }
            @Override public class_4588 method_60796(int u, int v) { return this; }
            @Override public class_4588 method_22921(int u, int v) { return this; }
            @Override public class_4588 method_22914(float x, float y, float z) { return this; }
        };
        class_4597 consumers = layer -> sink;
        r.method_3569(be, Frame.TICK_DELTA, new class_4587(), consumers, 0, 0);
        return out;
    }

    /** The lowest y of the n-th piece drawn by vertices(pos) (each piece model is a cube of 24 vertices). */
    public static float pieceBottom(List<float[]> vertices, int n) {
        float y = Float.MAX_VALUE;
        for (int i = n * 24; i < n * 24 + 24; i++) y = Math.min(y, vertices.get(i)[1]);
        return y;
    }
}
