package mashup.build;

import host.Network;
import mashup.Play;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

/** Shared steps of the belt/build tests: a fresh player in a test's own plot of x 3000..4000. */
public final class BuildPlay {
    public static final String MOD = "satisfactory_tiers:";

    private BuildPlay() {}

    /** Ground level (the grass top is y 63; buildings stand at y 64). */
    public static final int Y = 64;

    /** A fresh survival player with every milestone done, 4 cells north of plot n (40 x 100 cells each). */
    public static class_2338 plot(int n) {
        Play.reset();
        Play.unlockAll();
        class_2338 o = new class_2338(3000 + 40 * (n % 25), Y, 100 + 100 * (n / 25));
        Play.run("tp " + (o.method_10263() + 0.5) + " " + Y + " " + (o.method_10260() - 3.5));
        return o;
    }

    public static class_3222 player() {
        return Play.player();
    }

    public static class_3218 world() {
        return Play.game().overworld;
    }

    public static class_2680 at(class_2338 pos) {
        return world().method_8320(pos);
    }

    public static String id(class_2338 pos) {
        return class_7923.field_41175.method_10221(at(pos).method_26204()).toString();
    }

    /** A payload sent as the own client sends it. */
    public static void send(class_8710 payload) {
        Network.sendToServer(player(), payload);
    }

    /** The build_place payload as the client sends a locked target: the free cell, face up, (0.5, 0, 0.5). */
    public static void place(String id, class_2338 cell, class_2350 facing) {
        send(new BuildPayloads.Place(MOD + id, cell, class_2350.field_11036.method_10146(),
                0.5f, 0f, 0.5f, facing == null ? -1 : facing.method_10146()));
    }

    public static void give(String item, int count) {
        Play.run("give " + (item.contains(":") ? item : MOD + item) + " " + count);
    }

    public static net.minecraft.class_1792 item(String item) {
        return class_7923.field_41178.method_10223(net.minecraft.class_2960.method_60654(item.contains(":") ? item : MOD + item));
    }

    public static int count(String item) {
        return player().method_31548().method_18861(item(item));
    }

    /** Puts n of an item into the first slot of the inventory block entity at pos. */
    public static void fill(class_2338 pos, String item, int n) {
        ((net.minecraft.class_1263) world().method_8321(pos)).method_5447(0, new net.minecraft.class_1799(item(item), n));
    }

    /** How many of an item the inventory block entity at pos holds. */
    public static int held(class_2338 pos, String item) {
        return ((net.minecraft.class_1263) world().method_8321(pos)).method_18861(item(item));
    }
}
