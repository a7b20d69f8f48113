/*
 * Tests world features in the shared game. It covers the start node built beside spawn, the hint
 * shown when looking at a deposit, ore nodes placed by world generation, and the mapping of old
 * mashup ids.
 */
package mashup;

import static mashup.Play.*;
import static mashup.hub.HubPlay.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

/** A2 start node, A3 deposit hover hint, A14 ore nodes in world generation, A15 legacy ids. */
class WorldTest {

    @Test
    void firstJoinBuildsTheStartNodeBesideSpawn() {
        class_2338 spawn = world().method_43126();
        // The node lies 4 blocks past spawn in x and z plus the pod's offsets. Its base is the
        // block just under the height the world reports for that column.
        int x = spawn.method_10263() + 4 + Node.podNode().podX(), z = spawn.method_10260() + 4 + Node.podNode().podZ();
        int top = world().method_8624(class_2902.class_2903.field_13202, x, z);
        assertTrue(Play.progress().podBuilt);
        assertEquals(MOD + "iron_node_base", id(new class_2338(x, top - 1, z)));
    }

    @Test
    void lookingAtADepositShowsItsHint() {
        reset();
        class_2338 spawn = world().method_43126();
        class_2338 base = new class_2338(spawn.method_10263() + 20, Y - 1, spawn.method_10260() + 4);
        // Stands 4 blocks from the base's centre in x, looks at Y - 0.01, just inside the base's
        // top, and waits 10 ticks for the hint.
        Play.run("tp " + (base.method_10263() - 3.5) + " " + Y + " " + (base.method_10260() + 0.5),
                "look " + (base.method_10263() + 0.5) + " " + (Y - 0.01) + " " + (base.method_10260() + 0.5), "tick 10");
        assertEquals("[action bar] Залежь железа: обычная · содержит: железная руда", Play.lastMessage());
        player().messages.clear();
        // Turning to open ground 6.5 blocks short of the base's centre must bring no message at
        // all.
        Play.run("look " + (base.method_10263() - 6) + " " + (Y - 0.01) + " " + (base.method_10260() + 0.5), "tick 10");
        assertTrue(player().messages.isEmpty());
    }

    @Test
    void worldgenPutsNodesOfTheirProvinceResource() {
        Play.run("tp 1500 64 500");
        int found = 0;
        // Scans a 240 by 240 square around x 1500, z 500 at the layer just below Y.
        for (int x = 1380; x < 1620; x++)
            for (int z = 380; z < 620; z++) {
                class_2248 b = world().method_8320(new class_2338(x, Y - 1, z)).method_26204();
                if (!Node.isBase(b)) continue;
                found++;
                // The province is found by floor division, so negative coordinates round down too.
                // Its resource must equal the one the deposit sheet lists for the base block's id.
                Node.Res res = Node.provinceResource(world().method_8412(), Math.floorDiv(x, Node.provinceSize),
                        Math.floorDiv(z, Node.provinceSize), world().method_23753(new class_2338(x, Y, z)));
                assertEquals(res.id(), Sheets.DEPOSIT_BY_ID.get(class_7923.field_41175.method_10221(b).toString()).resource());
            }
        // Stops the test from passing when the scan finds no node at all.
        assertTrue(found > 0);
    }

    @Test
    void legacyMashupIdsResolveInRegistriesAndOldSaves() {
        Play.game();
        Object plate = class_7923.field_41178.method_10223(class_2960.method_60655(MashupMod.ID, "iron_plate"));
        class_2960 legacy = class_2960.method_60655("mashup", "iron_plate");
        assertSame(plate, class_7923.field_41178.method_10223(legacy));
        // The old id must reach the same item both by direct lookup and through the registry's
        // entry lookup.
        assertSame(plate, class_7923.items().method_55841(legacy).orElseThrow().comp_349());
        assertTrue(class_7923.field_41175.method_10250(class_2960.method_60655("mashup", "hub")));
        reset();
        UUID u = player().method_5667();
        // A delivery stored under the old namespace must read back under the new one after a save.
        Play.progress().deliveredOf(u).put("t0_u2|mashup:iron_rod", 4);
        Play.run("save");
        assertEquals(4, Play.progress().deliveredOf(u).get("t0_u2|satisfactory_tiers:iron_rod"));
        Play.progress().deliveredOf(u).clear();
    }
}
