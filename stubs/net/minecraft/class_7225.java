// Stand-in for Minecraft's net.minecraft.registry.RegistryWrapper (intermediary class_7225).
package net.minecraft;

public interface class_7225<T> {
    /**
     * Stand-in for RegistryWrapper.WrapperLookup (intermediary class_7225$class_7874). The stand-in's
     * registries are static, so this carries nothing; the host's instance is class_7923.WRAPPER_LOOKUP.
     */
    interface class_7874 {
    }
}
