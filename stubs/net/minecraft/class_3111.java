// Stand-in for Minecraft's net.minecraft.world.gen.feature.DefaultFeatureConfig (intermediary class_3111).
package net.minecraft;

import com.mojang.serialization.Codec;

/** The empty feature config ({} in a configured feature file). */
public class class_3111 {
    /** CODEC */
    public static final Codec<class_3111> field_24893 = new Codec<>();
}
