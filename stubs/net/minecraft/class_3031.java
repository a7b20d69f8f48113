// Stand-in for Minecraft's net.minecraft.world.gen.feature.Feature (intermediary class_3031).
package net.minecraft;

import com.mojang.serialization.Codec;

public abstract class class_3031<FC> {
    public class_3031(Codec<FC> configCodec) {
        // the config codec is not used: configs are read as the empty default config
    }

    /** generate: places the feature; true when something was placed */
    public abstract boolean method_13151(class_5821<FC> context);
}
