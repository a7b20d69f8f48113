/*
 * Runs the client side of build mode. init registers four key bindings and the network, tick,
 * input, screen and render hooks. Each tick drains queued key presses to step the lift draft,
 * toggle the lock, switch belt or foundation modes, or cancel. Use-key presses become placement
 * packets sent to the server. All state lives in static BuildMode fields. The server's unlocked
 * list replaces the local one, and disconnecting or opening the pause menu clears the mode. While
 * a mode is active, vanilla block use, attack and item use are blocked, and the HUD draws the cost
 * and key hints.
 */
package mashup.client.build;

import mashup.Tr;
import mashup.belt.BeltBlock;
import mashup.belt.Lifts;
import mashup.build.BuildPayloads;
import mashup.build.Foundations;
import mashup.client.power.PowerClient;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3965;
import net.minecraft.class_433;
import org.lwjgl.glfw.GLFW;

/**
 * Static-only holder. The four key fields stay null until init runs, so every method that reads
 * them needs init to have run first.
 */
public final class BuildClient {
    private static class_304 openKey;
    private static class_304 cancelKey;
    private static class_304 lockKey;
    private static class_304 modeKey;

    private BuildClient() {}

    private static boolean isBelt(String id) {
        return BeltBlock.isBeltId(id);
    }

    /**
     * Does nothing without a selection, with a screen open, or with no world loaded. Otherwise it
     * either clears an existing lock or records a new one from the current aim.
     */
    private static void lockToggle(class_310 mc) {
        if (BuildMode.selected == null || mc.field_1755 != null || mc.field_1687 == null) return;
        if (BuildMode.locked()) {
            BuildMode.unlock();
            mc.field_1724.method_7353(Tr.t("Фиксация снята."), true);
            return;
        }
        // Belts and the power tool have their own click flows, so they cannot be locked.
        if (isBelt(BuildMode.selected) || PowerClient.isTool()) {
            mc.field_1724.method_7353(Tr.t("Ленту и провод зафиксировать нельзя."), true);
            return;
        }
        class_3965 hit = BuildGhost.aim(mc, 1.0f);
        // For foundations the ghost origin is computed as well, and when it is present it wins
        // over the plain aim hit below.
        class_2338 fo = Foundations.is(BuildMode.selected) ? FoundationGhost.origin(mc, BuildMode.selected, 1.0f) : null;
        if (hit == null && fo == null) {
            mc.field_1724.method_7353(Tr.t("Наведитесь на место."), true);
            return;
        }
        // lockLook is captured now and then rotated only by the wheel in onScroll, so a later
        // camera turn does not change the locked facing.
        BuildMode.lockId = BuildMode.selected;
        BuildMode.lockTarget = (fo != null ? fo : BuildGhost.targetPos(mc.field_1687, hit)).method_10062();
        BuildMode.lockLook = BuildMode.look(mc);
        mc.field_1724.method_7353(Tr.t("Зафиксировано: ПКМ - поставить, %s - снять.",
                class_2561.method_43470(keyName(lockKey))), true);
    }

    /**
     * GLFW codes for A to Z equal the ASCII codes of the uppercase letters, so those keys are
     * shown as one letter; for example Z is 90, which gives 'Z'. Any other key, or any mouse
     * button, falls back to the binding's localized name.
     */
    private static String keyName(class_304 k) {
        class_3675.class_306 key = KeyBindingHelper.getBoundKeyOf(k);
        if (key.method_1442() == class_3675.class_307.field_1668 && key.method_1444() >= GLFW.GLFW_KEY_A && key.method_1444() <= GLFW.GLFW_KEY_Z)
            return String.valueOf((char) key.method_1444());
        return k.method_16007().getString();
    }

    /**
     * Any value not matched by the first three cases gets the fourth label.
     */
    private static String dirName(class_2350 d) {
        return switch (d) {
            case field_11043 -> Tr.s("север");
            case field_11034 -> Tr.s("восток");
            case field_11035 -> Tr.s("юг");
            default -> Tr.s("запад");
        };
    }

    /** Колесо - поворот в 90°, вне режима - отдаём прокрутку хотбара. */
    public static boolean onScroll(double v) {
        // Returns true when the scroll was used here, which keeps it from reaching the hotbar.
        // Only the sign of v matters, so a delta of 3.0 is still a single step.
        class_310 mc = class_310.method_1551();
        if (BuildMode.selected == null || mc.field_1724 == null || mc.field_1755 != null || v == 0.0) return false;
        // The power tool, foundations and an active belt plan leave the wheel to the hotbar.
        if (PowerClient.isTool() || Foundations.is(BuildMode.selected) || BeltPlanner.active()) return false;
        int d = v > 0 ? 1 : -1;
        if (Lifts.isLiftId(BuildMode.selected) && BuildMode.liftStage == 1) {
            // Clamped into Lifts.MIN to Lifts.MAX, so scrolling past either end keeps the height
            // at that limit.
            BuildMode.liftHeight = Math.max(Lifts.MIN, Math.min(Lifts.MAX, BuildMode.liftHeight + d));
            mc.field_1724.method_7353(Tr.t("Высота подъёмника: %s.", BuildMode.liftHeight), true);
            return true;
        }
        if (Lifts.isLiftId(BuildMode.selected) && BuildMode.liftStage == 2) {
            // A positive step applies method_10170 and a negative step applies method_10160, the
            // same pair used for the locked facing below.
            BuildMode.liftTop = d > 0 ? BuildMode.liftTop.method_10170() : BuildMode.liftTop.method_10160();
            mc.field_1724.method_7353(Tr.t("Верх: %s", dirName(BuildMode.liftTop)), true);
            return true;
        }
        class_2350 look;
        if (BuildMode.locked()) {
            BuildMode.lockLook = d > 0 ? BuildMode.lockLook.method_10170() : BuildMode.lockLook.method_10160();
            look = BuildMode.lockLook;
        } else {
            // Adding 4 keeps the result non-negative before the modulo: with rot 0 and d = -1, (0
            // - 1 + 4) % 4 = 3.
            BuildMode.rot = (BuildMode.rot + d + 4) % 4;
            look = BuildMode.look(mc);
        }
        mc.field_1724.method_7353(Tr.t("Поворот: %s", dirName(look)), true);
        return true;
    }

    /**
     * Returns false before init has created the binding.
     */
    public static boolean openKeyMatches(int key, int scan) {
        return openKey != null && openKey.method_1417(key, scan);
    }

    /**
     * Meant to run once. It binds B (menu), Z (lock), R (mode) and V (cancel) by default, all in
     * one category.
     */
    public static void init() {
        openKey = KeyBindingHelper.registerKeyBinding(new class_304("key.satisfactory_tiers.build_menu",
                class_3675.class_307.field_1668, GLFW.GLFW_KEY_B, "key.categories.satisfactory_tiers"));
        lockKey = KeyBindingHelper.registerKeyBinding(new class_304("key.satisfactory_tiers.build_lock",
                class_3675.class_307.field_1668, GLFW.GLFW_KEY_Z, "key.categories.satisfactory_tiers"));
        modeKey = KeyBindingHelper.registerKeyBinding(new class_304("key.satisfactory_tiers.build_foundation_mode",
                class_3675.class_307.field_1668, GLFW.GLFW_KEY_R, "key.categories.satisfactory_tiers"));
        cancelKey = KeyBindingHelper.registerKeyBinding(new class_304("key.satisfactory_tiers.build_cancel",
                class_3675.class_307.field_1668, GLFW.GLFW_KEY_V, "key.categories.satisfactory_tiers"));

        // Each payload replaces the whole set, so a repeated payload leaves the same contents.
        ClientPlayNetworking.registerGlobalReceiver(BuildPayloads.Unlocked.ID, (payload, ctx) -> {
            BuildMode.unlocked.clear();
            BuildMode.unlocked.addAll(payload.ids());
        });
        // Сбрасываем режим строительства при любом отключении от сервера.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            BuildMode.selected = null;
            BuildMode.unlock();
            DismantleMode.off();
            BuildMode.unlocked.clear();
            BeltPlanner.reset();
            FoundationPlanner.reset();
        });

        // Presses are drained in while loops, so several presses queued in one tick each take
        // effect.
        ClientTickEvents.START_CLIENT_TICK.register(mc -> {
            if (mc.field_1724 == null) return;
            while (openKey.method_1436()) {
                // With a screen already open, the press is consumed and dropped.
                if (mc.field_1755 == null) mc.method_1507(new BuildMenuScreen());
            }
            // Выбран не подъёмник - черновик подъёмника теряет смысл.
            if (BuildMode.liftStage > 0 && !Lifts.isLiftId(BuildMode.selected)) BuildMode.liftStage = 0;
            // Фиксация больше не действует - сбрасываем её остатки.
            if (BuildMode.lockTarget != null && !BuildMode.locked()) BuildMode.unlock();

            while (lockKey.method_1436()) lockToggle(mc);

            // When the selection is neither a belt nor a foundation, or a screen is open, the
            // press is consumed with no effect.
            while (modeKey.method_1436()) {
                // Клавиша режима переключает маршрут ленты или режим плит.
                if (isBelt(BuildMode.selected) && mc.field_1755 == null) {
                    BuildMode.beltZigzag = !BuildMode.beltZigzag;
                    mc.field_1724.method_7353(Tr.t(BuildMode.beltZigzag
                            ? "Маршрут: кратчайший (лесенкой)." : "Маршрут: прямой (углом)."), true);
                } else if (Foundations.is(BuildMode.selected) && mc.field_1755 == null) {
                    BuildMode.foundationArea = !BuildMode.foundationArea;
                    // Switching foundation modes drops any area already started in the planner.
                    FoundationPlanner.reset();
                    mc.field_1724.method_7353(Tr.t(BuildMode.foundationArea
                            ? "Плиты: площадь (ЛКМ - начало, тяните, ЛКМ - построить)."
                            : "Плита: одна."), true);
                }
            }
            // Cancel works from the innermost state outward. With liftStage 2, the presses go to
            // 1, then to 0, then clear the selection, and only when nothing is selected do they
            // turn dismantling off.
            while (cancelKey.method_1436()) {
                if (BuildMode.liftStage > 0) {
                    BuildMode.liftStage--;
                    mc.field_1724.method_7353(Tr.t("Подъёмник: шаг назад."), true);
                } else if (BuildMode.selected != null) {
                    BuildMode.selected = null;
                    mc.field_1724.method_7353(Tr.t("Режим стройки выключен."), true);
                } else if (DismantleMode.active) {
                    DismantleClient.toggle(mc, false);
                }
            }
        });
        // В режиме стройки или удаления гасим обычное использование блока.
        UseBlockCallback.EVENT.register((player, world, hand, hit) ->
                world.field_9236 && (BuildMode.selected != null || DismantleMode.active) ? class_1269.field_5814 : class_1269.field_5811);
        // Лента и площадь плит сами используют ЛКМ - гасим удар по блоку.
        AttackBlockCallback.EVENT.register((player, world, hand, pos, dir) ->
                world.field_9236 && (isBelt(BuildMode.selected) || (Foundations.is(BuildMode.selected) && BuildMode.foundationArea)) ? class_1269.field_5814 : class_1269.field_5811);
        // В режиме стройки или удаления предмет в руке не используется.
        UseItemCallback.EVENT.register((player, world, hand) ->
                world.field_9236 && (BuildMode.selected != null || DismantleMode.active)
                        ? class_1271.method_22431(player.method_5998(hand)) : class_1271.method_22430(player.method_5998(hand)));

        // The planners tick every tick, even with nothing selected. Power state is reset on every
        // tick where the power tool is not in hand.
        ClientTickEvents.START_CLIENT_TICK.register(mc -> {
            if (mc.field_1724 == null) return;
            BeltPlanner.tick(mc);
            FoundationPlanner.tick(mc);
            if (!PowerClient.isTool()) PowerClient.reset();
            if (BuildMode.selected == null || mc.field_1755 != null) return;
            // Use presses are checked in a fixed priority: power tool, cancel of an active belt
            // plan, belt (ignored here), cancel of a foundation area, lift stages, foundation,
            // locked placement, and finally a fresh aim.
            while (mc.field_1690.field_1904.method_1436()) {
                if (PowerClient.isTool()) { PowerClient.click(mc); continue; }
                if (BeltPlanner.active()) { BeltPlanner.cancel(mc); continue; }
                if (isBelt(BuildMode.selected)) continue; // ленту ведёт ЛКМ
                if (Foundations.is(BuildMode.selected) && BuildMode.foundationArea) { FoundationPlanner.cancel(mc); continue; }
                if (Lifts.isLiftId(BuildMode.selected)) {
                    // Высота и верх выбраны - ставим подъёмник.
                    if (BuildMode.liftStage == 2) {
                        // An anchored top stays fixed while the wheel changes the height, so the
                        // base is recomputed by stepping down from it. For example, top y 70 with
                        // height 5 gives base y 66, and changing the height to 8 gives y 63.
                        class_2338 lbase = BuildMode.liftAnchorTop != null
                                ? BuildMode.liftAnchorTop.method_10087(BuildMode.liftHeight - 1) : BuildMode.liftBase;
                        ClientPlayNetworking.send(new BuildPayloads.PlaceLift(BuildMode.selected,
                                lbase, BuildMode.liftFacing.method_10146(),
                                BuildMode.liftTop.method_10146(), BuildMode.liftHeight));
                        // The draft is cleared as soon as the packet is sent, without waiting for
                        // any reply from the server.
                        BuildMode.liftStage = 0;
                        continue;
                    }
                    // Высота выбрана - дальше колесом выбираем верх.
                    if (BuildMode.liftStage == 1) {
                        BuildMode.liftStage = 2;
                        mc.field_1724.method_7353(Tr.t("Колесо - верх, ПКМ - поставить"), true);
                        continue;
                    }
                    // Первое нажатие: запоминаем план подъёмника.
                    Lifts.Plan lp = BuildGhost.liftPlan(mc);
                    if (lp != null) {
                        BuildMode.liftStage = 1;
                        BuildMode.liftBase = lp.base().method_10062();
                        BuildMode.liftFacing = lp.facing();
                        BuildMode.liftTop = lp.topFacing();
                        BuildMode.liftHeight = lp.height();
                        BuildMode.liftAnchorTop = lp.anchoredTop()
                                ? lp.base().method_10086(lp.height() - 1).method_10062() : null;
                        // A lift draft and a lock are not kept at the same time.
                        if (BuildMode.locked()) BuildMode.unlock();
                        mc.field_1724.method_7353(Tr.t("Колесо - длина (%s), ПКМ - дальше", lp.height()), true);
                    }
                    continue;
                }
                if (Foundations.is(BuildMode.selected)) {
                    // One packet goes out per ghost origin. When there are no origins nothing is
                    // sent, but any lock is still released.
                    for (class_2338 o : FoundationGhost.origins(mc, BuildMode.selected, 1.0f))
                        ClientPlayNetworking.send(new BuildPayloads.PlaceFoundation(BuildMode.selected, o, false));
                    if (BuildMode.locked()) BuildMode.unlock();
                    continue;
                }
                if (BuildMode.locked()) {
                    // A locked placement does not re-aim. It uses the stored target, the up face,
                    // the centre offsets 0.5, 0, 0.5 and the locked facing.
                    ClientPlayNetworking.send(new BuildPayloads.Place(BuildMode.selected, BuildMode.lockTarget,
                            class_2350.field_11036.method_10146(), 0.5f, 0f, 0.5f, BuildMode.lockLook.method_10146()));
                    BuildMode.unlock(); // поставили - ждём следующий прицел
                    continue;
                }
                // Без фиксации - каждое нажатие бьёт свежим прицелом.
                class_3965 hit = BuildGhost.aim(mc, 1.0f);
                // A press with no aim hit is consumed and nothing is sent.
                if (hit == null) continue;
                class_2338 at = hit.method_17777();
                class_243 v = hit.method_17784();
                // The offsets are the hit point relative to the block's corner; for example, a hit
                // at x 10.25 on block x 10 gives 0.25. A facing of -1 is sent while rot is 0, and
                // otherwise the current look direction's id is sent.
                ClientPlayNetworking.send(new BuildPayloads.Place(BuildMode.selected,
                        at, hit.method_17780().method_10146(),
                        (float) (v.field_1352 - at.method_10263()), (float) (v.field_1351 - at.method_10264()), (float) (v.field_1350 - at.method_10260()),
                        BuildMode.rot == 0 ? -1 : BuildMode.look(mc).method_10146()));
            }
        });
        // Открытие меню паузы выключает режим стройки и удаления.
        ScreenEvents.BEFORE_INIT.register((client, screen, w, h) -> {
            if (screen instanceof class_433 && (BuildMode.selected != null || DismantleMode.active)) {
                // Captured before DismantleMode.off clears it, so the message names the mode that
                // was actually on.
                boolean dismantling = DismantleMode.active;
                BuildMode.selected = null;
                DismantleMode.off();
                if (client.field_1724 != null)
                    client.field_1724.method_7353(class_2561.method_43470(dismantling
                            ? Tr.s("Режим удаления выключен.") : Tr.s("Режим стройки выключен.")), true);
                // Само меню паузы закрываем сразу после открытия.
                client.execute(() -> {
                    // Checked again inside the deferred task, because by then a different screen
                    // may have replaced the pause menu.
                    if (client.field_1755 instanceof class_433) client.method_1507(null);
                });
            }
        });
        // Призрак постройки и стрелки портов.
        WorldRenderEvents.AFTER_ENTITIES.register(BuildGhost::render);
        // Both renderers are registered on the same after-entities stage.
        WorldRenderEvents.AFTER_ENTITIES.register(PortArrows::render);
        // Nothing is drawn while a screen is open, without a player, or while the options flag
        // field_1842 is set. The cost panel sits 138 px above the bottom, and the key hints sit in
        // bands from 100 to 88 and from 114 to 102 px above the bottom.
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            class_310 mc = class_310.method_1551();
            if (BuildMode.selected != null && mc.field_1724 != null && mc.field_1755 == null && !mc.field_1690.field_1842)
                BuildCost.draw(drawContext, mc, drawContext.method_51443() - 138);
            // Для ленты подсказываем режим маршрута.
            if (BuildMode.selected != null && mc.field_1724 != null && mc.field_1755 == null && !mc.field_1690.field_1842 && isBelt(BuildMode.selected)) {
                String bt = keyName(modeKey) + " - " + (BuildMode.beltZigzag ? Tr.s("маршрут: кратчайший") : Tr.s("маршрут: прямой")) + ", Esc - " + Tr.s("выход");
                int bw = drawContext.method_51421(), bh = drawContext.method_51443();
                // The 12 px adds 6 px of padding on each side of the centred text. For example,
                // text 100 px wide gives a box from w/2 - 56 to w/2 + 56.
                int btw = mc.field_1772.method_1727(bt) + 12;
                drawContext.method_25294(bw / 2 - btw / 2, bh - 100, bw / 2 + btw / 2, bh - 88, 0xAA000000);
                drawContext.method_25300(mc.field_1772, bt, bw / 2, bh - 98, BuildMode.beltZigzag ? 0xFF9BE37A : 0xFFFFFFFF);
            } else if (BuildMode.selected != null && mc.field_1724 != null && mc.field_1755 == null
                    && !mc.field_1690.field_1842 && !isBelt(BuildMode.selected) && !PowerClient.isTool()) {
                String t = keyName(lockKey) + " - " + (BuildMode.locked() ? Tr.s("снять фиксацию") : Tr.s("зафиксировать")) + ", Esc - " + Tr.s("выход");
                int w = drawContext.method_51421(), h = drawContext.method_51443();
                int tw = mc.field_1772.method_1727(t) + 12;
                drawContext.method_25294(w / 2 - tw / 2, h - 100, w / 2 + tw / 2, h - 88, 0xAA000000);
                drawContext.method_25300(mc.field_1772, t, w / 2, h - 98, BuildMode.locked() ? 0xFF7FCBFF : 0xFFFFFFFF);
                // The lift hint text follows the same staging as the use key and the wheel: stage
                // 1 shows the height, stage 2 shows the top, and stage 0 shows the start.
                if (Lifts.isLiftId(BuildMode.selected)) {
                    String lt = BuildMode.liftStage == 1 ? Tr.s("Колесо - длина: %s, ПКМ - дальше", BuildMode.liftHeight)
                            : BuildMode.liftStage == 2 ? Tr.s("Колесо - верх, ПКМ - поставить")
                            : Tr.s("Колесо - начало, ПКМ - место");
                    int lw = mc.field_1772.method_1727(lt) + 12;
                    drawContext.method_25294(w / 2 - lw / 2, h - 114, w / 2 + lw / 2, h - 102, 0xAA000000);
                    drawContext.method_25300(mc.field_1772, lt, w / 2, h - 112, 0xFF9BE37A);
                }
                // Плиты умеют площадью - подсказываем клавишу режима.
                if (Foundations.is(BuildMode.selected)) {
                    String mt = keyName(modeKey) + " - " + (BuildMode.foundationArea ? Tr.s("площадь плит") : Tr.s("одна плита"));
                    int mw = mc.field_1772.method_1727(mt) + 12;
                    drawContext.method_25294(w / 2 - mw / 2, h - 114, w / 2 + mw / 2, h - 102, 0xAA000000);
                    drawContext.method_25300(mc.field_1772, mt, w / 2, h - 112, BuildMode.foundationArea ? 0xFFFFA02E : 0xFF9BE37A);
                }
            }
        });
        // Dismantle hooks are registered after every build hook above.
        DismantleClient.init();
    }
}
