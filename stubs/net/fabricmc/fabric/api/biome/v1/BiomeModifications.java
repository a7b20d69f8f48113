// Stand-in for Fabric API's net.fabricmc.fabric.api.biome.v1.BiomeModifications.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_2893;
import net.minecraft.class_5321;

/** Features added to biomes; the server world runs them on each new chunk whose biome is selected. */
public final class BiomeModifications {
    /** One addFeature call: which biomes, which placed feature (by key). */
    public record AddedFeature(Predicate<BiomeSelectionContext> selector, class_5321<?> placedFeatureKey) {}

    /** Host: the added features in call order. */
    public static final List<AddedFeature> ADDED_FEATURES = new ArrayList<>();

    public static void addFeature(Predicate<BiomeSelectionContext> selector, class_2893.class_2895 step,
            class_5321<?> placedFeatureKey) {
        // The step argument is ignored in this stub, unlike Fabric API, which adds the feature in
        // that generation step.
        ADDED_FEATURES.add(new AddedFeature(selector, placedFeatureKey));
    }
}
