// Host (stand-in for Minecraft's generic container screen): the screen of the vanilla chest menu.
package host;

import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

/** A grey panel with a dark cell under each slot; class_465 draws the title and the slots' items. */
public final class ContainerScreen extends class_465<class_1707> {
    public ContainerScreen(class_1707 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        field_2779 = 114 + handler.getRows() * 18;
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int x = field_2776, y = field_2800;
        // Flat colour fills here, where Minecraft's chest screen draws its container texture.
        context.method_25294(x, y, x + field_2792, y + field_2779, 0xFFC6C6C6);
        for (class_1735 slot : field_2797.field_7761)
            context.method_25294(x + slot.x, y + slot.y, x + slot.x + 16, y + slot.y + 16, 0xFF8B8B8B);
    }
}
