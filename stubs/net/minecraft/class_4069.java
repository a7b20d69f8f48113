// Stand-in for Minecraft's net.minecraft.client.gui.ParentElement (intermediary class_4069).
package net.minecraft;

import java.util.List;

/** An element holding child elements, one of them focused. */
public interface class_4069 extends class_364 {
    List<? extends class_364> children();

    class_364 getFocused();

    /** setFocused(Element): the old focused child loses focus, the new one gains it (null clears). */
    void method_25395(class_364 focused);
}
