/*
 * Declares an abstract model with two queries: a CancelContractCancellationStatusResult and a
 * boolean usesStaging flag. A private nested proxy answers both by passing its stored native
 * handle to matching native methods. The proxy owns one native object. It refuses a zero handle
 * and releases the object at most once, either through _djinni_private_destroy or when it is
 * finalized.
 */
package de.veldadex.kernel.banking;

public abstract class CancelContractStatusModel {

    public abstract CancelContractCancellationStatusResult cancellationStatus();

    public abstract boolean usesStaging();

    private static final class CppProxy extends CancelContractStatusModel {

        private final long nativeRef;

        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(
                false);

        private CppProxy(long nativeRef) {
            // A zero handle points at nothing, so construction fails at once with a
            // RuntimeException instead of storing it.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet flips the flag and returns its old value in one atomic step. If destroy
            // runs twice, from two threads, or again from finalize, only the first call reaches
            // nativeDestroy.
            boolean _value_ = destroyed.getAndSet(true);
            if (!(_value_)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        public CancelContractCancellationStatusResult cancellationStatus() {
            return native_cancellationStatus(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean usesStaging() {
            return native_usesStaging(nativeRef);
        }

        private native CancelContractCancellationStatusResult native_cancellationStatus(long nativeRef);

        private native boolean native_usesStaging(long nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
