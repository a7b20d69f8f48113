/*
 * Shared steps for the hub tests. They put a fresh player at a spot, send the build-menu placement
 * of the hub box, find the terminal through HubGroup.layout, aim and right-click from above, and
 * read back the newest hub State from Network.sentToClient. placeHub and terminal must get the
 * same centre c, because both work from the north facing.
 */
package mashup.hub;

import static mashup.Play.*;

import host.Network;
import mashup.Play;
import mashup.build.BuildPayloads;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

/** Shared steps of the core/hub tests: a fresh player in a plot of x 1000..2000, z 500. */
public final class HubPlay {
    private HubPlay() {}

    /** A fresh survival player at plot n (x 1000 + 40 n, z 500), standing 6 blocks south of it. */
    public static class_2338 plot(int n) {
        // Play.plot gets the base x 1000, the row z 500, the index n and the 6.5 offset. For n 2
        // the plot is at x 1080.
        return Play.plot(1000, 500, n, 6.5);
    }

    /** A fresh player at x 1000 + 20 n in row z, aiming at the grass top 2 blocks north; returns that cell (y 64). */
    public static class_2338 spot(int z, int n) {
        reset();
        class_2338 c = new class_2338(1000 + 20 * n, Y, z);
        // The +0.5 centres the player on the block, and the +2.5 stands them two blocks south of
        // c. For z 500 and n 1 that is x 1020.5, z 502.5.
        run("tp " + (c.method_10263() + 0.5) + " " + Y + " " + (c.method_10260() + 2.5));
        // The -0.01 offset aims a hair under c's level, so the ray meets the top of the grass
        // block under c.
        look(c, -0.01);
        return c;
    }

    /** build_place of the HUB on the grass top under centre c, facing north, as the build menu sends it. */
    public static void placeHub(class_2338 c) {
        // The face value and the hit point (0.5, 1, 0.5) put the click on top of the block under
        // c. The last argument is the north facing, which terminal and the tests also pass to
        // HubGroup.layout.
        send(new BuildPayloads.Place(MOD + "hub", c.method_10074(), class_2350.field_11036.method_10146(),
                0.5f, 1f, 0.5f, class_2350.field_11043.method_10146()));
    }

    /** Where the HUB terminal of a group placed by placeHub(c) stands. */
    public static class_2338 terminal(class_2338 c) {
        // Entry 1 of the layout is the terminal. The tests read entry 2 as the bench and entries 3
        // and 4 for the burner build.
        return HubGroup.layout(c, class_2350.field_11043).get(1).pos();
    }

    /** Stands 2 blocks above the block at pos, looking down at it. */
    public static void aimFromAbove(class_2338 pos) {
        run("tp " + (pos.method_10263() + 0.5) + " " + (pos.method_10264() + 2) + " " + (pos.method_10260() + 0.5));
        look(pos);
    }

    /** Right click on the block at pos, from above. */
    public static void useFromAbove(class_2338 pos) {
        aimFromAbove(pos);
        run("use");
    }

    /** The last hub_state payload the client got. */
    public static HubPayloads.State lastState() {
        // Walks the list from the newest end, so a later State hides earlier ones. It returns null
        // when no State was sent, and the tests then fail on the first accessor.
        for (int i = Network.sentToClient.size() - 1; i >= 0; i--)
            if (Network.sentToClient.get(i) instanceof HubPayloads.State s) return s;
        return null;
    }
}
