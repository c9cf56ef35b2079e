/*
 * Injects an Android Resources object into a CreateOfflineTransactionActivity by plain field
 * assignment.
 */
package com.norvonor.veldadex.android.ui;

import android.content.res.Resources;


public final class CreateOfflineTransactionActivityMembersInjector {
    public static void injectResources(CreateOfflineTransactionActivity instance, Resources resources) {
        instance.resources = resources;
    }
}
