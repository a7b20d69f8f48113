package mashup;

import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_3218;

/** Один раз на мир ставит стартовый узел рядом с точкой спавна. */
public class StartNode {
    public static void ensure(class_3218 world) {
        Progress s = Progress.get(world);
        // The flag is set even when no placement succeeded, so the world never retries.
        if (s.podBuilt) return;
        class_2338 spawn = world.method_43126();
        // Search centre is 4 blocks off spawn on both axes, at the heightmap's height there.
        int cx = spawn.method_10263() + 4, cz = spawn.method_10260() + 4;
        int y = world.method_8624(class_2902.class_2903.field_13202, cx, cz);
        Node.Def pod = Node.podNode();
        // Сначала штатное смещение узла, затем соседние точки; сначала со штатным перепадом высот, затем с 6.
        int[][] offs = {{pod.podX(), pod.podZ()}, {-14, 0}, {0, 14}, {0, -14}, {14, 14}, {-14, -14}, {14, -14}, {-14, 14}};
        outer:
        for (int diff : new int[]{Node.maxHeightDiff, 6}) for (int[] off : offs) {
            if (Node.build(world, new class_2338(cx + off[0], y, cz + off[1]), world.method_8409(), pod.id(), diff)) break outer;
        }
        s.podBuilt = true;
        s.method_80();
    }
}
