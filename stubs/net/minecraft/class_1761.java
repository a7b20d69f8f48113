// Stand-in for Minecraft's net.minecraft.item.ItemGroup (intermediary class_1761).
package net.minecraft;

/** Only the tab's entries collector is modelled; tabs themselves are keys in class_7706. */
public class class_1761 {
    /** ItemGroup.Entries */
    public interface class_7704 {
        /** add */
        void method_45421(class_1935 item);
    }
}
