// Stand-in for Minecraft's net.minecraft.client.MinecraftClient (intermediary class_310).
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

/** The one client: options, window, mouse, HUD, renderers; the world, player and open screen once joined. */
public class class_310 {
    private static class_310 instance;

    /** player */
    public class_746 field_1724;
    /** world */
    public class_638 field_1687;
    /** currentScreen */
    public class_437 field_1755;
    /** options */
    public final class_315 field_1690 = new class_315();
    /** textRenderer */
    public final class_327 field_1772;
    /** inGameHud */
    public final class_329 field_1705 = new class_329();
    /** interactionManager */
    public class_636 field_1761;
    /** gameRenderer */
    public final class_757 field_1773;
    public final class_312 mouse;

    private final class_1041 window = new class_1041();
    private final class_776 blockRenderManager;
    private final class_1092 bakedModelManager;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public class_310() {
        instance = this;
        this.mouse = new class_312(this);
        this.field_1772 = new class_327();
        this.field_1773 = new class_757();
        this.blockRenderManager = new class_776();
        this.bakedModelManager = new class_1092();
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /** getWindow */
    public class_1041 method_22683() {
        return window;
    }

    /** getBlockRenderManager */
    public class_776 method_1541() {
        return blockRenderManager;
    }

    /** getBakedModelManager */
    public class_1092 method_1554() {
        return bakedModelManager;
    }

    /** execute: queued; the client runs its queued tasks after each input event and at each tick's start. */
    public void execute(Runnable task) {
        // In this stub a task is always queued, even when called on the client thread. Minecraft's
        // execute runs it at once there, unless queued tasks are already running.
        tasks.add(task);
    }

    /** Host: runs the queued tasks (and any they queue). */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /**
     * setScreen: the old screen is removed (a menu screen replaced by a plain one, or by none, closes
     * its menu here and on the server); then BEFORE_INIT and the new screen's init at the window's
     * scaled size.
     */
    public void method_1507(class_437 screen) {
        class_437 old = field_1755;
        if (old != null && old != screen) old.method_25432();
        if (old instanceof class_465 && !(screen instanceof class_465) && field_1724 != null
                && field_1724.currentScreenHandler != null) {
            int syncId = field_1724.currentScreenHandler.field_7763;
            field_1724.dropMenu();
            host.Client.closeMenuOnServer(syncId);
        }
        // A null screen stays null in this stub. Minecraft's setScreen replaces null with the
        // title screen when no world is loaded, and with the death screen when the player is dead.
        field_1755 = screen;
        if (screen != null) {
            int w = window.getScaledWidth(), h = window.getScaledHeight();
            ScreenEvents.BEFORE_INIT.invoker().beforeInit(this, screen, w, h);
            screen.method_25423(this, w, h);
        }
    }
}
