/*
 * Abstract contract for checking a suggestion precondition, with a status query and a validate
 * call that returns an error and a result. The private CppProxy subclass forwards both calls
 * through JNI to a native object identified by a nonzero handle. It releases that object once,
 * either through _djinni_private_destroy or at finalization.
 */
package de.veldadex.kernel.banking;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SuggestionPreconditionValidator {
    public abstract SuggestionPreconditionValidationStatus status();

    public abstract SuggestionPreconditionValidationResult validate();

    private static final class CppProxy extends SuggestionPreconditionValidator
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
            // getAndSet makes the native release happen at most once, even if explicit destroy and
            // finalize both run or race.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable
        {
            this._djinni_private_destroy();
            super.finalize();
        }

        @Override
        public SuggestionPreconditionValidationStatus status()
        {
            return native_status(this.nativeRef);
        }
        private native SuggestionPreconditionValidationStatus native_status(long _nativeRef);

        @Override
        public SuggestionPreconditionValidationResult validate()
        {
            return native_validate(this.nativeRef);
        }
        private native SuggestionPreconditionValidationResult native_validate(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
