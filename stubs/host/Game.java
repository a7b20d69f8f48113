// Host (stand-in for Fabric Loader / the game): start, tick and save of the running game.
package host;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3908;
import net.minecraft.class_5321;
import net.minecraft.class_7225;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * The running game: reads fabric.mod.json, bootstraps, runs the main entrypoints, starts the
 * server with its overworld and joins one player at the spawn. Classes and resources are looked
 * up through this class's own class loader, so a transforming (mixin) loader may load it.
 */
public final class Game {
    public static final long SEED = 12345L;
    public static final UUID PLAYER_UUID = UUID.fromString("00000000-0000-0000-0000-000000000001");

    // ---- hooks for the client (set by host.Client.install at start) ----

    /** Called after the main entrypoints ran (the client runs its entrypoints here). */
    public static Consumer<Game> clientInit;
    /** Called after the player joined (the client makes its world and player copy here). */
    public static Consumer<Game> clientJoin;
    /** Called when the player leaves (the client disconnects here). */
    public static Runnable clientLeave;
    /** Runs after each server tick (the client tick). */
    public static Runnable clientTick;
    /** Gets World.updateListeners calls (block changes to push to the client copy). */
    public static BlockUpdateListener blockUpdates;
    /** Gets each menu a player opened (after the record below is kept). */
    public static ScreenListener screenListener;

    public interface BlockUpdateListener {
        void onUpdate(class_1937 world, class_2338 pos, class_2680 oldState, class_2680 newState, int flags);
    }

    public interface ScreenListener {
        void onOpened(class_1657 player, class_1703 menu, class_3908 factory);

        /** The server closed the player's menu. */
        default void onClosed(class_1657 player) {
        }
    }

    public record OpenedScreen(class_3908 factory) {}

    /** Every menu opened through openHandledScreen, in order. */
    public static final List<OpenedScreen> openedScreens = new ArrayList<>();

    /** Called by PlayerEntity.openHandledScreen once the server menu is set. */
    public static void onScreenOpened(class_1657 player, class_1703 menu, class_3908 factory) {
        openedScreens.add(new OpenedScreen(factory));
        if (screenListener != null) screenListener.onOpened(player, menu, factory);
    }

    /** Called by ServerPlayerEntity.closeHandledScreen once the server menu is closed. */
    public static void onScreenClosed(class_1657 player) {
        if (screenListener != null) screenListener.onClosed(player);
    }

    // ---- the game ----

    public final List<String> mainEntrypoints;
    public final List<String> clientEntrypoints;
    /** The creative tabs' contents, filled through ItemGroupEvents. */
    public final Map<class_5321<class_1761>, List<class_1799>> creativeTabs = new LinkedHashMap<>();
    public MinecraftServer server;
    public class_3218 overworld;
    public class_3222 player;

    private Game(JsonObject modJson) {
        this.mainEntrypoints = entrypoints(modJson, "main");
        this.clientEntrypoints = entrypoints(modJson, "client");
    }

    /** Starts the game: mod init, server and overworld, creative tabs, one player joined at spawn. */
    public static Game start() {
        Game game = new Game(readModJson());
        Client.install();
        Bootstrap.initialize();
        for (String name : game.mainEntrypoints) ((ModInitializer) instantiate(name)).onInitialize();
        if (clientInit != null) clientInit.accept(game);
        for (class_5321<class_1761> tab : List.of(class_7706.field_40197, class_7706.field_41060, class_7706.field_41062))
            game.creativeTabs.put(tab, ItemGroupEvents.fill(tab));
        game.server = new MinecraftServer(SEED);
        game.overworld = game.server.method_30002();
        game.join();
        if (clientJoin != null) clientJoin.accept(game);
        return game;
    }

    private void join() {
        player = join(PLAYER_UUID, "Player");
    }

    /** A player (new, or again after leaving) joins at the world spawn; returns the joined player. */
    public class_3222 join(UUID uuid, String name) {
        class_2338 spawn = overworld.method_43126();
        overworld.loadAround(spawn.method_10263(), spawn.method_10260());
        class_3222 p = new class_3222(server, overworld, uuid, name);
        p.setPosition(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5);
        ready(p);
        return p;
    }

    private void ready(class_3222 p) {
        server.method_3760().addPlayer(p);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(p), new PacketSender() {}, server);
    }

    /** The player leaves (its menu closes, the client disconnects) and joins again as it was saved: JOIN runs again. */
    public void rejoin() {
        player.method_7346();
        if (clientLeave != null) clientLeave.run();
        // The same player object is added again, where the game builds a new player entity on each
        // login and loads its saved data into it.
        ready(player);
        if (clientJoin != null) clientJoin.accept(this);
    }

    /** Runs n game ticks: the server tick, then the client tick hook. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Server and client ticks strictly alternate on one thread here, where the game runs
            // them on separate threads with their own timing.
            server.tick();
            if (clientTick != null) clientTick.run();
        }
    }

    /**
     * Saves and reloads: every persistent state goes through writeNbt and its type's reader (the
     * new instance replaces the old), and every block entity through createNbt, a new block entity
     * of its type and readNbt (the old one is removed first, as on unload). Returns a one-line summary.
     */
    public String save() {
        class_7225.class_7874 lookup = class_7923.WRAPPER_LOOKUP;
        int states = 0, blockEntities = 0;
        for (class_3218 world : server.getWorlds()) {
            states += world.method_17983().saveAndReload(lookup);
            List<class_2586> old = world.getBlockEntities();
            List<class_2487> saved = new ArrayList<>();
            for (class_2586 be : old) saved.add(be.method_38244(lookup));
            for (class_2586 be : old) world.removeBlockEntity(be.method_11016());
            for (int i = 0; i < old.size(); i++) {
                class_2338 pos = old.get(i).method_11016();
                class_2586 be = old.get(i).getType().instantiate(pos, world.method_8320(pos));
                be.readFrom(saved.get(i), lookup);
                world.addBlockEntity(be);
                blockEntities++;
            }
        }
        return "saved and reloaded " + states + " persistent state(s) and " + blockEntities + " block entit"
                + (blockEntities == 1 ? "y" : "ies");
    }

    // ---- fabric.mod.json ----

    private static JsonObject readModJson() {
        // Only the first fabric.mod.json the class loader finds is read, where Fabric Loader reads
        // the metadata of every loaded mod.
        InputStream in = Game.class.getClassLoader().getResourceAsStream("fabric.mod.json");
        if (in == null) throw new IllegalStateException("fabric.mod.json is not on the classpath");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Reading fabric.mod.json", e);
        }
    }

    /** The class names of an entrypoint list (entries are strings or {"value": ...} objects). */
    private static List<String> entrypoints(JsonObject mod, String kind) {
        List<String> out = new ArrayList<>();
        if (!mod.has("entrypoints") || !mod.getAsJsonObject("entrypoints").has(kind)) return out;
        for (JsonElement e : mod.getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
            // The adapter key of object entries is ignored, unlike Fabric Loader, which builds the
            // entrypoint through the language adapter it names.
            String value = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
            // Fabric Loader also accepts method and field references written with ::, but here
            // they stop the start with an exception.
            if (value.contains("::")) throw new IllegalStateException("Entrypoint " + value + ": only classes are supported");
            out.add(value);
        }
        return out;
    }

    /** A new instance of the named class, loaded through this class's loader. */
    public static Object instantiate(String className) {
        try {
            return Class.forName(className, true, Game.class.getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }
}
