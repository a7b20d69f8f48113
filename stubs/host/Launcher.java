// Host (stand-in for Fabric Loader / the game): the launcher reading the player's input from standard input.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

/**
 * Starts the game and runs one command per input line (HOST.md "The start"). Until a client
 * exists, use/attack/pick act on the server side directly, as the client's input handling would.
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
                    if (mode == null) throw new IllegalArgumentException("gamemode survival|creative");
                    player().field_13974.setGameMode(mode);
                    System.out.println("game mode " + mode.getName());
                }
                case "use" -> use();
                case "attack" -> attack();
                case "hold" -> hold(a);
                case "pick" -> pick();
                case "tick" -> {
                    int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                    game.tick(n);
                    System.out.println("ticked " + n);
                }
                case "block" -> block(a);
                case "inv" -> inv();
                case "save" -> System.out.println(game.save());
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

    /** The block the player aims at from the eyes within reach (4.5, creative 5), or a miss. */
    private class_3965 aim() {
        class_3222 p = player();
        double reach = p.method_7337() ? 5.0 : 4.5;
        class_243 eye = p.method_33571();
        class_243 to = eye.method_1019(p.method_5828(1f).method_1021(reach));
        return world().raycastBlocks(eye, to, false);
    }

    private static boolean isBlock(class_3965 hit) {
        return hit.method_17783() == class_239.class_240.field_1332;
    }

    /** Right click: the aimed block is used with each hand in turn, else the held item. */
    private void use() {
        class_3222 p = player();
        class_3225 im = p.field_13974;
        class_3965 hit = aim();
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = p.method_5998(hand);
            if (isBlock(hit)) {
                class_1269 r = im.interactBlock(p, world(), stack, hand, hit);
                System.out.println("use on " + hit.method_17777() + " " + hit.method_17780() + " (" + handName(hand) + "): " + r);
                if (r.method_23665() || r == class_1269.field_5814) return;
            }
            if (!stack.method_7960()) {
                class_1271<class_1799> r = im.interactItem(p, world(), stack, hand);
                System.out.println("use item " + describe(stack) + " (" + handName(hand) + "): " + r.getResult());
                if (r.getResult().method_23665()) return;
            }
        }
        if (!isBlock(hit)) System.out.println("use: nothing happened");
    }

    /** Left click: the aimed block is broken. */
    private void attack() {
        class_3965 hit = aim();
        if (!isBlock(hit)) {
            System.out.println("attack: no block aimed");
            return;
        }
        boolean broken = player().field_13974.tryBreakBlock(hit.method_17777(), hit.method_17780());
        System.out.println("attack " + hit.method_17777() + ": " + (broken ? "broken" : "not broken"));
    }

    /**
     * Holds a button for n ticks. use: a use press at once, repeated every 4 ticks while no item
     * is being used; an item in use is released at the end. attack: an attack every 5 ticks.
     */
    private void hold(String[] a) {
        need(a, 3);
        int n = Integer.parseInt(a[2]);
        switch (a[1]) {
            case "use" -> {
                for (int i = 0; i < n; i++) {
                    if (i == 0 || (!player().isUsingItem() && i % 4 == 0)) use();
                    game.tick(1);
                }
                if (player().isUsingItem()) {
                    player().method_6075();
                    System.out.println("released use");
                }
            }
            case "attack" -> {
                for (int i = 0; i < n; i++) {
                    if (i % 5 == 0) attack();
                    game.tick(1);
                }
            }
            default -> throw new IllegalArgumentException("hold attack|use <ticks>");
        }
        System.out.println("held " + a[1] + " for " + n + " ticks");
    }

    /** Middle click: in creative, the aimed block's pick stack goes to the hand. */
    private void pick() {
        class_3965 hit = aim();
        if (!isBlock(hit)) {
            System.out.println("pick: no block aimed");
            return;
        }
        class_2338 pos = hit.method_17777();
        class_2680 state = world().method_8320(pos);
        class_1799 stack = state.method_26204().method_9574(world(), pos, state);
        if (stack.method_7960()) {
            System.out.println("pick: nothing to pick");
            return;
        }
        class_1661 inv = player().method_31548();
        for (int i = 0; i < 9; i++) {
            if (class_1799.areItemsAndComponentsEqual(inv.method_5438(i), stack)) {
                inv.selectedSlot = i;
                System.out.println("pick: selected " + i + ": " + describe(stack));
                return;
            }
        }
        if (!player().method_7337()) {
            System.out.println("pick: " + describe(stack) + " is not in the hotbar");
            return;
        }
        inv.method_5447(inv.selectedSlot, stack);
        System.out.println("pick: " + describe(stack) + " into slot " + inv.selectedSlot);
    }

    private static String handName(class_1268 hand) {
        return hand == class_1268.field_5808 ? "main hand" : "off hand";
    }
}
