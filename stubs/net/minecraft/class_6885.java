// Stand-in for Minecraft's net.minecraft.registry.entry.RegistryEntryList (intermediary class_6885).
package net.minecraft;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public interface class_6885<T> extends Iterable<class_6880<T>> {
    /** Stand-in for RegistryEntryList.Named (intermediary class_6885$class_6888): the entries of a tag. */
    final class class_6888<T> implements class_6885<T> {
        private final class_6862<T> tag;
        private final List<class_6880<T>> entries;

        /** A live view of the tag's entry list. */
        public class_6888(class_6862<T> tag, List<class_6880<T>> entries) {
            this.tag = tag;
            this.entries = entries;
        }

        /** size */
        public int method_40247() { return entries.size(); }

        /** get(int) */
        public class_6880<T> method_40240(int index) { return entries.get(index); }

        @Override public Iterator<class_6880<T>> iterator() { return Collections.unmodifiableList(entries).iterator(); }

        @Override public String toString() { return "NamedSet(" + tag + ")" + entries; }
    }
}
