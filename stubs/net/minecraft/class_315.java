// Stand-in for Minecraft's net.minecraft.client.option.GameOptions (intermediary class_315).
package net.minecraft;

/** The options the mod reads: the vanilla mouse keys and hudHidden. */
public class class_315 {
    /** attackKey: left mouse button */
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.MOUSE, 0, "key.categories.gameplay");
    /** useKey: right mouse button */
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.MOUSE, 1, "key.categories.gameplay");
    /** pickItemKey: middle mouse button */
    public final class_304 pickItemKey = new class_304("key.pickItem", class_3675.class_307.MOUSE, 2, "key.categories.gameplay");
    /** hudHidden (F1) */
    public boolean field_1842;
}
