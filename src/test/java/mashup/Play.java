package mashup;

import host.Game;
import host.Launcher;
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

    /** A fresh survival player at spawn: empty inventory, no sneaking, no milestones, no messages. */
    public static class_3222 reset() {
        class_3222 p = player();
        run("gamemode survival", "sneak off", "select 0");
        for (int i = 0; i < p.method_31548().method_5439(); i++) p.method_31548().method_5447(i, class_1799.field_8037);
        p.method_7346();
        p.messages.clear();
        progress().doneOf(p.method_5667()).clear();
        progress().active.remove(p.method_5667());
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
