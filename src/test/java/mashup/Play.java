/*
 * Holds the one game every test shares and the helpers they drive it with. game() starts it
 * lazily, run() passes command lines to its launcher, and reset(), fresh() and plot() put the
 * player back in a known state. at(), id(), count() and lastMessage() read the server world and
 * player, while mc() and clientSaid() read the client. Every helper goes through game() first, so
 * whichever one a test calls first starts the game.
 */
package mashup;

import host.Client;
import host.Game;
import host.Launcher;
import host.Network;
import mashup.client.build.BuildMode;
import mashup.client.build.DismantleMode;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

/** The one started game the tests share (the mod starts once per JVM), driven as the launcher drives it. */
public final class Play {
    /**
     * Ids are this namespace plus a path. item() and give() add it to any id that has no colon.
     */
    public static final String MOD = "satisfactory_tiers:";
    /** Ground level: the grass top is y 63, buildings stand at y 64. */
    public static final int Y = 64;

    private static Game game;
    private static Launcher launcher;

    private Play() {}

    /**
     * Synchronized so that two threads cannot each start a game. The launcher is only ever set
     * here, which is why run() calls game() before using it.
     */
    public static synchronized Game game() {
        if (game == null) {
            game = Game.start();
            launcher = new Launcher(game);
        }
        return game;
    }

    /** Runs launcher command lines, as a player types them. */
    public static void run(String... lines) {
        game();
        // Lines run in the given order, so a test can chain sneak on, use and sneak off in one
        // call.
        for (String line : lines) launcher.run(line);
    }

    public static class_3222 player() {
        return game().player;
    }

    public static class_310 mc() {
        game();
        return Client.client();
    }

    public static class_3218 world() {
        return game().overworld;
    }

    public static Progress progress() {
        return Progress.get(world());
    }

    /**
     * A fresh survival player at spawn: no open screen, empty inventory, no sneaking, no milestones,
     * deliveries or research, no messages, and the client's modes cleared as on a rejoin, with its
     * remembered choices (rotation, foundation area, belt zigzag, lift height, dismantle hints, Ctrl) at their defaults.
     */
    public static class_3222 reset() {
        class_3222 p = player();
        closeScreen();
        // The modes are cleared through the client's disconnect event, as on a rejoin; the
        // remembered choices below are then set directly.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, mc());
        BuildMode.rot = 0;
        BuildMode.foundationArea = false;
        BuildMode.beltZigzag = false;
        BuildMode.liftHeight = 6;
        DismantleMode.hudHidden = false;
        mc().method_22683().setKeyDown(341, false);
        run("gamemode survival", "sneak off", "select 0");
        // Every slot up to the inventory's size is overwritten with the empty stack, not just the
        // hotbar.
        for (int i = 0; i < p.method_31548().method_5439(); i++) p.method_31548().method_5447(i, class_1799.field_8037);
        p.method_7346();
        p.messages.clear();
        mc().field_1724.messages.clear();
        // Each per-player progress collection is cleared, or has the player's entry removed. A
        // test therefore never inherits milestones, an active selection, deliveries or a running
        // research.
        progress().doneOf(p.method_5667()).clear();
        progress().active.remove(p.method_5667());
        progress().deliveredOf(p.method_5667()).clear();
        progress().researchedOf(p.method_5667()).clear();
        progress().researching.remove(p.method_5667());
        progress().researchEnd.remove(p.method_5667());
        // Puts the player back at 0.5, 64, 0.5, wherever the last test left them.
        run("tp 0.5 64 0.5");
        return p;
    }

    /** Marks every milestone done for the player, so every unlock is granted. */
    public static void unlockAll() {
        // Adds the id of every milestone in the sheet to the done set; ids already present stay
        // there once.
        for (Sheets.Milestone m : Sheets.MILESTONES) progress().doneOf(player().method_5667()).add(m.id());
    }

    /** reset() with every milestone done. */
    public static void fresh() {
        reset();
        unlockAll();
    }

    /**
     * reset() on plot n of an area whose plots are 40 x 100 cells, 25 a row, the first with its origin at
     * (x0, Y, z0); the player stands at the origin's x, at z + dz. Returns the origin.
     */
    public static class_2338 plot(int x0, int z0, int n, double dz) {
        reset();
        // Plot 27 lies at x0 + 80, z0 + 100. 27 % 25 gives 2 columns of 40, and 27 / 25 gives one
        // row of 100.
        class_2338 o = new class_2338(x0 + 40 * (n % 25), Y, z0 + 100 * (n / 25));
        run("tp " + (o.method_10263() + 0.5) + " " + Y + " " + (o.method_10260() + dz));
        return o;
    }

    /** Closes the screen open on the client, as the player does with Esc. */
    public static void closeScreen() {
        // Does nothing when no screen is open, so reset() can call it every time.
        if (mc().field_1755 != null) run("close");
    }

    /** The last chat or action-bar line the player got, or "". */
    public static String lastMessage() {
        var m = player().messages;
        // With no messages this returns "" instead of throwing, so an assertion on it fails with a
        // readable value.
        return m.isEmpty() ? "" : m.get(m.size() - 1);
    }

    /** The client player's last chat or action-bar line (what the client said itself), or "". */
    public static String clientSaid() {
        var m = mc().field_1724.messages;
        return m.isEmpty() ? "" : m.get(m.size() - 1);
    }

    public static class_2680 at(class_2338 pos) {
        return world().method_8320(pos);
    }

    /** The registry id of the block at pos. */
    public static String id(class_2338 pos) {
        // The id string includes the namespace, so it compares directly with MOD + path.
        return class_7923.field_41175.method_10221(at(pos).method_26204()).toString();
    }

    /** The item of an id; a bare path is the mod's. */
    public static class_1792 item(String id) {
        // Ids with a colon are used as given, so vanilla items need their minecraft: prefix.
        return class_7923.field_41178.method_10223(class_2960.method_60654(id.contains(":") ? id : MOD + id));
    }

    /** How many of an item (a bare path is the mod's) the player holds. */
    public static int count(String item) {
        return player().method_31548().method_18861(item(item));
    }

    public static void give(String item, int count) {
        // Uses the same prefix rule as item(), so give() and count() name items alike.
        run("give " + (item.contains(":") ? item : MOD + item) + " " + count);
    }

    /** A C2S payload as the own client sends it. */
    public static void send(class_8710 payload) {
        Network.sendToServer(player(), payload);
    }

    /** Turns to the centre of the block at pos. */
    public static void look(class_2338 pos) {
        look(pos, 0.5);
    }

    /** Turns to the point dy above the bottom centre of the block at pos. */
    public static void look(class_2338 pos, double dy) {
        // For a block at 10, 64, 20 with dy 1.5, this looks at 10.5, 65.5, 20.5.
        run("look " + (pos.method_10263() + 0.5) + " " + (pos.method_10264() + dy) + " " + (pos.method_10260() + 0.5));
    }
}
