/*
 * Exposes currency conversion and exchange-rate access as abstract methods. A private CppProxy
 * implements them by forwarding each call through JNI to a native object identified by a long
 * handle. exchangeRates and refreshRates both return an ExchangeRates value, through separate
 * native methods. The proxy's destroy method and its finalizer share one atomic flag, so the
 * native object is released at most once.
 */
package de.veldadex.kernel.banking;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CurrencyConverterModel {
    public abstract Value convert(Value value);

    public abstract ExchangeRates exchangeRates();

    public abstract ExchangeRates refreshRates();

    private static final class CppProxy extends CurrencyConverterModel {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private final long nativeRef;

        private CppProxy(long nativeRef) {
            if (nativeRef == 0L)
                throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            boolean alreadyDestroyed = this.destroyed.getAndSet(true);
            // The flag is set before nativeDestroy runs, so a finalizer that follows or races an
            // explicit destroy finds it already true and skips a second release.
            if (!alreadyDestroyed)
                nativeDestroy(this.nativeRef);
        }

        @Override
        public Value convert(Value value) {
            return native_convert(this.nativeRef, value);
        }

        @Override
        public ExchangeRates exchangeRates() {
            return native_exchangeRates(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ExchangeRates refreshRates() {
            return native_refreshRates(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);

        private native Value native_convert(long nativeRef, Value value);

        private native ExchangeRates native_exchangeRates(long nativeRef);

        private native ExchangeRates native_refreshRates(long nativeRef);
    }
}
