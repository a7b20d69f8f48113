package mashup.build;

import static mashup.Play.*;

import mashup.Play;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

/** Shared steps of the belt/build tests: a fresh player in a test's own plot of x 3000..4000. */
public final class BuildPlay {
    private BuildPlay() {}

    /** A fresh survival player with every milestone done, 4 cells north of plot n (40 x 100 cells each). */
    public static class_2338 plot(int n) {
        class_2338 o = Play.plot(3000, 100, n, -3.5);
        unlockAll();
        return o;
    }

    /** plot(n) in creative, so building costs nothing. */
    public static class_2338 creativePlot(int n) {
        class_2338 o = plot(n);
        run("gamemode creative");
        return o;
    }

    /** The build_place payload as the client sends a locked target: the free cell, face up, (0.5, 0, 0.5). */
    public static void place(String id, class_2338 cell, class_2350 facing) {
        send(new BuildPayloads.Place(MOD + id, cell, class_2350.field_11036.method_10146(),
                0.5f, 0f, 0.5f, facing == null ? -1 : facing.method_10146()));
    }

    /** Puts n of an item into the first slot of the inventory block entity at pos. */
    public static void fill(class_2338 pos, String item, int n) {
        ((class_1263) world().method_8321(pos)).method_5447(0, new class_1799(item(item), n));
    }

    /** How many of an item the inventory block entity at pos holds. */
    public static int held(class_2338 pos, String item) {
        return ((class_1263) world().method_8321(pos)).method_18861(item(item));
    }
}
