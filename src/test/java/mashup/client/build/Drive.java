package mashup.client.build;

import java.util.List;

import host.Client;
import host.Frame;
import mashup.Play;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_7923;

/** Steps of the client build/power tests (area tc1): a plot of x -3000..-2000, z 0..1000, and the build menu driven by clicks. */
public final class Drive {
    public static final String MOD = "satisfactory_tiers:";
    /** Category indices of Buildings.CATEGORIES. */
    public static final int PRODUCTION = 1, POWER = 2, LOGISTICS = 3, ORGANIZATION = 4, FOUNDATIONS = 6;

    private Drive() {}

    public static class_310 mc() {
        return Client.client();
    }

    /**
     * A fresh survival player with every milestone done, standing on plot n (40 x 100 cells each) at its
     * origin (ground y 64), with the client's own remembered choices back at their defaults.
     */
    public static class_2338 plot(int n) {
        Play.reset();
        Play.unlockAll();
        mc().field_1724.messages.clear();
        BuildMode.foundationArea = false;
        BuildMode.beltZigzag = false;
        BuildMode.liftHeight = 6;
        DismantleMode.hudHidden = false;
        mc().method_22683().setKeyDown(341, false);
        class_2338 o = new class_2338(-3000 + 40 * (n % 25), 64, 10 + 100 * (n / 25));
        Play.run("tp " + (o.method_10263() + 0.5) + " 64 " + (o.method_10260() + 0.5));
        return o;
    }

    /** Opens the build menu with B, picks a category on the rail, searches and clicks the first tile. */
    public static void select(int category, String query) {
        Play.run("key key.satisfactory_tiers.build_menu", "tick");
        int catScroll = category >= 5 ? 172 : 0; // the rail's overflow at 640x360: 8 * 58 - 292
        if (catScroll > 0) Play.run("click 50 40", "scroll -8");
        Play.run("click 50 " + (34 + category * 58 - catScroll + 20), "keypress 32", "type " + query, "click 139 105");
    }

    public static void look(class_2338 p) {
        Play.run("look " + (p.method_10263() + 0.5) + " " + (p.method_10264() + 0.5) + " " + (p.method_10260() + 0.5));
    }

    /** Looks at the top face centre of the cell. */
    public static void lookTop(class_2338 p) {
        Play.run("look " + (p.method_10263() + 0.5) + " " + (p.method_10264() + 1) + " " + (p.method_10260() + 0.5));
    }

    public static String id(class_2338 pos) {
        return class_7923.field_41175.method_10221(Play.game().overworld.method_8320(pos).method_26204()).toString();
    }

    /** The client player's last chat or action-bar line (what the client said itself), or "". */
    public static String clientSaid() {
        List<String> m = mc().field_1724.messages;
        return m.isEmpty() ? "" : m.get(m.size() - 1);
    }

    /** The HUD's current overlay line, or "". */
    public static String overlay() {
        var t = mc().field_1705.overlayMessage;
        return t == null ? "" : t.getString();
    }

    public static Frame.Stats frame() {
        return Frame.last();
    }
}
