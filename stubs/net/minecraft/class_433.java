// Stand-in for Minecraft's net.minecraft.client.gui.screen.GameMenuScreen (intermediary class_433).
package net.minecraft;

/** The pause menu (Esc in game): only its title here. */
public class class_433 extends class_437 {
    public class_433(boolean showMenu) {
        // showMenu is ignored; the game's title is menu.paused when it is false.
        super(class_2561.method_43469("menu.game"));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_25300(field_22793, title.getString(), field_22789 / 2, 40, 0xFFFFFFFF);
    }
}
