/*
 * Abstract model for switching a contract, offering a signup date for a given target view and a
 * signup PDF. The private CppProxy forwards each call, together with its native handle, to a JNI
 * method. The handle must be nonzero, and the native object is released once through the atomic
 * destroyed flag, either explicitly or from finalize.
 */
package de.veldadex.kernel.banking;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SwitchContractModel {
    public abstract SwitchContractSignupDate signupDate(SwitchContractSignupDateTargetView view);

    public abstract SwitchContractSignupPDFResult signupPDF();

    private static final class CppProxy extends SwitchContractModel
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected here, before any forwarded call can pass it to native
            // code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }
        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable
        {
            this._djinni_private_destroy();
            super.finalize();
        }

        @Override
        public SwitchContractSignupDate signupDate(SwitchContractSignupDateTargetView view)
        {
            return native_signupDate(this.nativeRef, view);
        }
        private native SwitchContractSignupDate native_signupDate(long _nativeRef, SwitchContractSignupDateTargetView view);

        @Override
        public SwitchContractSignupPDFResult signupPDF()
        {
            return native_signupPDF(this.nativeRef);
        }
        private native SwitchContractSignupPDFResult native_signupPDF(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
