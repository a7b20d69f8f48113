// Stand-in for Fabric API's net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant.
package net.fabricmc.fabric.api.transfer.v1.transaction.base;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

/**
 * Keeps one snapshot per open transaction depth. Abort restores it; a nested commit hands it to
 * the parent (unless the parent has its own, older one); the outer commit calls onFinalCommit.
 */
public abstract class SnapshotParticipant<T> {
    private final List<T> snapshots = new ArrayList<>();

    protected abstract T createSnapshot();

    protected abstract void readSnapshot(T snapshot);

    protected void onFinalCommit() {
    }

    /** Call before each change made inside the transaction. */
    public void updateSnapshots(TransactionContext transaction) {
        int depth = transaction.nestingDepth();
        while (snapshots.size() <= depth) snapshots.add(null);
        if (snapshots.get(depth) == null) {
            snapshots.set(depth, createSnapshot());
            transaction.addCloseCallback(this::onClose);
        }
    }

    private void onClose(TransactionContext transaction, TransactionContext.Result result) {
        int depth = transaction.nestingDepth();
        // A dropped snapshot is just forgotten here; Fabric's SnapshotParticipant also hands it to
        // a releaseSnapshot hook.
        T snapshot = snapshots.set(depth, null);
        if (result.wasAborted()) {
            readSnapshot(snapshot);
        } else if (depth > 0) {
            if (snapshots.get(depth - 1) == null) {
                snapshots.set(depth - 1, snapshot);
                transaction.getOpenTransaction(depth - 1).addCloseCallback(this::onClose);
            }
        } else {
            transaction.addOuterCloseCallback(r -> onFinalCommit());
        }
    }
}
