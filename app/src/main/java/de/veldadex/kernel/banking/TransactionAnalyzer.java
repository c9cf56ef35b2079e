/*
 * Exposes three static transaction-analysis operations whose work runs in native code. Each public
 * method hands its arguments unchanged to a static native method of the same name on the nested
 * CppProxy and returns that result. The static natives take no handle, so no proxy instance is
 * needed for these calls.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TransactionAnalyzer {
    public static ArrayList<TransactionGroup> analyzeTransactions(ArrayList<Transaction> transactions) {
        return CppProxy.analyzeTransactions(transactions);
    }


    public static boolean areTransactionsSimilar(Transaction transaction1, Transaction transaction2) {
        return CppProxy.areTransactionsSimilar(transaction1, transaction2);
    }


    public static ArrayList<String> similarTransactions(Transaction transaction, ArrayList<Transaction> transactions) {
        return CppProxy.similarTransactions(transaction, transactions);
    }

    /**
     * The native methods must be linked to an implementation before the first call, or the JVM
     * throws UnsatisfiedLinkError.
     */
    private static final class CppProxy extends TransactionAnalyzer
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet lets the release happen at most once, even when destroy is called
            // explicitly and again from finalize, or from two threads at once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ArrayList<TransactionGroup> analyzeTransactions(ArrayList<Transaction> transactions);

        public static native boolean areTransactionsSimilar(Transaction transaction1, Transaction transaction2);

        public static native ArrayList<String> similarTransactions(Transaction transaction, ArrayList<Transaction> transactions);

        private native void nativeDestroy(long _nativeRef);
    }
}
