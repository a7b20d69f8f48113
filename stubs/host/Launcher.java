// Host (stand-in for Fabric Loader / the game): the launcher reading the player's input from standard input.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_315;
import net.minecraft.class_7923;

/**
 * Starts the game and runs one command per input line (HOST.md "The start"). use/attack/pick/hold,
 * key, keydown/keyup, scroll and the screen commands go through the client (host.Client).
 */
public final class Launcher {
    private final Game game;

    public Launcher(Game game) {
        this.game = game;
    }

    public static void main(String[] args) throws Exception {
        if (!(Launcher.class.getClassLoader() instanceof host.mixin.GameClassLoader)) {
            host.mixin.GameClassLoader.launch("host.Launcher", args);
            return;
        }
        Game game = Game.start();
        Launcher launcher = new Launcher(game);
        System.out.println("ready: " + game.player.getPlayerName() + " at " + game.player.getPos());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            launcher.run(line);
        }
    }

    /** Runs one command line; failures print as one "error:" line. */
    public void run(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "give" -> give(a);
                case "select" -> select(a);
                case "tp" -> {
                    need(a, 4);
                    // Coordinates must be plain numbers, and all three are required. The game's
                    // /tp also takes relative forms such as ~, but here Double.parseDouble rejects
                    // them, so the command prints an error line.
                    player().setPosition(num(a[1]), num(a[2]), num(a[3]));
                    world().loadAround(num(a[1]), num(a[3]));
                    System.out.println("at " + player().getPos());
                }
                case "look" -> {
                    need(a, 4);
                    player().lookAt(num(a[1]), num(a[2]), num(a[3]));
                    System.out.println("yaw " + player().method_36454() + " pitch " + player().method_36455());
                }
                case "sneak" -> {
                    need(a, 2);
                    if (!a[1].equals("on") && !a[1].equals("off")) throw new IllegalArgumentException("sneak on|off");
                    player().setSneaking(a[1].equals("on"));
                    System.out.println("sneaking " + player().method_5715());
                }
                case "gamemode" -> {
                    need(a, 2);
                    class_1934 mode = class_1934.byName(a[1]);
                    if (mode == null) throw new IllegalArgumentException("gamemode survival|creative|adventure");
                    player().field_13974.setGameMode(mode);
                    System.out.println("game mode " + mode.getName());
                }
                case "use" -> Client.pressMouseKey(options().field_1904);
                case "attack" -> Client.pressMouseKey(options().field_1886);
                case "hold" -> hold(a);
                case "pick" -> Client.pressMouseKey(options().pickItemKey);
                case "key" -> {
                    need(a, 2);
                    Client.key(a[1]);
                }
                case "scroll" -> {
                    need(a, 2);
                    Client.scroll(num(a[1]));
                }
                case "screen" -> Client.screen(a.length > 1 ? a[1] : null);
                case "click" -> {
                    need(a, 3);
                    Client.click(num(a[1]), num(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 0);
                }
                case "drag" -> {
                    need(a, 5);
                    Client.drag(num(a[1]), num(a[2]), num(a[3]), num(a[4]));
                }
                case "type" -> {
                    need(a, 2);
                    Client.type(line.trim().substring(4).trim());
                }
                case "keypress" -> {
                    need(a, 2);
                    Client.keypress(Integer.parseInt(a[1]));
                }
                case "keydown" -> {
                    need(a, 2);
                    Client.keydown(Integer.parseInt(a[1]));
                }
                case "keyup" -> {
                    need(a, 2);
                    Client.keyup(Integer.parseInt(a[1]));
                }
                case "close" -> Client.close();
                case "tick" -> {
                    int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                    game.tick(n);
                    System.out.println("ticked " + n);
                }
                case "block" -> block(a);
                case "setblock" -> setblock(a);
                case "drops" -> drops();
                case "inv" -> inv();
                case "save" -> System.out.println(game.save());
                case "rejoin" -> {
                    game.rejoin();
                    System.out.println("rejoined: " + player().getPlayerName() + " at " + player().getPos());
                }
                default -> System.out.println("error: unknown command: " + a[0]);
            }
        } catch (RuntimeException e) {
            System.out.println("error: " + e);
        }
    }

    private class_3222 player() {
        return game.player;
    }

    private class_3218 world() {
        return game.player.method_51469();
    }

    private static void need(String[] a, int n) {
        if (a.length < n) throw new IllegalArgumentException("missing arguments for " + a[0]);
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }

    private static int intArg(String s) {
        return (int) Math.floor(Double.parseDouble(s));
    }

    // ---- inventory ----

    private void give(String[] a) {
        need(a, 2);
        // Unlike the game's /give, there is no target argument, so the receiver is always the
        // player. The item must be a bare identifier, with no component data after it.
        class_2960 id = class_2960.method_60654(a[1]);
        class_1792 item = class_7923.field_41178.method_10223(id);
        int count = a.length > 2 ? Integer.parseInt(a[2]) : 1;
        class_1799 stack = new class_1799(item, count);
        if (!class_7923.field_41178.method_10250(id) || stack.method_7960())
            throw new IllegalArgumentException("unknown item " + id);
        player().method_31548().method_7398(stack);
        System.out.println("gave " + count + " " + id);
    }

    private void select(String[] a) {
        need(a, 2);
        int slot = Integer.parseInt(a[1]);
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("hotbar slot 0-8");
        player().method_31548().selectedSlot = slot;
        // the client's hotbar too, as a hotbar key would select it there (the wheel scrolls from it)
        if (Client.client() != null && Client.client().field_1724 != null) Client.selectSlot(slot);
        System.out.println("selected " + slot + ": " + describe(player().method_6047()));
    }

    private void inv() {
        class_1661 inv = player().method_31548();
        int shown = 0;
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            if (stack.method_7960()) continue;
            shown++;
            StringBuilder sb = new StringBuilder();
            sb.append("slot ").append(i).append(i == inv.selectedSlot ? "*" : "").append(": ")
                    .append(class_7923.field_41178.method_10221(stack.method_7909())).append(" x").append(stack.method_7947())
                    .append(" \"").append(stack.method_7964().getString()).append('"');
            class_1792 item = stack.method_7909();
            if (item.method_31567(stack))
                sb.append(" bar ").append(item.method_31569(stack)).append("/13 color #")
                        .append(String.format("%06x", item.method_31571(stack) & 0xffffff));
            System.out.println(sb);
            List<class_2561> tooltip = new ArrayList<>();
            item.method_7851(stack, class_1792.class_9635.DEFAULT, tooltip, class_1836.BASIC);
            for (class_2561 t : tooltip) System.out.println("    " + t.getString());
        }
        if (shown == 0) System.out.println("inventory empty");
    }

    private static String describe(class_1799 stack) {
        if (stack.method_7960()) return "empty";
        return class_7923.field_41178.method_10221(stack.method_7909()) + " x" + stack.method_7947();
    }

    // ---- world ----

    private void block(String[] a) {
        need(a, 4);
        class_2338 pos = new class_2338(intArg(a[1]), intArg(a[2]), intArg(a[3]));
        class_2680 state = world().method_8320(pos);
        System.out.println(pos + " " + state);
        class_2586 be = world().method_8321(pos);
        if (be != null) System.out.println("  " + be.getType() + " " + be.method_38244(class_7923.WRAPPER_LOOKUP));
    }

    /** setblock x y z id[property=value,...]: the block's default state with those values, set as the command sets it. */
    private void setblock(String[] a) {
        need(a, 5);
        class_2338 pos = new class_2338(intArg(a[1]), intArg(a[2]), intArg(a[3]));
        // Only the fourth argument is read, so the game's /setblock modes (replace, destroy, keep)
        // are not supported. Block entity data in braces after the properties is not parsed
        // either.
        String spec = a[4];
        int open = spec.indexOf('[');
        class_2960 id = class_2960.method_60654(open < 0 ? spec : spec.substring(0, open));
        if (!class_7923.field_41175.method_10250(id)) throw new IllegalArgumentException("unknown block " + id);
        class_2680 state = class_7923.field_41175.method_10223(id).method_9564();
        if (open >= 0) {
            if (!spec.endsWith("]")) throw new IllegalArgumentException("expected ] after the properties");
            for (String pair : spec.substring(open + 1, spec.length() - 1).split(",")) {
                String[] kv = pair.split("=", 2);
                if (kv.length < 2) throw new IllegalArgumentException("expected property=value, got " + pair);
                state = state.withValue(kv[0], kv[1]);
            }
        }
        world().method_8652(pos, state, 3);
        System.out.println(pos + " " + world().method_8320(pos));
    }

    /** The item stacks lying on the ground within 32 blocks of the player. */
    private void drops() {
        int shown = 0;
        for (class_1937.DroppedStack d : world().droppedStacks) {
            if (d.stack().method_7960() || player().method_5649(d.x(), d.y(), d.z()) > 32 * 32) continue;
            shown++;
            System.out.println(describe(d.stack()) + " \"" + d.stack().method_7964().getString() + "\" at "
                    + String.format(java.util.Locale.ROOT, "%.1f %.1f %.1f", d.x(), d.y(), d.z()));
        }
        if (shown == 0) System.out.println("no items on the ground nearby");
    }

    /** Holds a mouse button down for n game ticks (see Client.hold). */
    private void hold(String[] a) {
        need(a, 3);
        int n = Integer.parseInt(a[2]);
        switch (a[1]) {
            case "use" -> Client.hold(options().field_1904, n);
            case "attack" -> Client.hold(options().field_1886, n);
            default -> throw new IllegalArgumentException("hold attack|use <ticks>");
        }
        System.out.println("held " + a[1] + " for " + n + " ticks");
    }

    private static class_315 options() {
        return Client.client().field_1690;
    }
}
