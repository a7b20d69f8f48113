// Stand-in for Fabric API's net.fabricmc.fabric.api.transfer.v1.storage.base.CombinedStorage.
package net.fabricmc.fabric.api.transfer.v1.storage.base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

/** Several storages as one: insert and extract go through the parts in order. */
public class CombinedStorage<T, S extends Storage<T>> implements Storage<T> {
    public List<S> parts;

    public CombinedStorage(List<S> parts) {
        this.parts = parts;
    }

    @Override
    public long insert(T resource, long maxAmount, TransactionContext transaction) {
        // No check of the resource or amount: a negative maxAmount just moves nothing, where
        // Fabric's CombinedStorage rejects a blank resource or negative amount.
        long done = 0;
        for (S part : parts) {
            if (done >= maxAmount) break;
            done += part.insert(resource, maxAmount - done, transaction);
        }
        return done;
    }

    @Override
    public long extract(T resource, long maxAmount, TransactionContext transaction) {
        long done = 0;
        for (S part : parts) {
            if (done >= maxAmount) break;
            done += part.extract(resource, maxAmount - done, transaction);
        }
        return done;
    }

    @Override
    public Iterator<StorageView<T>> iterator() {
        List<StorageView<T>> views = new ArrayList<>();
        for (S part : parts) {
            for (StorageView<T> view : part) views.add(view);
        }
        return views.iterator();
    }
}
