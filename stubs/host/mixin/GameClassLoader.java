// Host (stand-in for Fabric Loader): loads the game, Fabric API stand-in, host and mod classes itself and
// applies the mixin configs named in fabric.mod.json to them as they load.
package host.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class GameClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    // Loaded and transformed here; the rest (JDK, Mixin, ASM, gson, JUnit, this package) comes from the parent.
    private static final String[] OWN = {"net.minecraft.", "net.fabricmc.", "com.mojang.", "mashup.", "host."};
    static GameClassLoader instance;
    private IMixinTransformer transformer;
    // Resources this loader finds elsewhere (a URL) or not at all (null); see withResources.
    private final Map<String, URL> resources;

    private GameClassLoader(ClassLoader parent, Map<String, URL> resources) {
        super("game", parent);
        this.resources = resources;
    }

    // The one loader; the first call starts Mixin, as Fabric Loader does before the game loads.
    public static synchronized GameClassLoader get() {
        if (instance == null) {
            instance = new GameClassLoader(GameClassLoader.class.getClassLoader(), Map.of());
            MixinBootstrap.init();
            addMixinConfigs();
            // One process plays client and integrated server, so "client" mixins apply too.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            MixinHost.gotoPhase(MixinEnvironment.Phase.DEFAULT);
            instance.transformer = MixinHost.createTransformer();
        }
        return instance;
    }

    // A second, fresh game loader (own statics, same mixins) that finds each named resource, e.g.
    // "mashup_sheets/tiers.json", at the given URL instead, or not at all for null: a start with a
    // file changed or missing, for the tests.
    public static GameClassLoader withResources(Map<String, URL> resources) {
        GameClassLoader loader = new GameClassLoader(GameClassLoader.class.getClassLoader(), resources);
        loader.transformer = get().transformer;
        return loader;
    }

    @Override
    public URL getResource(String name) {
        return resources.containsKey(name) ? resources.get(name) : super.getResource(name);
    }

    // Runs mainClass.main(args) inside the loader.
    public static void launch(String mainClass, String[] args) throws Exception {
        Thread.currentThread().setContextClassLoader(get());
        try {
            Class.forName(mainClass, true, get()).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Exception cause) throw cause;
            throw (Error) e.getCause();
        }
    }

    // "mixins" of fabric.mod.json: config names, or {"config": name, "environment": side}.
    private static void addMixinConfigs() {
        InputStream in = instance.getResourceAsStream("fabric.mod.json");
        if (in == null) return;
        JsonObject mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        if (!mod.has("mixins")) return;
        for (JsonElement e : mod.getAsJsonArray("mixins")) {
            // The "environment" field of an object entry is ignored here, so every config is
            // added, unlike Fabric Loader, which applies a config only on the side it names.
            Mixins.addConfiguration(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
        }
    }

    private static boolean isOwn(String name) {
        if (name.startsWith("host.mixin.")) return false;
        for (String prefix : OWN) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isOwn(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes;
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    if (in == null) throw new ClassNotFoundException(name);
                    bytes = in.readAllBytes();
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                bytes = transformer.transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }
}
