// Stand-in for Fabric API's net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext.
package net.fabricmc.fabric.api.transfer.v1.transaction;

/** An open transaction, as seen by storages: nest, and be told how it closed. */
public interface TransactionContext {
    /** 0 for the outer transaction. */
    int nestingDepth();

    Transaction openNested();

    /** Runs when this transaction closes (committed or aborted); latest registered runs first. */
    void addCloseCallback(CloseCallback callback);

    /** Runs after the outer transaction has closed. */
    void addOuterCloseCallback(OuterCloseCallback callback);

    /** The open transaction at this depth (0 = outer). */
    TransactionContext getOpenTransaction(int nestingDepth);

    enum Result {
        ABORTED, COMMITTED;

        public boolean wasAborted() {
            return this == ABORTED;
        }
    }

    @FunctionalInterface
    interface CloseCallback {
        void onClose(TransactionContext transaction, Result result);
    }

    @FunctionalInterface
    interface OuterCloseCallback {
        void afterOuterClose(Result result);
    }
}
