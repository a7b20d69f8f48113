package mashup;

import host.Client;
import host.Game;
import host.Launcher;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

/** The one started game the tests share (the mod starts once per JVM), driven as the launcher drives it. */
public final class Play {
    private static Game game;
    private static Launcher launcher;

    private Play() {}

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
        for (String line : lines) launcher.run(line);
    }

    public static class_3222 player() {
        return game().player;
    }

    public static Progress progress() {
        return Progress.get(game().overworld);
    }

    /**
     * A fresh survival player at spawn: no open screen, empty inventory, no sneaking, no milestones,
     * deliveries or research, no messages, and the client's modes cleared as on a rejoin.
     */
    public static class_3222 reset() {
        class_3222 p = player();
        if (Client.client().field_1755 != null) run("close");
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, Client.client());
        run("gamemode survival", "sneak off", "select 0");
        for (int i = 0; i < p.method_31548().method_5439(); i++) p.method_31548().method_5447(i, class_1799.field_8037);
        p.method_7346();
        p.messages.clear();
        progress().doneOf(p.method_5667()).clear();
        progress().active.remove(p.method_5667());
        progress().deliveredOf(p.method_5667()).clear();
        progress().researchedOf(p.method_5667()).clear();
        progress().researching.remove(p.method_5667());
        progress().researchEnd.remove(p.method_5667());
        run("tp 0.5 64 0.5");
        return p;
    }

    /** Marks every milestone done for the player, so every unlock is granted. */
    public static void unlockAll() {
        for (Sheets.Milestone m : Sheets.MILESTONES) progress().doneOf(player().method_5667()).add(m.id());
    }

    /** The last chat or action-bar line the player got, or "". */
    public static String lastMessage() {
        var m = player().messages;
        return m.isEmpty() ? "" : m.get(m.size() - 1);
    }
}
