// Stand-in for Minecraft's net.minecraft.client.gui.screen.Screen (intermediary class_437).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A screen: init with the client and the scaled window size, children taking input, drawables
    drawn after the background. */
public abstract class class_437 implements class_364, class_4068 {
    protected final class_2561 title;
    /** client */
    protected class_310 field_22787;
    /** textRenderer */
    protected class_327 field_22793;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 getTitle() { return title; }

    /** init(client, width, height): sets the client, text renderer and size, clears the children,
        then runs init(). */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        drawables.clear();
        focused = null;
        method_25426();
    }

    /** init(): the screen adds its widgets here. */
    protected void method_25426() {}

    /** addDrawableChild: an element that also draws. */
    protected <T extends class_364 & class_4068> T method_37063(T child) {
        children.add(child);
        drawables.add(child);
        return child;
    }

    /** render: background, then the drawables. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 d : drawables) d.method_25394(context, mouseX, mouseY, delta);
    }

    /** renderBackground: the world behind is dimmed. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
    }

    /** tick, once per client tick while open. */
    public void method_25393() {}

    /** shouldPause */
    public boolean method_25421() { return true; }

    public boolean shouldCloseOnEsc() { return true; }

    /** close: back to the game. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** removed: called when another screen (or none) replaces this one. */
    public void method_25432() {}

    // ---- focus and input routing ----------------------------------------------------------------

    /** setFocused(Element) */
    public void method_25395(class_364 element) {
        if (focused == element) return;
        if (focused != null) focused.method_25365(false);
        focused = element;
        if (element != null) element.method_25365(true);
    }

    /** setFocused(boolean): a screen is always the focus root. */
    @Override
    public void method_25365(boolean value) {}

    /** mouseClicked: the first child that takes the click gets the focus; a click on no child clears it. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : children) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                if (button == 0) dragging = true;
                return true;
            }
        }
        method_25395(null);
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0) dragging = false;
        return focused != null && focused.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return focused != null && dragging && button == 0
                && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        // Every hovered child is offered the scroll in turn; the game's Screen offers it only to
        // the first hovered child.
        for (class_364 child : children) {
            if (child.isMouseOver(mouseX, mouseY) && child.method_25401(mouseX, mouseY, horizontal, vertical)) return true;
        }
        return false;
    }

    /** keyPressed: Esc closes; other keys go to the focused child. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && shouldCloseOnEsc()) {
            method_25419();
            return true;
        }
        // The game's Screen also moves focus with Tab and the arrow keys when no child takes the
        // key; this stub does not.
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + (title == null ? "" : title.getString()) + "]";
    }
}
