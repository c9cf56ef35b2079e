/*
 * Callback that receives the user's answer to a prompt: the typed text and the index of the
 * pressed button. The nested CppProxy forwards each call, together with its stored native handle,
 * to a native method. It frees that handle at most once.
 */
package de.veldadex.kernel.banking;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class UserInteractionResponse {
    /**
     * @param userInput - the text entered by the user
     * @param buttonIndex - index of the pressed button
     */
    abstract public void response(String userInput, long buttonIndex);

    private static final class CppProxy extends UserInteractionResponse
    {
        private final long nativeRef;
        /**
         * Guards nativeDestroy: getAndSet lets only the first destroy call through, whether it
         * comes directly or from finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Zero cannot name a native object, so construction fails with a RuntimeException.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void response(String userInput, long buttonIndex)
        {
            native_response(this.nativeRef, userInput, buttonIndex);
        }
        private native void native_response(long _nativeRef, String userInput, long buttonIndex);

        private native void nativeDestroy(long nativeRef);
    }
}
