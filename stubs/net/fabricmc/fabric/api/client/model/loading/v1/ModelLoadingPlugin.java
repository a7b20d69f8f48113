// Stand-in for Fabric API's net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin.
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_2960;

@FunctionalInterface
public interface ModelLoadingPlugin {
    void onInitializeModelLoader(Context pluginContext);

    /** Registered plugins; the host's BakedModelManager runs them when models load. */
    List<ModelLoadingPlugin> PLUGINS = new ArrayList<>();

    static void register(ModelLoadingPlugin plugin) {
        PLUGINS.add(plugin);
    }

    static List<ModelLoadingPlugin> registered() { return PLUGINS; }

    @FunctionalInterface
    interface Context {
        /** Extra models to load (not tied to any block state). */
        void addModels(Collection<? extends class_2960> ids);
    }
}
