// Stand-in for Fabric API's net.fabricmc.fabric.api.transfer.v1.item.ItemStorage.
package net.fabricmc.fabric.api.transfer.v1.item;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.class_1263;
import net.minecraft.class_2350;

public final class ItemStorage {
    /** Item storage of a block, queried from a side; falls back to wrapping an Inventory block entity. */
    public static final BlockApiLookup<Storage<ItemVariant>, class_2350> SIDED = new BlockApiLookup<>();

    static {
        // Fabric's fallback also merges double chests and asks InventoryProvider blocks.
        SIDED.registerFallback((world, pos, state, be, side) ->
                be instanceof class_1263 inventory ? InventoryStorage.of(inventory, side) : null);
    }
}
