package de.veldadex.kernel.banking;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A response to the request to open an URL
 */
public abstract class OpenURLResponse {

    /**
     * Called with the result of a javascript appCallback.
     * @param result The result of the javascript function
     * @param delegate Used to control the web view
     */
    public abstract void appCallback(String result, OAuthWebDelegate delegate);

    /**
     * Callback with the response to the open url request.
     * @param response The response from the open url request.
     */
    public abstract void response(String response);

    /**
     * Java face of an object owned by native code. Every call forwards nativeRef, so the native
     * object must outlive all calls made through this proxy.
     */
    private static final class CppProxy extends OpenURLResponse
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle points at nothing. It is rejected here so no native call ever receives
            // it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet lets only the first caller free the handle. An explicit destroy followed
            // by finalize, or two threads at once, still frees it exactly once.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            // Frees the native object when the proxy is collected, if no one destroyed it
            // explicitly.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void appCallback(String result, OAuthWebDelegate delegate)
        {
            native_appCallback(this.nativeRef, result, delegate);
        }
        @Override
        public void response(String response)
        {
            native_response(this.nativeRef, response);
        }
        private native void native_appCallback(long nativeRef, String result, OAuthWebDelegate delegate);
        private native void native_response(long nativeRef, String response);

        /**
         * Only _djinni_private_destroy calls this, behind its once-only guard.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
