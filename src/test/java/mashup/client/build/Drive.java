/*
 * Shared steps for the client build and power tests. plot gives each test a fresh player on its
 * own plot, and select drives the build menu by clicks at fixed screen positions. build, wire and
 * trippedGrid set up scenes directly on the server, skipping the client steps. The look helpers
 * aim the camera, and overlay and frame read what the last rendered frame showed. A test usually
 * calls plot first, then select or the scene builders, then looks and runs input, then reads frame
 * or overlay.
 */
package mashup.client.build;

import static mashup.Play.*;

import host.Frame;
import mashup.Play;
import mashup.build.BuildPlay;
import mashup.gui.MachineMenu;
import mashup.machine.MachinePlay;
import mashup.power.PowerGrid;
import mashup.power.PowerPayloads;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;

/** Steps of the client build/power tests (area tc1): a plot of x -3000..-2000, z 0..1000, and the build menu driven by clicks. */
public final class Drive {
    /** Category indices of Buildings.CATEGORIES. */
    public static final int PRODUCTION = 1, POWER = 2, LOGISTICS = 3, ORGANIZATION = 4, FOUNDATIONS = 6;

    private Drive() {}

    /** A fresh survival player with every milestone done, standing on plot n (40 x 100 cells each) at its origin (ground y 64). */
    public static class_2338 plot(int n) {
        class_2338 o = Play.plot(-3000, 10, n, 0.5);
        // Unlocks every building so that the menu can pick any of them and the server accepts
        // them.
        unlockAll();
        return o;
    }

    /** Opens the build menu with B, picks a category on the rail, searches and clicks the first tile. */
    public static void select(int category, String query) {
        run("key key.satisfactory_tiers.build_menu", "tick");
        // Categories 5 and up sit below the visible part of the rail, so the rail is first
        // scrolled to its end. Its full height is 8 * 58 = 464 against a view of 292, an overflow
        // of 172.
        int catScroll = category >= 5 ? 172 : 0; // the rail's overflow at 640x360: 8 * 58 - 292
        if (catScroll > 0) run("click 50 40", "scroll -8");
        // The category centre is 34 + category * 58 + 20 minus the scroll. For example, LOGISTICS
        // (3) is clicked at y 228 and FOUNDATIONS (6) at 34 + 348 - 172 + 20 = 230. The search
        // then leaves the wanted building as the first tile, at 139 105.
        run("click 50 " + (34 + category * 58 - catScroll + 20), "keypress 32", "type " + query, "click 139 105");
    }

    /** Scene: a building put up as the client's build_place payload asks for a locked target seen looking south
        (a machine's front to the north, its input port at the back, south), paid in creative. */
    public static void build(String id, class_2338 cell) {
        run("gamemode creative");
        BuildPlay.place(id, cell, class_2350.field_11035);
        // Switching back to survival means any later costs and refunds in the test are real.
        run("gamemode survival");
    }

    /** Scene: a wire between two nodes, as the wire tool's power_line payload asks. */
    public static void wire(class_2338 a, class_2338 b) {
        give("cable", 1); // a wire under 16 blocks
        // The server pays for the line from the inventory, so the single cable given just above
        // must be enough for this wire.
        send(new PowerPayloads.Line(a, b));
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
        // Opens the smelter's menu so that the button press below goes to this machine.
        MachinePlay.use(smelter);
        MachinePlay.button(MachineMenu.B_RECIPE); // its first recipe
        run("close");
        MachinePlay.insert(smelter, class_2350.field_11035, "minecraft:raw_iron", 5); // its back, to the south
        // Twenty ticks let the smelter ask for power. The empty burner cannot supply it, so the
        // network trips before the nodes are returned.
        run("tick 20");
        return new class_2338[] {burner, pole, smelter};
    }

    /** Looks at the middle of the wire between two nodes, where it sags lowest (a point the client samples
        when the wire has an even number of segments, e.g. 8 blocks long). */
    public static void lookAtWire(class_2338 a, class_2338 b) {
        class_243 ca = PowerGrid.connector(world(), a), cb = PowerGrid.connector(world(), b);
        // The sag is 0.035 times the distance between the connectors, capped at 1.6. For poles 8
        // apart at the same height the aim point is 0.28 below the midpoint, and the cap only
        // applies past about 45.7 blocks.
        class_243 mid = ca.method_1019(cb).method_1021(0.5).method_1031(0, -Math.min(1.6, 0.035 * ca.method_1022(cb)), 0);
        run("look " + mid.field_1352 + " " + mid.field_1351 + " " + mid.field_1350);
    }

    /** Looks at the top face centre of the cell. */
    public static void lookTop(class_2338 p) {
        look(p, 1);
    }

    /** Looks up into the sky (nothing aimed). */
    public static void lookUp() {
        var p = player();
        run("look " + p.method_23317() + " 200 " + (p.method_23321() + 0.1));
    }

    /** The HUD's current overlay line, or "". */
    public static String overlay() {
        var t = mc().field_1705.overlayMessage;
        // Returns an empty string when no overlay is set, so tests can compare directly without
        // checking for null.
        return t == null ? "" : t.getString();
    }

    public static Frame.Stats frame() {
        return Frame.last();
    }
}
