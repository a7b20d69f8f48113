// Stand-in for Minecraft's net.minecraft.client.render.model.BakedModelManager (intermediary class_1092).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;

/** Models by id. The extra model ids come from the registered ModelLoadingPlugins, collected on the
    first lookup (after the client entrypoints ran, as resources load after mod init). */
public class class_1092 {
    public static final String MISSING = "minecraft:missing";

    private final Set<class_2960> loaded = new LinkedHashSet<>();
    private final Map<class_2960, class_1087> models = new HashMap<>();
    private final class_1087 missing = class_1087.cube(MISSING);
    private boolean pluginsRun;

    /** Fabric's getModel(Identifier): the model loaded under that id, or the missing model. */
    public class_1087 getModel(class_2960 id) {
        runPlugins();
        if (!loaded.contains(id)) return missing;
        return models.computeIfAbsent(id, i -> class_1087.cube(i.toString()));
    }

    private void runPlugins() {
        // Plugins run once in this manager's life; Fabric calls them again on every model reload.
        if (pluginsRun) return;
        pluginsRun = true;
        List<class_2960> ids = new ArrayList<>();
        ModelLoadingPlugin.Context ctx = ids::addAll;
        for (ModelLoadingPlugin plugin : ModelLoadingPlugin.registered()) plugin.onInitializeModelLoader(ctx);
        loaded.addAll(ids);
    }
}
