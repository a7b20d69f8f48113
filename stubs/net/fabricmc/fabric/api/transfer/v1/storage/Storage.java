// Stand-in for Fabric API's net.fabricmc.fabric.api.transfer.v1.storage.Storage.
package net.fabricmc.fabric.api.transfer.v1.storage;

import java.util.Iterator;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

/** Something resources of type T go into and come out of, inside a transaction. */
public interface Storage<T> extends Iterable<StorageView<T>> {
    /** Returns how much was inserted (0..maxAmount). */
    long insert(T resource, long maxAmount, TransactionContext transaction);

    /** Returns how much was extracted (0..maxAmount). */
    long extract(T resource, long maxAmount, TransactionContext transaction);

    @Override
    Iterator<StorageView<T>> iterator();
}
