// Stand-in for Minecraft's net.minecraft.entity.player.PlayerEntity (intermediary class_1657).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_1657 extends class_1309 {
    public static final double EYE_HEIGHT = 1.62;

    private final String name;
    private final class_1661 inventory = new class_1661(this);
    private final class_1796 itemCooldownManager = new class_1796();
    /** The open menu, or null when none is open. */
    public class_1703 currentScreenHandler;
    /** Chat and action-bar messages as printed. */
    public final List<String> messages = new ArrayList<>();

    public class_1657(class_1937 world, UUID uuid, String name) {
        super(world, uuid);
        this.name = name;
    }

    public String getPlayerName() { return name; }

    /**
     * The eye height is fixed at 1.62 whatever the pose, unlike Minecraft, which lowers it for
     * sneaking, swimming or sleeping.
     */
    @Override
    public double getEyeHeight() { return EYE_HEIGHT; }

    public class_1661 method_31548() { return inventory; }

    public class_1796 method_7357() { return itemCooldownManager; }

    // ---- hands live in the inventory ----
    @Override
    public class_1799 method_6047() { return inventory.getMainHandStack(); }

    @Override
    public class_1799 method_6079() { return inventory.method_5438(class_1661.OFF_HAND_SLOT); }

    @Override
    protected void storeHand(boolean main, class_1799 stack) {
        inventory.method_5447(main ? inventory.selectedSlot : class_1661.OFF_HAND_SLOT, stack);
    }

    /** giveItemStack: into the inventory; false when nothing fitted. */
    public boolean method_7270(class_1799 stack) {
        return inventory.insertStack(stack);
    }

    // ---- game mode ----
    /** Host: this player's game mode (survival unless a subclass knows better). */
    public class_1934 getGameMode() { return class_1934.field_9215; }

    public boolean method_7337() { return getGameMode() == class_1934.field_9220; }

    /** sendMessage(text, overlay): printed at once and kept. */
    public void method_7353(class_2561 text, boolean overlay) {
        String line = (overlay ? "[action bar] " : "[chat] ") + text.getString();
        System.out.println(line);
        messages.add(line);
    }

    // ---- menus ----
    /** openHandledScreen: a plain player opens nothing (see class_3222). */
    public java.util.OptionalInt method_17355(class_3908 factory) {
        return java.util.OptionalInt.empty();
    }

    /** closeHandledScreen */
    public void method_7346() {
        // Closing leaves currentScreenHandler null here; in Minecraft the field falls back to the
        // player's own inventory menu instead.
        if (currentScreenHandler != null) {
            class_1703 menu = currentScreenHandler;
            currentScreenHandler = null;
            menu.onClosed(this);
        }
    }

    @Override
    public void tick() {
        super.tick();
        itemCooldownManager.update();
    }
}
