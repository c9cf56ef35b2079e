/*
 * Stores a SharedPreferences instance in a NewOnboardingActivity's field by direct assignment,
 * with no null check or copy.
 */
package com.norvonor.veldadex.android.ui;

import android.content.SharedPreferences;


public final class NewOnboardingActivityMembersInjector {
    public static void injectSharedPreferences(NewOnboardingActivity instance,
                                               SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
