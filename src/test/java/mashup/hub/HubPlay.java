package mashup.hub;

import host.Network;
import mashup.Play;
import mashup.build.BuildPayloads;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

/** Shared steps of the core/hub tests: a fresh player in a plot of x 1000..2000, z 500. */
public final class HubPlay {
    public static final String MOD = "satisfactory_tiers:";
    /** Ground level: the grass top is y 63, buildings stand at y 64. */
    public static final int Y = 64;

    private HubPlay() {}

    /** Play.reset, with no screen open on the client and no deliveries or research of earlier tests. */
    public static void reset() {
        Play.reset();
        if (host.Client.client().field_1755 != null) Play.run("close");
        java.util.UUID u = player().method_5667();
        Play.progress().deliveredOf(u).clear();
        Play.progress().researchedOf(u).clear();
        Play.progress().researching.remove(u);
    }

    /** A fresh survival player at plot n (x 1000 + 40 n, z 500), standing 6 blocks south of it. */
    public static class_2338 plot(int n) {
        reset();
        class_2338 o = new class_2338(1000 + 40 * n, Y, 500);
        Play.run("tp " + (o.method_10263() + 0.5) + " " + Y + " " + (o.method_10260() + 6.5));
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

    /** build_place of the HUB on the grass top under centre c, facing north, as the build menu sends it. */
    public static void placeHub(class_2338 c) {
        send(new BuildPayloads.Place(MOD + "hub", c.method_10074(), class_2350.field_11036.method_10146(),
                0.5f, 1f, 0.5f, class_2350.field_11043.method_10146()));
    }

    /** Where the HUB terminal of a group placed by placeHub(c) stands. */
    public static class_2338 terminal(class_2338 c) {
        return HubGroup.layout(c, class_2350.field_11043).get(1).pos();
    }

    /** Stands 2 blocks above the block at pos, looking down at it. */
    public static void aimFromAbove(class_2338 pos) {
        Play.run("tp " + (pos.method_10263() + 0.5) + " " + (pos.method_10264() + 2) + " " + (pos.method_10260() + 0.5),
                "look " + (pos.method_10263() + 0.5) + " " + (pos.method_10264() + 0.5) + " " + (pos.method_10260() + 0.5));
    }

    /** Right click on the block at pos, from above. */
    public static void useFromAbove(class_2338 pos) {
        aimFromAbove(pos);
        Play.run("use");
    }

    /** The last hub_state payload the client got. */
    public static HubPayloads.State lastState() {
        for (int i = Network.sentToClient.size() - 1; i >= 0; i--)
            if (Network.sentToClient.get(i) instanceof HubPayloads.State s) return s;
        return null;
    }

    public static void give(String item, int count) {
        Play.run("give " + (item.contains(":") ? item : MOD + item) + " " + count);
    }

    public static int count(String item) {
        return player().method_31548().method_18861(
                class_7923.field_41178.method_10223(class_2960.method_60654(item.contains(":") ? item : MOD + item)));
    }
}
