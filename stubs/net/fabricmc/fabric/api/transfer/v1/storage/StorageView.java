// Stand-in for Fabric API's net.fabricmc.fabric.api.transfer.v1.storage.StorageView.
package net.fabricmc.fabric.api.transfer.v1.storage;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

/** One resource and its amount inside a storage (e.g. a slot). */
public interface StorageView<T> {
    long extract(T resource, long maxAmount, TransactionContext transaction);

    boolean isResourceBlank();

    T getResource();

    long getAmount();
}
