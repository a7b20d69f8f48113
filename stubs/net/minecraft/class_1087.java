// Stand-in for Minecraft's net.minecraft.client.render.model.BakedModel (intermediary class_1087).
package net.minecraft;

import java.util.List;

/** A model as quads. No model files are loaded here, so every model is a plain unit cube named after
    what it stands for (a model id or a block state). */
public interface class_1087 {
    /** One face: four vertices {x, y, z, u, v} and the face normal. */
    record Quad(float[][] vertices, float nx, float ny, float nz) {}

    /**
     * Takes no state, side or random argument and always gives all six faces; Minecraft's getQuads
     * takes these and returns only one side's quads.
     */
    List<Quad> getQuads();

    /** What the model stands for (model id or block state), for counting renders. */
    String getName();

    /** The unit cube 0..1 on each axis, six faces. */
    static class_1087 cube(String name) {
        List<Quad> quads = List.of(
                new Quad(new float[][]{{0, 0, 0, 0, 1}, {1, 0, 0, 1, 1}, {1, 0, 1, 1, 0}, {0, 0, 1, 0, 0}}, 0, -1, 0),
                new Quad(new float[][]{{0, 1, 1, 0, 1}, {1, 1, 1, 1, 1}, {1, 1, 0, 1, 0}, {0, 1, 0, 0, 0}}, 0, 1, 0),
                new Quad(new float[][]{{1, 1, 0, 0, 0}, {1, 0, 0, 0, 1}, {0, 0, 0, 1, 1}, {0, 1, 0, 1, 0}}, 0, 0, -1),
                new Quad(new float[][]{{0, 1, 1, 0, 0}, {0, 0, 1, 0, 1}, {1, 0, 1, 1, 1}, {1, 1, 1, 1, 0}}, 0, 0, 1),
                new Quad(new float[][]{{0, 1, 0, 0, 0}, {0, 0, 0, 0, 1}, {0, 0, 1, 1, 1}, {0, 1, 1, 1, 0}}, -1, 0, 0),
                new Quad(new float[][]{{1, 1, 1, 0, 0}, {1, 0, 1, 0, 1}, {1, 0, 0, 1, 1}, {1, 1, 0, 1, 0}}, 1, 0, 0));
        return new class_1087() {
            @Override public List<Quad> getQuads() { return quads; }
            @Override public String getName() { return name; }
            @Override public String toString() { return "BakedModel[" + name + "]"; }
        };
    }
}
