// Stand-in for Minecraft's net.minecraft.network.codec.PacketCodecs (intermediary class_9135).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

public final class class_9135 {
    /** BOOL: one byte, 0 or 1 */
    public static final class_9139<class_2540, Boolean> field_48547 = class_9139.method_56438(
            (v, buf) -> buf.method_52964(v), buf -> buf.readBoolean());
    /** VAR_INT */
    public static final class_9139<class_2540, Integer> field_48550 = class_9139.method_56438(
            (v, buf) -> buf.method_10804(v), buf -> buf.method_10816());
    /** STRING: UTF-8 with a VarInt byte length */
    public static final class_9139<class_2540, String> field_48554 = class_9139.method_56438(
            (v, buf) -> buf.method_10814(v), buf -> buf.method_19772());

    /** toList(): a VarInt size, then each element. */
    public static <B extends class_2540, V> class_9139.class_9140<B, V, List<V>> method_56363() {
        return element -> new class_9139<B, List<V>>() {
            @Override public List<V> decode(B buf) {
                int size = buf.method_10816();
                if (size < 0) throw new IllegalStateException("Bad list size " + size);
                List<V> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) list.add(element.decode(buf));
                return list;
            }
            @Override public void encode(B buf, List<V> list) {
                buf.method_10804(list.size());
                for (V v : list) element.encode(buf, v);
            }
        };
    }

    /** map(factory, keyCodec, valueCodec): a VarInt size, then key and value of each entry. */
    public static <B extends class_2540, K, V, M extends Map<K, V>> class_9139<B, M> method_56377(
            IntFunction<? extends M> factory, class_9139<? super B, K> keyCodec, class_9139<? super B, V> valueCodec) {
        return new class_9139<B, M>() {
            @Override public M decode(B buf) {
                int size = buf.method_10816();
                if (size < 0) throw new IllegalStateException("Bad map size " + size);
                M map = factory.apply(size);
                for (int i = 0; i < size; i++) {
                    K k = keyCodec.decode(buf);
                    V v = valueCodec.decode(buf);
                    map.put(k, v);
                }
                return map;
            }
            @Override public void encode(B buf, M map) {
                buf.method_10804(map.size());
                for (Map.Entry<K, V> e : map.entrySet()) {
                    keyCodec.encode(buf, e.getKey());
                    valueCodec.encode(buf, e.getValue());
                }
            }
        };
    }
}
