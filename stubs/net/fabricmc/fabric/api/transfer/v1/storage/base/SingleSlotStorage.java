// Stand-in for Fabric API's net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage.
package net.fabricmc.fabric.api.transfer.v1.storage.base;

import java.util.Collections;
import java.util.Iterator;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;

/** A storage that is its own single view. */
public interface SingleSlotStorage<T> extends Storage<T>, StorageView<T> {
    @Override
    default Iterator<StorageView<T>> iterator() {
        return Collections.<StorageView<T>>singletonList(this).iterator();
    }
}
