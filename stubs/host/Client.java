// Host (stand-in for Fabric Loader / the game): the client: start, tick, input, menus, payloads and the client world's sync.
package host;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_3908;
import net.minecraft.class_3917;
import net.minecraft.class_3929;
import net.minecraft.class_3965;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * The client half of the one process: made after the main entrypoints (then the client entrypoints
 * run), joined with a client world and player after the server player joined, ticked after each
 * server tick. Its calls into the server stand for the packets the real client sends.
 */
public final class Client {
    private static Game game;
    private static class_310 client;
    /** S2C payloads that came before the client had joined, delivered at join. */
    private static final List<class_8710> early = new ArrayList<>();
    /** The client menu being synced and the property values last sent to it. */
    private static class_1703 syncedMenu;
    private static int[] sentProperties;
    /** Vanilla's repeat delays while a mouse button is held (item use 4 ticks, block breaking 5). */
    private static int useCooldown, attackCooldown;
    /** The server's result of the last use sent to it (for the printed line). */
    private static class_1269 lastServerResult;

    /** Sets host.Game's client hooks and host.Network's client receiver. */
    public static void install() {
        Game.clientInit = Client::init;
        Game.clientJoin = Client::join;
        Game.clientLeave = Client::leave;
        Game.clientTick = Client::tick;
        Game.blockUpdates = (world, pos, oldState, newState, flags) -> {
            if (!world.field_9236 && client != null && client.field_1687 != null) client.field_1687.syncBlockEntity(pos, true);
        };
        Game.screenListener = new Game.ScreenListener() {
            @Override
            public void onOpened(class_1657 player, class_1703 menu, class_3908 factory) {
                if (game != null && player == game.player) openMenu((class_3222) player, menu, factory);
            }

            @Override
            public void onClosed(class_1657 player) {
                if (game != null && player == game.player) closeMenuFromServer();
            }
        };
        Network.clientReceiver = (player, payload) -> {
            if (game == null || game.player == null || player == game.player) receive(payload);
        };
    }

    /** The running client, or null before the game started. */
    public static class_310 client() {
        return client;
    }

    // ---- start ----

    private static void init(Game g) {
        game = g;
        Frame.reset();
        client = new class_310();
        class_3929.method_17542(class_3917.GENERIC_9X3, ContainerScreen::new);
        for (String name : g.clientEntrypoints) ((ClientModInitializer) Game.instantiate(name)).onInitializeClient();
    }

    private static void join(Game g) {
        class_638 world = new class_638(g.overworld);
        client.field_1687 = world;
        client.field_1761 = new class_636(client);
        client.field_1724 = new class_746(client, world, g.player.method_5667(), g.player.getPlayerName());
        syncPlayer();
        world.syncBlockEntities();
        List<class_8710> waiting = new ArrayList<>(early);
        early.clear();
        for (class_8710 payload : waiting) receive(payload);
        client.runTasks();
    }

    /** The client disconnects: DISCONNECT, the screen closes, and the world and player copies go. */
    private static void leave() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, client);
        client.method_1507(null);
        client.field_1724 = null;
        client.field_1687 = null;
    }

    // ---- the tick ----

    /**
     * One client tick: what the server sent (player, block entities, menu), queued tasks,
     * START_CLIENT_TICK, the open screen's tick, vanilla input handling (no screen open), client
     * block entity tickers, END_CLIENT_TICK, queued tasks, then one frame.
     */
    public static void tick() {
        if (client == null || client.field_1724 == null) return;
        syncPlayer();
        client.field_1687.syncBlockEntities();
        syncMenu();
        client.runTasks();
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(client);
        if (client.field_1755 != null) client.field_1755.method_25393();
        if (useCooldown > 0) useCooldown--;
        if (attackCooldown > 0) attackCooldown--;
        if (client.field_1755 == null) handleInput();
        client.field_1687.tickBlockEntities();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        client.runTasks();
        Frame.render(client);
    }

    /** Vanilla's handling of the mouse-button presses that no START_CLIENT_TICK handler took. */
    private static void handleInput() {
        class_315 o = client.field_1690;
        while (o.pickItemKey.method_1436()) pick();
        if (game.player.isUsingItem()) {
            if (!o.field_1904.method_1434()) releaseUse();
            while (o.field_1886.method_1436()) { }
            while (o.field_1904.method_1436()) { }
            return;
        }
        while (o.field_1886.method_1436()) attack(true);
        while (o.field_1904.method_1436()) use();
        if (o.field_1904.method_1434() && useCooldown == 0 && !game.player.isUsingItem()) use();
        // Held breaking runs here even on a tick whose attack press was already handled; vanilla
        // skips handleBlockBreaking on such a tick.
        if (o.field_1886.method_1434() && attackCooldown == 0) attack(false);
    }

    /** The block the client player aims at within reach (4.5, creative 5), or a miss. */
    private static class_3965 aim() {
        class_746 p = client.field_1724;
        double reach = p.method_7337() ? 5.0 : 4.5;
        class_243 eye = p.method_33571();
        // Only blocks are traced, so an entity in the line of sight is never aimed at and does not
        // stop the ray, whereas vanilla's crosshair target can be an entity.
        return client.field_1687.raycastBlocks(eye, eye.method_1019(p.method_5828(1f).method_1021(reach)), false);
    }

    private static boolean isBlock(class_3965 hit) {
        return hit.method_17783() == class_239.class_240.field_1332;
    }

    /** doItemUse: per hand, the aimed block (accepted or FAIL ends it), then the held item. */
    private static void use() {
        useCooldown = 4;
        class_746 p = client.field_1724;
        class_3965 hit = aim();
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = p.method_5998(hand);
            if (isBlock(hit)) {
                lastServerResult = null;
                class_1269 r = client.field_1761.interactBlock(p, hand, hit);
                System.out.println("use on " + hit.method_17777() + " " + hit.method_17780() + " ("
                        + handName(hand) + "): " + result(r));
                if (r.method_23665() || r == class_1269.field_5814) return;
            }
            if (!stack.method_7960()) {
                lastServerResult = null;
                class_1269 r = client.field_1761.interactItem(p, hand);
                System.out.println("use item " + describe(stack) + " (" + handName(hand) + "): " + result(r));
                if (r.method_23665()) return;
            }
        }
        if (!isBlock(hit)) System.out.println("use: nothing happened");
    }

    /** The client's result, and the server's when the use reached it. */
    private static String result(class_1269 client) {
        String s = name(client);
        if (lastServerResult == null) return s + " (client only)";
        return lastServerResult == client ? s : s + " (server " + name(lastServerResult) + ")";
    }

    private static String name(class_1269 r) {
        return switch (r) {
            case field_5812 -> "SUCCESS";
            case field_21466 -> "CONSUME";
            case field_5811 -> "PASS";
            case field_5814 -> "FAIL";
        };
    }

    /** doAttack (a press) or the continued breaking while the button is held. */
    private static void attack(boolean press) {
        class_3965 hit = aim();
        // A press with no block aimed sets no cooldown here; vanilla's doAttack sets a 10-tick
        // attack cooldown on a miss in survival.
        if (!isBlock(hit)) {
            if (press) System.out.println("attack: no block aimed");
            return;
        }
        boolean broken = client.field_1761.attackBlock(hit.method_17777(), hit.method_17780());
        if (broken) attackCooldown = 5;
        if (press || broken)
            System.out.println("attack " + hit.method_17777() + ": " + (broken ? "broken" : "not broken"));
    }

    /** doItemPick: the aimed block's pick stack; selected when in the hotbar, else put in the hand in creative. */
    private static void pick() {
        class_3965 hit = aim();
        if (!isBlock(hit)) {
            System.out.println("pick: no block aimed");
            return;
        }
        class_2338 pos = hit.method_17777();
        class_2680 state = client.field_1687.method_8320(pos);
        class_1799 stack = state.method_26204().method_9574(client.field_1687, pos, state);
        if (stack.method_7960()) {
            System.out.println("pick: nothing to pick");
            return;
        }
        class_1661 inv = client.field_1724.method_31548();
        for (int i = 0; i < 9; i++) {
            if (class_1799.areItemsAndComponentsEqual(inv.method_5438(i), stack)) {
                selectSlot(i);
                System.out.println("pick: selected " + i + ": " + describe(stack));
                return;
            }
        }
        // A survival player whose stack is elsewhere in the main inventory gets nothing here,
        // where vanilla's doItemPick swaps that stack into the hotbar.
        if (!client.field_1724.method_7337()) {
            System.out.println("pick: " + describe(stack) + " is not in the hotbar");
            return;
        }
        // the creative inventory action: the stack goes into the selected slot on the server
        class_1661 serverInv = game.player.method_31548();
        // The stack overwrites the selected slot. Vanilla's creative pick first moves the
        // selection to an empty hotbar slot where one exists, and keeps any replaced stack in the
        // inventory when there is room.
        serverInv.method_5447(serverInv.selectedSlot, stack);
        syncPlayer();
        System.out.println("pick: " + describe(stack) + " into slot " + serverInv.selectedSlot);
    }

    private static void releaseUse() {
        game.player.method_6075();
        syncPlayer();
        System.out.println("released use");
    }

    // ---- the server side of the client's packets ----

    /** C2S payload from ClientPlayNetworking.send. */
    public static void sendToServer(class_8710 payload) {
        if (client == null || client.field_1724 == null) throw new IllegalStateException("Cannot send " + payload.method_56479() + ": not in a game");
        Network.sendToServer(game.player, payload);
    }

    /** The use of a block, as the server gets it. */
    public static void useBlockOnServer(class_1268 hand, class_3965 hit) {
        class_3222 sp = game.player;
        lastServerResult = sp.field_13974.interactBlock(sp, sp.method_51469(), sp.method_5998(hand), hand, hit);
        afterServerAction();
    }

    /** The use of the held item, as the server gets it. */
    public static void useItemOnServer(class_1268 hand) {
        class_3222 sp = game.player;
        lastServerResult = sp.field_13974.interactItem(sp, sp.method_51469(), sp.method_5998(hand), hand).getResult();
        afterServerAction();
    }

    /** A block attack, as the server gets it; true when the block broke. */
    public static boolean breakBlockOnServer(class_2338 pos, class_2350 side) {
        boolean broken = game.player.field_13974.tryBreakBlock(pos, side);
        afterServerAction();
        return broken;
    }

    /** The hotbar slot the client selected. */
    public static void selectSlot(int slot) {
        game.player.method_31548().selectedSlot = slot;
        client.field_1724.method_31548().selectedSlot = slot;
    }

    /** A menu button: onButtonClick on the server menu with that sync id (if open and usable). */
    public static void clickButton(int syncId, int buttonId) {
        class_3222 sp = game.player;
        class_1703 menu = sp.currentScreenHandler;
        // Spectators are not refused here, unlike in vanilla's button-click handler.
        if (menu == null || menu.field_7763 != syncId || !menu.method_7597(sp)) return;
        if (menu.method_7604(sp, buttonId)) menu.method_7623();
        syncMenu();
    }

    /** A slot click on the server menu with that sync id. */
    public static void clickSlot(int syncId, int slotId, int button, class_1703.ActionType actionType) {
        class_3222 sp = game.player;
        class_1703 menu = sp.currentScreenHandler;
        // Only the sync id is checked; the canUse and slot-index checks of vanilla's slot-click
        // handler are not made.
        if (menu == null || menu.field_7763 != syncId) return;
        menu.onSlotClick(slotId, button, actionType, sp);
        menu.method_7623();
        syncMenu();
    }

    /** The client closed the menu with that sync id: the server's closes too. */
    public static void closeMenuOnServer(int syncId) {
        class_3222 sp = game.player;
        if (sp.currentScreenHandler != null && sp.currentScreenHandler.field_7763 == syncId) sp.method_7346();
        syncPlayer();
    }

    private static void afterServerAction() {
        syncPlayer();
        client.field_1687.clearPredictions();
    }

    // ---- what the server sends ----

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void receive(class_8710 payload) {
        if (client == null || client.field_1724 == null) {
            early.add(payload);
            return;
        }
        ClientPlayNetworking.PlayPayloadHandler handler = ClientPlayNetworking.getReceiver((class_8710.class_9154) payload.method_56479());
        if (handler != null) handler.receive(payload, () -> client);
    }

    /** The server player's position, rotation, sneaking, inventory and game mode, copied to the client player. */
    private static void syncPlayer() {
        class_3222 sp = game.player;
        class_746 cp = client.field_1724;
        if (cp == null) return;
        cp.setPosition(sp.method_23317(), sp.getY(), sp.method_23321());
        cp.method_36456(sp.method_36454());
        cp.setPitch(sp.method_36455());
        cp.setSneaking(sp.method_5715());
        class_1661 from = sp.method_31548(), to = cp.method_31548();
        for (int i = 0; i < from.method_5439(); i++) to.method_5447(i, from.method_5438(i).method_7972());
        to.selectedSlot = from.selectedSlot;
        client.field_1761.setGameMode(sp.field_13974.method_14257());
    }

    /**
     * The server opened a menu: the client copy is built from the registered type (an extended type
     * from the opening data sent through its codec), the registered screen opens on it, then its
     * slots and properties arrive.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void openMenu(class_3222 player, class_1703 menu, class_3908 factory) {
        class_746 cp = client.field_1724;
        if (cp == null) return;
        syncPlayer();
        class_3917<?> type = menu.getType();
        class_1661 inv = cp.method_31548();
        class_1703 copy;
        if (type instanceof ExtendedScreenHandlerType ext) {
            class_9139 codec = ext.getPacketCodec();
            class_9129 out = new class_9129();
            codec.encode(out, player.screenOpeningData);
            copy = ext.create(menu.field_7763, inv, codec.decode(new class_9129(out.toByteArray())));
        } else {
            copy = type.create(menu.field_7763, inv);
        }
        class_3929.class_3930 provider = class_3929.getProvider(type);
        if (provider == null) {
            System.out.println("client: no screen registered for menu type " + class_7923.field_41187.method_10221(type));
            return;
        }
        class_2561 title = factory.method_5476();
        class_437 screen = (class_437) provider.create(copy, inv, title);
        cp.currentScreenHandler = copy;
        client.method_1507(screen);
        syncedMenu = null;
        syncMenu();
    }

    /** The server closed the player's menu: the client's closes, without telling the server. */
    private static void closeMenuFromServer() {
        class_746 cp = client == null ? null : client.field_1724;
        if (cp == null || cp.currentScreenHandler == null) return;
        cp.dropMenu();
        if (client.field_1755 instanceof net.minecraft.class_465) client.method_1507(null);
    }

    /**
     * Server menu -> client menu: changed slots and the cursor stack, and each changed property as
     * the 16-bit value the real packet carries. A client menu whose server menu is gone closes.
     */
    private static void syncMenu() {
        class_746 cp = client.field_1724;
        if (cp == null || cp.currentScreenHandler == null) return;
        class_1703 to = cp.currentScreenHandler;
        class_1703 from = game.player.currentScreenHandler;
        if (from == null || from.field_7763 != to.field_7763) {
            closeMenuFromServer();
            return;
        }
        if (syncedMenu != to) {
            syncedMenu = to;
            sentProperties = null;
        }
        int slots = Math.min(from.field_7761.size(), to.field_7761.size());
        for (int i = 0; i < slots; i++) {
            class_1799 stack = from.field_7761.get(i).method_7677();
            class_1735 slot = to.field_7761.get(i);
            class_1799 here = slot.method_7677();
            if (here.method_7947() != stack.method_7947() || !class_1799.areItemsAndComponentsEqual(here, stack)) {
                slot.inventory.method_5447(slot.getIndex(), stack.method_7972());
                slot.method_7668();
            }
        }
        to.setCursorStack(from.getCursorStack().method_7972());
        int n = Math.min(from.properties.size(), to.properties.size());
        if (sentProperties == null || sentProperties.length != n) {
            sentProperties = new int[n];
            for (int i = 0; i < n; i++) sentProperties[i] = from.properties.get(i).method_17407() + 1;
        }
        for (int i = 0; i < n; i++) {
            int value = from.properties.get(i).method_17407();
            if (value == sentProperties[i]) continue;
            sentProperties[i] = value;
            to.properties.get(i).method_17404((short) value);
        }
    }

    // ---- launcher input ----

    /** use / attack / pick: a press of the mouse key, handled in a client tick run now; on an open screen, a click at the cursor. */
    public static void pressMouseKey(class_304 key) {
        int button = key.getBoundKey().method_1444();
        if (client.field_1755 != null) {
            clickAtCursor(button);
            return;
        }
        key.press();
        key.setPressed(true);
        try {
            tick();
        } finally {
            key.setPressed(false);
        }
    }

    private static void clickAtCursor(int button) {
        Frame.renderScreen(client);  // a frame with the cursor where it is now (hover state), as before any real click
        class_437 screen = client.field_1755;
        double x = client.mouse.x, y = client.mouse.y;
        boolean handled = screen.method_25402(x, y, button);
        if (client.field_1755 != null) client.field_1755.method_25406(x, y, button);
        System.out.println("click on the screen at " + fmt(x) + " " + fmt(y) + " button " + button + ": "
                + (handled ? "handled" : "not handled"));
        client.runTasks();
    }

    /** hold use|attack n: the button is down for n game ticks (on an open screen: pressed, ticks, released). */
    public static void hold(class_304 key, int ticks) {
        int button = key.getBoundKey().method_1444();
        class_437 screen = client.field_1755;
        if (screen != null) {
            double x = client.mouse.x, y = client.mouse.y;
            Frame.renderScreen(client);
            screen.method_25402(x, y, button);
            game.tick(ticks);
            if (client.field_1755 != null) client.field_1755.method_25406(x, y, button);
            client.runTasks();
            return;
        }
        key.press();
        key.setPressed(true);
        try {
            game.tick(ticks);
        } finally {
            key.setPressed(false);
        }
        if (key == client.field_1690.field_1904 && game.player.isUsingItem()) releaseUse();
    }

    /** key <id>: one press of a key binding; on an open screen the screen gets the key (or the click). */
    public static void key(String id) {
        class_304 key = class_304.byId(id);
        if (key == null) throw new IllegalArgumentException("unknown key binding " + id);
        class_3675.class_306 bound = key.getBoundKey();
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (bound.method_1442() == class_3675.class_307.MOUSE) {
                clickAtCursor(bound.method_1444());
            } else {
                // Scancode and modifiers are always 0 here, where vanilla's keyboard handler
                // passes the real ones, so a screen reading Shift or Ctrl from the modifiers never
                // sees them.
                boolean handled = screen.method_25404(bound.method_1444(), 0, 0);
                System.out.println("key " + bound.method_1444() + " on the screen: " + (handled ? "handled" : "not handled"));
                client.runTasks();
            }
            return;
        }
        key.press();
        System.out.println("pressed " + id);
    }

    /** keypress <code>: key down on the open screen; in the world, a press of the bindings on that key (Esc: the pause menu). */
    public static void keypress(int code) {
        class_437 screen = client.field_1755;
        if (screen != null) {
            boolean handled = screen.method_25404(code, 0, 0);
            System.out.println("key " + code + " on the screen: " + (handled ? "handled" : "not handled"));
        } else if (code == 256) {
            client.method_1507(new class_433(true));
            System.out.println("opened the game menu");
        } else {
            List<class_304> keys = class_304.boundTo(new class_3675.class_306(class_3675.class_307.field_1668, code));
            for (class_304 k : keys) k.press();
            System.out.println("key " + code + " pressed " + keys.size() + " key binding(s)");
        }
        client.runTasks();
    }

    /** keydown <code>: the key goes down and stays down until keyup (held in the window and in the key
        bindings on it); its key event goes to the open screen or the bindings, as keypress gives it. */
    public static void keydown(int code) {
        client.method_22683().setKeyDown(code, true);
        for (class_304 k : class_304.boundTo(new class_3675.class_306(class_3675.class_307.field_1668, code))) k.setPressed(true);
        keypress(code);
    }

    /** keyup <code>: the key held by keydown goes up. */
    public static void keyup(int code) {
        client.method_22683().setKeyDown(code, false);
        for (class_304 k : class_304.boundTo(new class_3675.class_306(class_3675.class_307.field_1668, code))) k.setPressed(false);
        System.out.println("key " + code + " up");
    }

    /** scroll <amount>: the mouse wheel (on the open screen at the cursor, or the hotbar). */
    public static void scroll(double amount) {
        boolean onScreen = client.field_1755 != null;
        client.mouse.method_1598(client.method_22683().method_4490(), 0, amount);
        client.runTasks();
        if (onScreen) System.out.println("scrolled " + fmt(amount) + " on the screen");
        else System.out.println("selected " + client.field_1724.method_31548().selectedSlot + ": "
                + describe(client.field_1724.method_6047()));
    }

    /** click <x> <y> [button]: press and release on the open screen. */
    public static void click(double x, double y, int button) {
        needScreen();
        client.mouse.x = x;
        client.mouse.y = y;
        clickAtCursor(button);
    }

    /** drag: press at (x1, y1), move in steps to (x2, y2) with the button down, release there. */
    public static void drag(double x1, double y1, double x2, double y2) {
        class_437 screen = needScreen();
        client.mouse.x = x1;
        client.mouse.y = y1;
        Frame.renderScreen(client);
        screen.method_25402(x1, y1, 0);
        int steps = 8;
        double px = x1, py = y1;
        for (int i = 1; i <= steps; i++) {
            double nx = x1 + (x2 - x1) * i / steps, ny = y1 + (y2 - y1) * i / steps;
            if (client.field_1755 != null) client.field_1755.method_25403(nx, ny, 0, nx - px, ny - py);
            px = nx;
            py = ny;
            client.mouse.x = nx;
            client.mouse.y = ny;
        }
        if (client.field_1755 != null) client.field_1755.method_25406(x2, y2, 0);
        client.runTasks();
        System.out.println("dragged " + fmt(x1) + " " + fmt(y1) + " -> " + fmt(x2) + " " + fmt(y2));
    }

    /** type <text>: each character to the open screen. */
    public static void type(String text) {
        needScreen();
        for (char c : text.toCharArray()) if (client.field_1755 != null) client.field_1755.method_25400(c, 0);
        client.runTasks();
        System.out.println("typed \"" + text + "\"");
    }

    /** close: the open screen closes as its own close does. */
    public static void close() {
        class_437 screen = needScreen();
        screen.method_25419();
        client.runTasks();
        System.out.println("closed " + screen.getTitle().getString());
    }

    /**
     * screen [file]: the open screen's title and texts; with no screen open, the HUD's texts and what each
     * renderer and world render listener emitted in the last frame. Saved as PNG when a file is given.
     */
    public static void screen(String file) {
        class_437 screen = client.field_1755;
        class_332 drawn = screen == null ? Frame.renderHud(client) : Frame.renderScreen(client);
        if (screen == null) System.out.println("no screen open; the HUD:");
        else System.out.println("screen: " + screen.getTitle().getString() + " (" + screen.getClass().getSimpleName() + ")");
        for (String text : drawn.getTexts()) System.out.println("  " + text);
        if (screen == null) {
            System.out.println("the last frame:");
            Frame.last().emitted.forEach((source, emitted) -> System.out.println("  " + source + ": " + emitted));
        }
        if (file != null) {
            try {
                Frame.save(drawn, Path.of(file));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException("Writing " + file, e);
            }
            System.out.println("saved " + file);
        }
    }

    private static class_437 needScreen() {
        if (client.field_1755 == null) throw new IllegalStateException("no screen open");
        return client.field_1755;
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static String handName(class_1268 hand) {
        return hand == class_1268.field_5808 ? "main hand" : "off hand";
    }

    private static String describe(class_1799 stack) {
        if (stack.method_7960()) return "empty";
        return class_7923.field_41178.method_10221(stack.method_7909()) + " x" + stack.method_7947();
    }
}
