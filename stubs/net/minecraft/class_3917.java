// Stand-in for Minecraft's net.minecraft.screen.ScreenHandlerType (intermediary class_3917).
package net.minecraft;

/** A menu type: builds the client copy of a menu from a sync id and the player's inventory. */
public class class_3917<T extends class_1703> {
    /** Builds a menu (client side) for a sync id and a player inventory. */
    public interface Factory<T extends class_1703> {
        T create(int syncId, class_1661 playerInventory);
    }

    /** GENERIC_9X3: the 27-slot chest menu, registered as minecraft:generic_9x3. */
    public static final class_3917<class_1707> GENERIC_9X3 = class_2378.method_10230(class_7923.field_41187,
            class_2960.method_60654("minecraft:generic_9x3"),
            new class_3917<>((syncId, inv) -> class_1707.method_19245(syncId, inv, new class_1277(27))));

    private final Factory<T> factory;

    /**
     * Takes only the factory; the game's constructor also takes the feature set the type requires.
     */
    public class_3917(Factory<T> factory) {
        this.factory = factory;
    }

    /** Client side: a new menu of this type. */
    public T create(int syncId, class_1661 playerInventory) {
        return factory.create(syncId, playerInventory);
    }
}
