/*
 * Sends mouse-wheel turns to build mode before the client's own scroll handling runs. When build
 * mode reports that it used the scroll, the rest of the handler is skipped.
 */
package mashup.mixin.client;

import mashup.client.build.BuildClient;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The wheel goes to build mode first; when it takes the scroll, the hotbar or screen never sees it. */
@Mixin(class_312.class)
public abstract class MouseMixin {

    @Inject(method = "onMouseScroll", at = @At("HEAD"), cancellable = true)
    private void mashup$onMouseScroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        // Only the vertical amount is passed on. A true answer cancels the handler; a false one
        // lets it run as usual.
        if (BuildClient.onScroll(vertical)) ci.cancel();
    }
}
