// Stand-in for Fabric API's net.fabricmc.fabric.api.transfer.v1.storage.StorageUtil.
package net.fabricmc.fabric.api.transfer.v1.storage;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

public final class StorageUtil {
    /**
     * The first non-blank resource of the storage that passes the filter and of which something
     * can really be extracted (tried in a nested transaction that is then rolled back); else null.
     */
    public static <T> T findExtractableResource(Storage<T> storage, Predicate<T> filter, TransactionContext transaction) {
        if (storage == null) return null;
        try (Transaction probe = transaction == null ? Transaction.openOuter() : transaction.openNested()) {
            for (StorageView<T> view : storage) {
                if (view.isResourceBlank() || view.getAmount() <= 0) continue;
                T resource = view.getResource();
                if (!filter.test(resource)) continue;
                try (Transaction inner = probe.openNested()) {
                    if (view.extract(resource, Long.MAX_VALUE, inner) > 0) return resource;
                }
            }
        }
        return null;
    }
}
