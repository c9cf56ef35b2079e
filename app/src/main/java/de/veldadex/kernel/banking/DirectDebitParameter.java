/*
 * Defines a query interface for direct-debit settings, with CppProxy as the implementation shown,
 * which forwards each call to native code through a long handle. Each override passes nativeRef as
 * the first argument to a matching private native method and returns that result unchanged. The
 * handle is released at most once, either by an explicit _djinni_private_destroy call or when the
 * garbage collector finalizes the proxy.
 */
package de.veldadex.kernel.banking;

public abstract class DirectDebitParameter {
    public abstract boolean enabled();

    public abstract java.util.ArrayList<DirectDebitSequenceDescription> sequences();

    public abstract java.util.ArrayList<DirectDebitTypeDescription> types();

    /**
     * Takes a date, a debit type and a sequence and returns a date; in CppProxy the date is
     * computed entirely on the native side.
     */
    public abstract java.util.Date proposedExecutionDate(java.util.Date date, DirectDebitType type, DirectDebitSequence sequence);

    public abstract PaymentScheduledExecutionParameter scheduledExecutionParameter(DirectDebitType type, DirectDebitSequence sequence);

    private static final class CppProxy extends DirectDebitParameter
    {
        /**
         * Opaque native handle that is fixed for the proxy's lifetime; the constructor rejects
         * zero, so every proxy holds a non-zero value.
         */
        private final long nativeRef;
        /**
         * getAndSet lets only the first caller through, so nativeDestroy runs at most once even if
         * destroy is called explicitly, from finalize, or from two threads.
         */
        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Fallback release when the proxy is collected without an explicit destroy; if destroy
         * already ran, the flag makes this call a no-op.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean enabled()
        {
            return native_enabled(this.nativeRef);
        }
        private native boolean native_enabled(long _nativeRef);

        @Override
        public java.util.ArrayList<DirectDebitSequenceDescription> sequences()
        {
            return native_sequences(this.nativeRef);
        }
        private native java.util.ArrayList<DirectDebitSequenceDescription> native_sequences(long _nativeRef);

        @Override
        public java.util.ArrayList<DirectDebitTypeDescription> types()
        {
            return native_types(this.nativeRef);
        }
        private native java.util.ArrayList<DirectDebitTypeDescription> native_types(long _nativeRef);

        @Override
        public java.util.Date proposedExecutionDate(java.util.Date date, DirectDebitType type, DirectDebitSequence sequence)
        {
            return native_proposedExecutionDate(this.nativeRef, date, type, sequence);
        }
        private native java.util.Date native_proposedExecutionDate(long _nativeRef, java.util.Date date, DirectDebitType type, DirectDebitSequence sequence);

        @Override
        public PaymentScheduledExecutionParameter scheduledExecutionParameter(DirectDebitType type, DirectDebitSequence sequence)
        {
            return native_scheduledExecutionParameter(this.nativeRef, type, sequence);
        }
        private native PaymentScheduledExecutionParameter native_scheduledExecutionParameter(long _nativeRef, DirectDebitType type, DirectDebitSequence sequence);

        private native void nativeDestroy(long nativeRef);
    }
}
