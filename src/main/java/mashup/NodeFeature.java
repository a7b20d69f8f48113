/*
 * Generation feature that runs Node's checks in order: province core, province resource from the
 * world seed and province indices, per-attempt chance, spacing scan, then build. It returns true
 * only when build places a node.
 */
package mashup;

import net.minecraft.class_2338;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_5821;

// Фича генерации: ставит узел, если провинция и место это допускают.
public class NodeFeature extends class_3031<class_3111> {
    public NodeFeature() { super(class_3111.field_24893); }

    @Override
    public boolean method_13151(class_5821<class_3111> ctx) {
        class_5281 w = ctx.method_33652();
        class_2338 o = ctx.method_33655();
        class_5819 r = ctx.method_33654();

        if (!Node.inProvinceCore(o)) return false;

        // floorDiv matches the floorMod in inProvinceCore, so x=-1 belongs to province -1.
        Node.Res res = Node.provinceResource(w.method_8412(),
                Math.floorDiv(o.method_10263(), Node.provinceSize), Math.floorDiv(o.method_10260(), Node.provinceSize),
                w.method_23753(o));
        if (res == null) return false; // пустая провинция
        // With chance 0.25 an attempt continues only on rolls below 0.25; a chance of 1 or more
        // always continues.
        if (r.method_43058() >= res.chance()) return false;

        if (Node.nearOtherNode(w, o)) return false;
        return Node.build(w, o, r, Node.pick(r, res.id()));
    }
}
