// Stand-in for Fabric API's net.fabricmc.fabric.api.transfer.v1.item.InventoryStorage.
package net.fabricmc.fabric.api.transfer.v1.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2350;

/**
 * An Inventory seen as item storage, one view per slot. Inserts respect getMaxCountPerStack,
 * the item's max count and Inventory.isValid. Changes are rolled back on abort; the outer commit
 * calls the inventory's markDirty.
 */
public interface InventoryStorage extends Storage<ItemVariant> {
    /** One wrapper per inventory (shared, so all users snapshot the same slots). */
    static InventoryStorage of(class_1263 inventory, class_2350 direction) {
        // The direction is ignored, so every slot shows from every side; Fabric limits a
        // SidedInventory to that side's slots and its canInsert and canExtract checks.
        return Impl.WRAPPERS.computeIfAbsent(inventory, Impl::new);
    }

    List<SingleSlotStorage<ItemVariant>> getSlots();

    default SingleSlotStorage<ItemVariant> getSlot(int slot) {
        return getSlots().get(slot);
    }

    final class Impl implements InventoryStorage {
        static final Map<class_1263, Impl> WRAPPERS = new WeakHashMap<>();

        private final class_1263 inventory;
        private final List<SingleSlotStorage<ItemVariant>> slots = new ArrayList<>();

        private Impl(class_1263 inventory) {
            this.inventory = inventory;
        }

        @Override
        public List<SingleSlotStorage<ItemVariant>> getSlots() {
            // The inventory's size can change (e.g. a machine's buffer); keep one wrapper per slot.
            while (slots.size() < inventory.method_5439()) slots.add(new SlotStorage(inventory, slots.size()));
            return Collections.unmodifiableList(slots.subList(0, inventory.method_5439()));
        }

        @Override
        public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            long done = 0;
            // Slots that already hold the resource first, then the others (as stacking does).
            for (SingleSlotStorage<ItemVariant> slot : getSlots()) {
                if (done >= maxAmount) break;
                if (!slot.isResourceBlank()) done += slot.insert(resource, maxAmount - done, transaction);
            }
            for (SingleSlotStorage<ItemVariant> slot : getSlots()) {
                if (done >= maxAmount) break;
                if (slot.isResourceBlank()) done += slot.insert(resource, maxAmount - done, transaction);
            }
            return done;
        }

        @Override
        public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            long done = 0;
            for (SingleSlotStorage<ItemVariant> slot : getSlots()) {
                if (done >= maxAmount) break;
                done += slot.extract(resource, maxAmount - done, transaction);
            }
            return done;
        }

        @Override
        public Iterator<StorageView<ItemVariant>> iterator() {
            return new ArrayList<StorageView<ItemVariant>>(getSlots()).iterator();
        }
    }

    /** One slot of an inventory. */
    final class SlotStorage extends SnapshotParticipant<class_1799> implements SingleSlotStorage<ItemVariant> {
        private final class_1263 inventory;
        private final int slot;

        SlotStorage(class_1263 inventory, int slot) {
            this.inventory = inventory;
            this.slot = slot;
        }

        private class_1799 stack() {
            return inventory.method_5438(slot);
        }

        private int capacityFor(class_1799 stack) {
            return inventory.getMaxCount(stack);
        }

        @Override
        public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            // A blank resource or negative amount just gives 0 here; Fabric's StoragePreconditions
            // throw IllegalArgumentException for them.
            if (resource.isBlank() || maxAmount <= 0) return 0;
            class_1799 current = stack();
            if (!current.method_7960() && !resource.matches(current)) return 0;
            class_1799 probe = resource.toStack(1);
            if (!inventory.method_5437(slot, probe)) return 0;
            int have = current.method_7960() ? 0 : current.method_7947();
            int room = capacityFor(probe) - have;
            int n = (int) Math.min(maxAmount, Math.max(0, room));
            if (n <= 0) return 0;
            updateSnapshots(transaction);
            inventory.method_5447(slot, resource.toStack(have + n));
            return n;
        }

        @Override
        public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            if (resource.isBlank() || maxAmount <= 0) return 0;
            class_1799 current = stack();
            if (current.method_7960() || !resource.matches(current)) return 0;
            int have = current.method_7947();
            int n = (int) Math.min(maxAmount, have);
            updateSnapshots(transaction);
            inventory.method_5447(slot, have - n <= 0 ? class_1799.field_8037 : current.method_46651(have - n));
            return n;
        }

        @Override
        public boolean isResourceBlank() {
            return stack().method_7960();
        }

        @Override
        public ItemVariant getResource() {
            return ItemVariant.of(stack());
        }

        @Override
        public long getAmount() {
            return stack().method_7947();
        }

        @Override
        protected class_1799 createSnapshot() {
            return stack().method_7972();
        }

        @Override
        protected void readSnapshot(class_1799 snapshot) {
            inventory.method_5447(slot, snapshot);
        }

        @Override
        protected void onFinalCommit() {
            // Runs for each changed slot, so one commit may call markDirty several times; Fabric
            // calls it once per inventory.
            inventory.method_5431();
        }
    }
}
