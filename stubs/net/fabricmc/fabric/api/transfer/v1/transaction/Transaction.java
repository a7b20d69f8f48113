// Stand-in for Fabric API's net.fabricmc.fabric.api.transfer.v1.transaction.Transaction.
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * A transaction on the one stack of open transactions. Close without commit = abort (rollback
 * through the participants' close callbacks). Only the innermost open transaction may be closed
 * or nested.
 */
public final class Transaction implements AutoCloseable, TransactionContext {
    /**
     * One stack for the whole program, where Fabric keeps a separate transaction stack per thread.
     */
    private static final List<Transaction> STACK = new ArrayList<>();

    private final int depth;
    private final List<CloseCallback> closeCallbacks = new ArrayList<>();
    private final List<OuterCloseCallback> outerCloseCallbacks; // shared from the outer one
    private boolean closed;

    private Transaction(int depth, List<OuterCloseCallback> outerCloseCallbacks) {
        this.depth = depth;
        this.outerCloseCallbacks = outerCloseCallbacks;
    }

    public static Transaction openOuter() {
        if (!STACK.isEmpty()) throw new IllegalStateException("An outer transaction is already open");
        Transaction t = new Transaction(0, new ArrayList<>());
        STACK.add(t);
        return t;
    }

    @Override
    public Transaction openNested() {
        checkInnermost();
        Transaction t = new Transaction(depth + 1, outerCloseCallbacks);
        STACK.add(t);
        return t;
    }

    @Override
    public int nestingDepth() {
        return depth;
    }

    @Override
    public TransactionContext getOpenTransaction(int nestingDepth) {
        if (nestingDepth < 0 || nestingDepth >= STACK.size()) throw new IndexOutOfBoundsException("No transaction at depth " + nestingDepth);
        return STACK.get(nestingDepth);
    }

    @Override
    public void addCloseCallback(CloseCallback callback) {
        if (closed) throw new IllegalStateException("Transaction is closed");
        closeCallbacks.add(callback);
    }

    @Override
    public void addOuterCloseCallback(OuterCloseCallback callback) {
        if (closed) throw new IllegalStateException("Transaction is closed");
        outerCloseCallbacks.add(callback);
    }

    public void commit() {
        finish(Result.COMMITTED);
    }

    /** Aborts when neither committed nor aborted yet. */
    @Override
    public void close() {
        if (!closed) finish(Result.ABORTED);
    }

    private void finish(Result result) {
        if (closed) throw new IllegalStateException("Transaction is already closed");
        checkInnermost();
        try {
            for (int i = closeCallbacks.size() - 1; i >= 0; i--) closeCallbacks.get(i).onClose(this, result);
        } finally {
            closed = true;
            STACK.remove(STACK.size() - 1);
        }
        if (depth == 0) {
            for (int i = 0; i < outerCloseCallbacks.size(); i++) outerCloseCallbacks.get(i).afterOuterClose(result);
        }
    }

    private void checkInnermost() {
        if (closed || STACK.isEmpty() || STACK.get(STACK.size() - 1) != this) {
            throw new IllegalStateException("Not the innermost open transaction");
        }
    }
}
