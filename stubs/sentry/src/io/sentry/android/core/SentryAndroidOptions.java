// Stand-in for Sentry Android 2.x (io.sentry.android.core.SentryAndroidOptions): the Android settings.
package io.sentry.android.core;

import io.sentry.core.SentryOptions;

public final class SentryAndroidOptions extends SentryOptions {
}
