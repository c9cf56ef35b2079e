// Stand-in for Sentry Android 2.x (io.sentry.core.Sentry), the crash-report service. Nothing is sent anywhere:
// the hub only remembers that it was set up, and with which options.
package io.sentry.core;

public final class Sentry {
    private static volatile SentryOptions options;

    private Sentry() {}

    public static boolean isEnabled() { return options != null; }

    /** Called by the Android init once its options are configured. */
    public static synchronized void init(SentryOptions configured) { options = configured; }

    public static SentryOptions getOptions() { return options; }

    /** Configures options of type T before the SDK starts. */
    public interface OptionsConfiguration<T extends SentryOptions> {
        void configure(T options);
    }
}
