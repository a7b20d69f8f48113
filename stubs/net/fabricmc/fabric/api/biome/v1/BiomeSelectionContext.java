// Stand-in for Fabric API's net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.class_1959;
import net.minecraft.class_5321;
import net.minecraft.class_6862;

/** What a biome selector sees of one biome. */
public interface BiomeSelectionContext {
    class_5321<class_1959> getBiomeKey();

    boolean hasTag(class_6862<class_1959> tag);

    /** Whether the biome generates in the overworld (every biome of this host does). */
    boolean isInOverworld();
}
