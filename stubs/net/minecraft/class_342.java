// Stand-in for Minecraft's net.minecraft.client.gui.widget.TextFieldWidget (intermediary class_342).
package net.minecraft;

import java.util.function.Consumer;

/** A one-line text box: typed characters append, Backspace deletes the last one; the placeholder
    shows while it is empty. */
public class class_342 implements class_364, class_4068 {
    private final class_327 textRenderer;
    public int x, y;
    private final int width, height;
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;
    private Consumer<String> changedListener;
    private boolean focused;

    /**
     * The message argument is ignored here, while Minecraft's widget keeps it as its message.
     */
    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** setPlaceholder */
    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

    /** setMaxLength: longer text is cut. */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) setText(text.substring(0, maxLength));
    }

    /** setChangedListener */
    public void method_1863(Consumer<String> listener) { this.changedListener = listener; }

    /** getText */
    public String method_1882() { return text; }

    public void setText(String value) {
        String next = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (next.equals(text)) return;
        text = next;
        if (changedListener != null) changedListener.accept(text);
    }

    /** setFocused(boolean) */
    @Override
    public void method_25365(boolean focused) { this.focused = focused; }

    /** isFocused */
    public boolean method_25370() { return focused; }

    @Override
    public boolean isMouseOver(double mx, double my) {
        return mx >= x && mx < x + width && my >= y && my < y + height;
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        return button == 0 && isMouseOver(mx, my);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!focused || chr < 32 || chr == 127 || chr == '\u00a7') return false;
        // Typing always appends at the end, because this stub has no cursor position or selection,
        // unlike Minecraft's widget.
        if (text.length() < maxLength) setText(text + chr);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!focused) return false;
        // Only Backspace is handled here, while Minecraft's widget also handles arrow keys,
        // Delete, Home, End and clipboard shortcuts.
        if (keyCode == 259) { // Backspace
            if (!text.isEmpty()) setText(text.substring(0, text.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        int ty = y + (height - 8) / 2;
        int room = width - 8;
        if (text.isEmpty() && placeholder != null) {
            context.method_51433(textRenderer, textRenderer.method_27523(placeholder.getString(), room), x + 4, ty, 0xFF707070, false);
        } else {
            String shown = text;
            while (textRenderer.method_1727(shown) > room - (focused ? 6 : 0) && !shown.isEmpty()) shown = shown.substring(1);
            int end = context.method_51433(textRenderer, shown, x + 4, ty, 0xFFE0E0E0, false);
            if (focused) context.method_25294(end, ty - 1, end + 1, ty + 9, 0xFFD0D0D0);
        }
        if (focused && text.isEmpty()) context.method_25294(x + 4, ty - 1, x + 5, ty + 9, 0xFFD0D0D0);
    }
}
