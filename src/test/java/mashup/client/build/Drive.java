package mashup.client.build;

import java.util.List;

import host.Client;
import host.Frame;
import host.Network;
import mashup.Play;
import mashup.build.BuildPayloads;
import mashup.gui.MachineMenu;
import mashup.machine.MachinePlay;
import mashup.power.PowerGrid;
import mashup.power.PowerPayloads;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2960;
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
        BuildMode.rot = 0;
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

    /** Scene: a building put up as the client's build_place payload asks for a locked target seen looking south
        (a machine's front to the north, its input port at the back, south), paid in creative. */
    public static void build(String id, class_2338 cell) {
        Play.run("gamemode creative");
        Network.sendToServer(Play.player(), new BuildPayloads.Place(MOD + id, cell, 1, 0.5f, 0f, 0.5f, class_2350.field_11035.method_10146()));
        Play.run("gamemode survival");
    }

    /** Scene: a wire between two nodes, as the wire tool's power_line payload asks. */
    public static void wire(class_2338 a, class_2338 b) {
        Play.run("give satisfactory_tiers:cable 1"); // a wire under 16 blocks
        Network.sendToServer(Play.player(), new PowerPayloads.Line(a, b));
    }

    /**
     * Scene: a biomass burner, a pole and a smelter 2 blocks apart along x (pole at o + (0, 0, 3)), wired
     * burner-pole-smelter; the smelter, set to its first recipe with raw iron in, asks for power the empty
     * burner cannot give, so the network trips. Returns {burner, pole, smelter}.
     */
    public static class_2338[] trippedGrid(class_2338 o) {
        class_2338 burner = o.method_10069(-2, 0, 3), pole = o.method_10069(0, 0, 3), smelter = o.method_10069(2, 0, 3);
        build("biomass_burner", burner);
        build("power_pole", pole);
        build("smelter", smelter);
        wire(pole, burner);
        wire(pole, smelter);
        look(smelter);
        Play.run("use");
        Play.player().currentScreenHandler.method_7604(Play.player(), MachineMenu.B_RECIPE); // its first recipe
        Play.run("close");
        MachinePlay.insert(smelter, class_2350.field_11035, "minecraft:raw_iron", 5); // its back, to the south
        Play.run("tick 20");
        return new class_2338[] {burner, pole, smelter};
    }

    /** Looks at the middle of the wire between two nodes, where it sags lowest (a point the client samples
        when the wire has an even number of segments, e.g. 8 blocks long). */
    public static void lookAtWire(class_2338 a, class_2338 b) {
        class_243 ca = PowerGrid.connector(Play.game().overworld, a), cb = PowerGrid.connector(Play.game().overworld, b);
        class_243 mid = ca.method_1019(cb).method_1021(0.5).method_1031(0, -Math.min(1.6, 0.035 * ca.method_1022(cb)), 0);
        Play.run("look " + mid.field_1352 + " " + mid.field_1351 + " " + mid.field_1350);
    }

    public static void look(class_2338 p) {
        Play.run("look " + (p.method_10263() + 0.5) + " " + (p.method_10264() + 0.5) + " " + (p.method_10260() + 0.5));
    }

    /** Looks at the top face centre of the cell. */
    public static void lookTop(class_2338 p) {
        Play.run("look " + (p.method_10263() + 0.5) + " " + (p.method_10264() + 1) + " " + (p.method_10260() + 0.5));
    }

    /** How many of an item the player holds. */
    public static int count(String item) {
        return Play.player().method_31548().method_18861(class_7923.field_41178.method_10223(class_2960.method_60654(MOD + item)));
    }

    /** Looks up into the sky (nothing aimed). */
    public static void lookUp() {
        var p = Play.player();
        Play.run("look " + p.method_23317() + " 200 " + (p.method_23321() + 0.1));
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
