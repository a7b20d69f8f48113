// Stand-in for Fabric API's net.fabricmc.fabric.api.transfer.v1.storage.base.FilteringStorage.
package net.fabricmc.fabric.api.transfer.v1.storage.base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

/** Passes insert/extract on to a backing storage when canInsert/canExtract allow the resource. */
public abstract class FilteringStorage<T> implements Storage<T> {
    protected final Storage<T> backingStorage;

    public FilteringStorage(Storage<T> backingStorage) {
        this.backingStorage = backingStorage;
    }

    protected boolean canInsert(T resource) {
        return true;
    }

    protected boolean canExtract(T resource) {
        return true;
    }

    public static <T> Storage<T> insertOnlyOf(Storage<T> backingStorage) {
        return new FilteringStorage<>(backingStorage) {
            @Override
            protected boolean canExtract(T resource) {
                return false;
            }
        };
    }

    public static <T> Storage<T> extractOnlyOf(Storage<T> backingStorage) {
        return new FilteringStorage<>(backingStorage) {
            @Override
            protected boolean canInsert(T resource) {
                return false;
            }
        };
    }

    @Override
    public long insert(T resource, long maxAmount, TransactionContext transaction) {
        // The resource and amount go on unchecked here and in extract, where Fabric's
        // FilteringStorage first rejects a blank resource or a negative amount.
        return canInsert(resource) ? backingStorage.insert(resource, maxAmount, transaction) : 0;
    }

    @Override
    public long extract(T resource, long maxAmount, TransactionContext transaction) {
        return canExtract(resource) ? backingStorage.extract(resource, maxAmount, transaction) : 0;
    }

    /** The backing views, with extraction filtered the same way. */
    @Override
    public Iterator<StorageView<T>> iterator() {
        List<StorageView<T>> views = new ArrayList<>();
        for (StorageView<T> view : backingStorage) {
            views.add(new StorageView<T>() {
                @Override
                public long extract(T resource, long maxAmount, TransactionContext transaction) {
                    return canExtract(resource) ? view.extract(resource, maxAmount, transaction) : 0;
                }

                @Override
                public boolean isResourceBlank() {
                    return view.isResourceBlank();
                }

                @Override
                public T getResource() {
                    return view.getResource();
                }

                @Override
                public long getAmount() {
                    return view.getAmount();
                }
            });
        }
        return views.iterator();
    }
}
