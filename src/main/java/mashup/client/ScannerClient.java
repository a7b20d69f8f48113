/*
 * Finds the nearest resource node block around the player holding an object scanner, then beeps
 * and draws a one-line compass on the HUD. A tick handler rescans the loaded chunks into the
 * shared target field when the mode changes, every 10 ticks, or when world time goes backwards,
 * and it counts down the beep timer. The HUD callback only reads target and the held scanner's
 * mode, and it shows "not found" while target is null.
 */
package mashup.client;

import mashup.ObjectScannerItem;
import mashup.Tr;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_7923;

/** Клиентская часть сканера объектов: HUD-компас + писк. Поиск идёт локально по загруженным чанкам;
 *  чем ближе цель, тем чаще сигнал. */
public final class ScannerClient {
    private static final int CHUNKS = 8;                                 // радиус скана в чанках
    private static class_2338 target;                                    // ближайшая цель или null

    /** Сканер в основной или во второй руке. */
    private static class_1799 held(class_310 mc) {
        // The main hand is checked before the off hand, so a scanner in the main hand wins.
        if (mc.field_1724 == null) return null;
        for (class_1799 s : new class_1799[] { mc.field_1724.method_6047(), mc.field_1724.method_6079() })
            if (s.method_7909() instanceof ObjectScannerItem) return s;
        return null;
    }

    /** Блок узла ресурса: {@code satisfactory_tiers:<res>_node_base...}. */
    private static boolean matches(class_2680 s, String res) {
        // Both the namespace and the path prefix must match, so a node from another namespace with
        // the same path is ignored.
        String path = class_7923.field_41175.method_10221(s.method_26204()).method_12832();
        return class_7923.field_41175.method_10221(s.method_26204()).method_12836().equals("satisfactory_tiers")
            && path.startsWith(res + "_node_base");
    }

    /** Ищет ближайший блок ресурса; секции без него пропускаются целиком. */
    private static void scan(class_310 mc, String res) {
        class_2338 playerPos = mc.field_1724.method_24515();
        class_2338 best = null;
        double bestDist = Double.MAX_VALUE;
        // This covers 17×17 chunks centred on the player's chunk, and unloaded chunks come back
        // null and are skipped.
        int cx = playerPos.method_10263() >> 4, cz = playerPos.method_10260() >> 4;
        for (int dx = -CHUNKS; dx <= CHUNKS; dx++) for (int dz = -CHUNKS; dz <= CHUNKS; dz++) {
            class_2818 chunk = mc.field_1687.method_2935().method_21730(cx + dx, cz + dz);
            if (chunk == null) continue;
            class_2826[] secs = chunk.method_12006();
            for (int i = 0; i < secs.length; i++) {
                class_2826 sec = secs[i];
                // Empty sections and sections whose states hold no match are skipped before the
                // 4096-cell loop.
                if (sec == null || sec.method_38292() || !sec.method_19523(s -> matches(s, res))) continue;   // нечего — мимо
                int baseY = mc.field_1687.method_31604(i) << 4;
                for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) {
                    if (!matches(sec.method_12254(x, y, z), res)) continue;
                    // OR works as addition here because chunk<<4 has its low four bits clear, even
                    // for negative chunks.
                    class_2338 pos = new class_2338((cx + dx) << 4 | x, baseY + y, (cz + dz) << 4 | z);
                    double dist = pos.method_10262(playerPos);
                    // Squared distances are compared without a root, and the strict < keeps the
                    // first block found on ties.
                    if (dist < bestDist) { bestDist = dist; best = pos; }
                }
            }
        }
        target = best;
    }

    public static void init() {
        // пересканирование при смене режима и раз в 10 тиков; писк по расстоянию до цели
        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            class_1799 st = held(mc);
            // Resetting mode to -1 forces a fresh scan as soon as a scanner is held again.
            if (st == null || mc.field_1687 == null) { target = null; mode = -1; return; }
            int m = ObjectScannerItem.mode(st);
            // The last test catches world time dropping below lastScan, which would otherwise
            // delay the rescan.
            if (m != mode || mc.field_1687.method_8510() - lastScan >= 10 || mc.field_1687.method_8510() < lastScan) {
                mode = m; lastScan = mc.field_1687.method_8510();
                scan(mc, ObjectScannerItem.TARGETS[m]);
            }
            // With no target, beepIn is not counted down.
            if (target == null) return;
            double dist = Math.sqrt(target.method_10262(mc.field_1724.method_24515()));
            if (--beepIn <= 0) {                                         // чем ближе цель, тем чаще и выше писк
                // For example, dist 30 gives a gap of 10 ticks and pitch 1.625. Dist 200 clamps to
                // 40 ticks and pitch 0.6.
                beepIn = (int) class_3532.method_15350(dist / 3.0, 4, 40);
                mc.field_1724.method_5783(class_3417.field_18311.comp_349(), 0.35f, (float) class_3532.method_15350(2.0 - dist / 80.0, 0.6, 2.0));
            }
        });
        HudRenderCallback.EVENT.register((c, tick) -> {
            class_310 mc = class_310.method_1551();
            class_1799 st = held(mc);
            // The HUD is hidden with F1 or while any screen is open.
            if (st == null || mc.field_1690.field_1842 || mc.field_1755 != null) return;   // по F1 / экрану — не рисуем
            String name = Tr.s(ObjectScannerItem.NAMES[ObjectScannerItem.mode(st)]);
            String line;
            if (target == null) {
                line = Tr.s("Сканер: «%s» рядом не найдено", name);
            } else {
                double dx = target.method_10263() + 0.5 - mc.field_1724.method_23317();
                double dz = target.method_10260() + 0.5 - mc.field_1724.method_23321();
                // atan2(-dx, dz) gives the yaw that faces the target. Subtracting the player's yaw
                // and wrapping gives -180..180, with positive meaning to the right.
                double ang = class_3532.method_15338(Math.toDegrees(Math.atan2(-dx, dz)) - mc.field_1724.method_36454());
                String[] arrows = {"↑", "↗", "→", "↘", "↓", "↙", "←", "↖"};   // направление относительно взгляда игрока
                // For example, -90° rounds to -2 and floorMod gives 6, which is the left arrow;
                // 180° gives 4, the down arrow.
                String arrow = arrows[Math.floorMod((int) Math.round(ang / 45.0), 8)];
                int dist = (int) Math.round(Math.sqrt(dx * dx + dz * dz));
                // Distance is horizontal only, and the height difference is added only beyond 3
                // blocks, with an up mark when the target is above.
                int dy = target.method_10264() - mc.field_1724.method_31478();
                line = Tr.s("Сканер: %s - %s блоков %s", name, dist, arrow) + (Math.abs(dy) > 3 ? (dy > 0 ? " ▲" + dy : " ▼" + -dy) : "");
            }
            // The backing box is 12 pixels wider than the text and spans y 6 to 20, with the text
            // centred on the screen.
            int w = c.method_51421(), tw = mc.field_1772.method_1727(line) + 12;
            c.method_25294(w / 2 - tw / 2, 6, w / 2 + tw / 2, 20, 0xAA000000);
            c.method_25300(mc.field_1772, line, w / 2, 9, target == null ? 0xFFB0B2B8 : 0xFFE9953F);
        });
    }

    private ScannerClient() {}

    /** Состояние сканирования и писка. */
    private static int mode = -1, beepIn;
    /**
     * lastScan is the world time of the latest scan. mode is -1 while no scanner is held, and
     * beepIn counts the ticks left until the next beep.
     */
    private static long lastScan;
}
