/*
 * Tests drawing that happens without any action from the player. Wires are always drawn, port
 * arrows appear on nearby machines while a building is picked, and vanilla use and attack are
 * blocked while building or dismantling. Drawing is measured by counting vertices per render layer
 * in the last frame, so each test compares a count before and after instead of expecting a fixed
 * number.
 */
package mashup.client.build;

import static mashup.Play.*;
import static mashup.client.build.Drive.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import mashup.Play;
import net.minecraft.class_2338;

/** A13: wires drawn always, port arrows while a building is picked, vanilla use and attack held back in the modes. Plots 33-35. */
class PassiveTest {
    private static final String WIRES = "entity_cutout_no_cull[minecraft:textures/misc/white.png]";

    private static int vertices(String layer) {
        // A layer that was not drawn in the last frame counts as 0 vertices.
        return frame().vertices.getOrDefault(layer, 0);
    }

    @Test
    void everyWireIsDrawnWithNoToolInHand() {
        class_2338 a = plot(33).method_10069(-4, 0, 6), b = a.method_10069(8, 0, 0);
        build("power_pole", a);
        build("power_pole", b);
        lookUp();
        Play.run("tick");
        // Taken as a baseline, because wires of other plots may also be drawn in this frame.
        int before = vertices(WIRES); // wires of other plots within 160 blocks
        wire(a, b);
        Play.run("tick");
        assertTrue(vertices(WIRES) > before);
    }

    @Test
    void portArrowsShowOnNearbyMachinesWhileABuildingIsPickedButNotTheWireTool() {
        build("smelter", plot(34).method_10069(0, 0, 3));
        lookUp();
        Play.run("tick 10");
        // Nothing is picked yet, so no arrows are drawn.
        assertEquals(0, vertices("debug_quads"));
        select(ORGANIZATION, "storage_container");
        Play.run("tick 10");
        assertTrue(vertices("debug_quads") > 0, "the smelter's two free ports");
        // The wire tool is picked through the build menu too, but it turns the port arrows off.
        select(POWER, "power_line");
        Play.run("tick");
        assertEquals(0, vertices("debug_quads"));
    }

    @Test
    void vanillaUseAndAttackAreHeldBackWhileBuildingOrDismantling() {
        class_2338 o = plot(35), storage = o.method_10069(0, 0, 2), grass = o.method_10069(1, -1, 2);
        build("storage_container", storage);
        select(LOGISTICS, "conveyor_belt");
        look(storage);
        // The belt is selected, so the right click on the storage goes to build mode and its menu
        // stays closed.
        Play.run("use");
        assertNull(Play.player().currentScreenHandler, "the storage's menu stays shut");
        // Creative mode would let a normal attack break the grass at once, so the grass surviving
        // proves the attack was held back.
        Play.run("gamemode creative");
        lookTop(grass);
        Play.run("attack");
        assertEquals("minecraft:grass_block", id(grass), "the belt's LMB breaks nothing");
        Play.run("key key.satisfactory_tiers.dismantle", "tick", "attack");
        assertEquals("minecraft:grass_block", id(grass), "neither does dismantling's");
        look(storage);
        Play.run("use");
        assertNull(Play.player().currentScreenHandler);
    }
}
