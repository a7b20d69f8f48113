package mashup.mixin;

import net.minecraft.class_2370;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Remaps ids in the legacy {@code mashup} namespace to the mod's {@code satisfactory_tiers}
 * namespace at every registry lookup ({@code get}, {@code getEntry}, {@code containsId}), so
 * older saves that still store {@code mashup:...} ids resolve to the current entries.
 */
@Mixin(class_2370.class)
public abstract class LegacyIdMixin {

    /**
     * Null and ids in any other namespace pass through unchanged; only the namespace is swapped,
     * so mashup:biomass becomes satisfactory_tiers:biomass.
     */
    private static class_2960 upgrade(class_2960 id) {
        return id != null && "mashup".equals(id.method_12836())
                ? class_2960.method_60655("satisfactory_tiers", id.method_12832())
                : id;
    }

    /**
     * At HEAD with argsOnly, the id argument is replaced before the method body runs, so the
     * lookup sees only the upgraded id.
     */
    @ModifyVariable(
            method = "get(Lnet/minecraft/util/Identifier;)Ljava/lang/Object;",
            at = @At("HEAD"),
            argsOnly = true
    )
    private class_2960 mashup$get(class_2960 id) {
        return upgrade(id);
    }

    @ModifyVariable(
            method = "getEntry(Lnet/minecraft/util/Identifier;)Ljava/util/Optional;",
            at = @At("HEAD"),
            argsOnly = true
    )
    private class_2960 mashup$getEntry(class_2960 id) {
        return upgrade(id);
    }

    @ModifyVariable(
            method = "containsId(Lnet/minecraft/util/Identifier;)Z",
            at = @At("HEAD"),
            argsOnly = true
    )
    private class_2960 mashup$containsId(class_2960 id) {
        return upgrade(id);
    }
}
