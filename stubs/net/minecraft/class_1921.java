// Stand-in for Minecraft's net.minecraft.client.render.RenderLayer (intermediary class_1921).
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A render layer is only a name here (with its texture for the textured entity layers); vertex
    consumers count what is emitted per layer. */
public final class class_1921 {
    /**
     * Layers are interned in a shared map by name plus texture, so equal requests return the same
     * instance. Minecraft's RenderLayer also carries a vertex format, a draw mode and GPU state,
     * none of which exist here.
     */
    private static final Map<String, class_1921> LAYERS = new ConcurrentHashMap<>();

    private final String name;
    private final class_2960 texture;
    /** Vertices per primitive: 2 for lines, 4 for quads. */
    private final int vertsPerPrimitive;

    private class_1921(String name, class_2960 texture, int vertsPerPrimitive) {
        this.name = name;
        this.texture = texture;
        this.vertsPerPrimitive = vertsPerPrimitive;
    }

    private static class_1921 of(String name, class_2960 texture, int verts) {
        String key = texture == null ? name : name + "[" + texture + "]";
        return LAYERS.computeIfAbsent(key, k -> new class_1921(name, texture, verts));
    }

    /** getCutout */
    public static class_1921 method_23581() { return of("cutout", null, 4); }

    /** getLines */
    public static class_1921 method_23594() { return of("lines", null, 2); }

    /** getDebugQuads */
    public static class_1921 method_49042() { return of("debug_quads", null, 4); }

    /** getEntityCutoutNoCull(Identifier texture) */
    public static class_1921 method_23578(class_2960 texture) { return of("entity_cutout_no_cull", texture, 4); }

    /** getEntityTranslucentCull(Identifier texture) */
    public static class_1921 method_23689(class_2960 texture) { return of("entity_translucent_cull", texture, 4); }

    public int getVertsPerPrimitive() { return vertsPerPrimitive; }

    @Override
    public String toString() { return texture == null ? name : name + "[" + texture + "]"; }
}
