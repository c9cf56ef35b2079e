/*
 * Detects crashes by persisting an "activity open" flag that is set when an activity is created
 * and cleared when it closes. On each onActivityCreated, a still-open flag with no recreation
 * marker for that activity means the previous process ended without a clean close, so
 * CRASH_OCCURRED is stored and the app restarts. Configuration changes write a per-activity marker
 * keyed by localClassName, so a recreated activity is not mistaken for a crash. CrashReporter
 * reads the result through hasCrashOccurred and resets it with clearCrashRecord.
 */
package com.norvonor.veldadex.android.crash

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import app.crypto.prefs.SecurePreferences
import com.norvonor.veldadex.android.ui.SplashScreenActivity
import de.veldadex.kernel.log.DebugLog
import java.lang.ref.WeakReference

/**
 * Writes use commit(), which persists synchronously, so flags are on disk before restartApp ends
 * the process.
 */
@SuppressLint("ApplySharedPref")
open class CrashIdentifier(
    context: Context,
    private val securePreferences: SecurePreferences
) {
    /**
     * Every method casts this reference to Activity, so the context passed in must be an Activity
     * that is still reachable.
     */
    private val contextWeakReference = WeakReference(context)

    /**
     * Starts the splash screen in a fresh, cleared task, finishes every activity in this affinity,
     * then kills the process so no further code runs.
     */
    private fun restartApp() {
        val intent = Intent(contextWeakReference.get(), SplashScreenActivity::class.java)
        val flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
            Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.flags = flags
        contextWeakReference.get()?.startActivity(intent)
        (contextWeakReference.get() as Activity).finishAffinity()
        Runtime.getRuntime().exit(0)
    }

    fun clearCrashRecord() {
        DebugLog.e("Sentry-test", "CRASH_CONSUMED")
        securePreferences.edit().putBoolean("CRASH_OCCURRED", false).commit()
    }

    /**
     * Defaults to false when the key has never been written.
     */
    fun hasCrashOccurred(): Boolean = securePreferences.getOrDefault("CRASH_OCCURRED", false)

    /**
     * Marks a clean close; during a configuration change it also stores the activity's
     * localClassName with the value "recreation", which the next onActivityCreated treats as a
     * recreation rather than a crash.
     */
    fun onActivityClosed() {
        DebugLog.e("Sentry-test", "ACTIVITY_CLOSED")
        securePreferences.edit().putBoolean("ACTIVITY_CLOSED", true).commit()
        if ((contextWeakReference.get() as Activity).isChangingConfigurations) {
            Log.e("Sentry-test-recreation", (contextWeakReference.get() as Activity).localClassName)
            securePreferences.edit()
                .putString((contextWeakReference.get() as Activity).localClassName, "recreation")
                .commit()
        }
    }

    /**
     * Writes only the recreation marker and leaves the closed flag untouched.
     */
    fun onActivityConfigChange() {
        if ((contextWeakReference.get() as Activity).isChangingConfigurations) {
            Log.e("Sentry-test-recreation", (contextWeakReference.get() as Activity).localClassName)
            securePreferences.edit()
                .putString((contextWeakReference.get() as Activity).localClassName, "recreation")
                .commit()
        }
    }

    /**
     * Example: a run sets ACTIVITY_CLOSED=false, then the process dies before onActivityClosed;
     * the next create reads false with no marker and records a crash. On first launch the key is
     * absent, so the default true means no crash.
     */
    fun onActivityCreated() {
        val localClassName = (contextWeakReference.get() as Activity).localClassName
        val isRecreation =
            securePreferences.contains(localClassName)
        // An activity that was never marked as closed and is not being recreated means the app crashed.
        val keepCrashRecord =
            !securePreferences.getOrDefault("ACTIVITY_CLOSED", true) && !isRecreation
        // Equal to keepCrashRecord, which already excludes recreation.
        val raiseCrashAlert = keepCrashRecord && !isRecreation
        if (raiseCrashAlert) {
            DebugLog.e("Sentry-test", "***CRASH_RECORDED***")
            securePreferences.edit().putBoolean("CRASH_OCCURRED", true).commit()
            // Marks the activity closed before restarting, so the restarted process does not
            // record the same crash again.
            onActivityClosed()
            DebugLog.e("Sentry-test", "***APP_RESTART***")
            restartApp()
        } else {
            if (isRecreation) {
                Log.e(
                    "Sentry-test-recreation",
                    "Recreated ${(contextWeakReference.get() as Activity).localClassName}"
                )
                // The marker is removed so it covers only one recreation, and the activity is
                // marked open again.
                securePreferences.edit().remove(localClassName)
                    .putBoolean("ACTIVITY_CLOSED", false).commit()
            } else {
                securePreferences.edit().putBoolean("ACTIVITY_CLOSED", false).commit()
                DebugLog.e("Sentry-test", "ACTIVITY_ENTERED")
            }
        }
    }
}
