// Stand-in for Sentry Android 2.x (io.sentry.core.SentryOptions): the settings the app gives the SDK.
package io.sentry.core;

public class SentryOptions {
    private BeforeSendCallback beforeSend;

    public BeforeSendCallback getBeforeSend() { return beforeSend; }

    public void setBeforeSend(BeforeSendCallback beforeSend) { this.beforeSend = beforeSend; }

    /** Sees each event before it would be sent; returning null drops it. */
    public interface BeforeSendCallback {
        SentryEvent execute(SentryEvent event, Object hint);
    }
}
