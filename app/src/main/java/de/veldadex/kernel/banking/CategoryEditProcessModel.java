/*
 * Declares an editing session over categories with five operations. setTransactions and
 * updateCategory feed it transactions and a changed Category, preview returns a
 * CategorizationPreview for a PreviewFilter, and finalCategorization and abort end the session.
 * The private nested proxy forwards each call, with its stored handle, to a native method. It owns
 * the native object and releases it at most once.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;

public abstract class CategoryEditProcessModel {

    public abstract void abort();

    public abstract ArrayList<TransactionCategoryData> finalCategorization();

    public abstract CategorizationPreview preview(PreviewFilter filter);

    public abstract void setTransactions(ArrayList<CategorizationTransaction> transactions);

    public abstract void updateCategory(Category category);

    private static final class CppProxy extends CategoryEditProcessModel {

        private final long nativeRef;

        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(
                false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected with a RuntimeException before it is stored, so every
            // proxy that gets constructed holds a nonzero handle.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The atomic getAndSet lets only the first destroy call, explicit or from finalize,
            // run nativeDestroy.
            boolean _value_ = destroyed.getAndSet(true);
            if (!(_value_)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        public void abort() {
            native_abort(nativeRef);
        }

        @Override
        public ArrayList<TransactionCategoryData> finalCategorization() {
            return native_finalCategorization(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // finalize goes through the same guarded destroy, so a proxy already destroyed
            // explicitly does not free its native object a second time.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public CategorizationPreview preview(PreviewFilter filter) {
            // filter is handed on without any check, so a null filter reaches the native method as
            // null.
            return native_preview(nativeRef, filter);
        }

        @Override
        public void setTransactions(ArrayList<CategorizationTransaction> transactions) {
            native_setTransactions(nativeRef, transactions);
        }

        @Override
        public void updateCategory(Category category) {
            native_updateCategory(nativeRef, category);
        }

        private native void native_abort(long nativeRef);

        private native ArrayList<TransactionCategoryData> native_finalCategorization(long nativeRef);

        private native CategorizationPreview native_preview(long nativeRef, PreviewFilter filter);

        private native void native_setTransactions(long nativeRef, ArrayList<CategorizationTransaction> transactions);

        private native void native_updateCategory(long nativeRef, Category category);

        private native void nativeDestroy(long nativeRef);
    }
}
