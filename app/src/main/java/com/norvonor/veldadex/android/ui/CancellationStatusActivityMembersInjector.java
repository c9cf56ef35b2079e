/*
 * Writes a UrlRequestQueue into CancellationStatusActivity.openUrlPipe, which onCreate then passes
 * to the presenter.
 */
package com.norvonor.veldadex.android.ui;

import app.injection.factories.UrlRequestQueue;


public final class CancellationStatusActivityMembersInjector {
    public static void injectOpenUrlPipe(CancellationStatusActivity instance, UrlRequestQueue openUrlPipe) {
        instance.openUrlPipe = openUrlPipe;
    }
}
