// Stand-in for Sentry Android 2.x (io.sentry.android.core.SentryAndroid): starts the SDK with the app's options.
// No crash server can be had here, so nothing is installed that would send.
package io.sentry.android.core;

import android.content.Context;
import io.sentry.core.Sentry;

public final class SentryAndroid {
    private SentryAndroid() {}

    public static void init(Context context, Sentry.OptionsConfiguration<SentryAndroidOptions> configuration) {
        SentryAndroidOptions options = new SentryAndroidOptions();
        configuration.configure(options);
        Sentry.init(options);
    }
}
