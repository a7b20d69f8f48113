// Stand-in for Minecraft's net.minecraft.util.Identifier (intermediary class_2960).
package net.minecraft;

public final class class_2960 {
    public static final String DEFAULT_NAMESPACE = "minecraft";

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        if (!isNamespaceValid(namespace) || !isPathValid(path)) {
            // Minecraft throws InvalidIdentifierException here, a RuntimeException rather than an
            // IllegalArgumentException, so a catch for one misses the other.
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace or [a-z0-9/._-] in path of location: "
                    + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    /** of(namespace, path) */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** of("ns:path"); no colon means namespace minecraft. */
    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        if (colon < 0) return new class_2960(DEFAULT_NAMESPACE, id);
        String ns = colon == 0 ? DEFAULT_NAMESPACE : id.substring(0, colon);
        return new class_2960(ns, id.substring(colon + 1));
    }

    /** getNamespace */
    public String method_12836() { return namespace; }

    /** getPath */
    public String method_12832() { return path; }

    private static boolean isNamespaceValid(String ns) {
        if (ns == null || ns.isEmpty()) return false;
        for (int i = 0; i < ns.length(); i++) {
            char c = ns.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        }
        return true;
    }

    private static boolean isPathValid(String path) {
        if (path == null) return false;
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public String toString() { return namespace + ":" + path; }
}
