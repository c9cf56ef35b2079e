package com.norvonor.veldadex.android

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.account.offline.OpenedRealmAuthority
import com.norvonor.veldadex.android.ui.CreateMasterPasswordActivity
import com.norvonor.veldadex.android.ui.LockScreenActivity
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Lets the main looper run until [done] holds: the screens hand their work to background schedulers and threads. */
fun idleUntil(what: String, done: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    throw AssertionError("no $what")
}

/** The value of a [Single] that delivers on the main thread, which a blocking get would never let run. */
fun <T : Any> Single<T>.await(): T {
    var result: Any? = null
    subscribe({ result = it }, { result = it })
    idleUntil("result") { result != null }
    (result as? Throwable)?.let { throw it }
    @Suppress("UNCHECKED_CAST")
    return result as T
}

/** The first start as onboarding leads it: the master password is entered twice on its screen; waits for the next screen. */
fun createMasterPassword(password: String): CreateMasterPasswordActivity {
    val controller = Robolectric.buildActivity(CreateMasterPasswordActivity::class.java).setup()
    val activity = controller.get()
    activity.findViewById<EditText>(ViewIds.create_master_password_enter_password_edit_text).setText(password)
    activity.findViewById<EditText>(ViewIds.create_master_password_confirm_password_edit_text).setText(password)
    activity.findViewById<Button>(ViewIds.create_master_password_button).performClick()
    idleUntil("screen after the master password") { shadowOf(activity).peekNextStartedActivity() != null }
    // The screen finished itself; as on a device it leaves the foreground before the next one comes (the app's
    // crash detector, CrashIdentifier, takes a screen that resumes while another is still resumed for a crash).
    controller.pause().stop().destroy()
    return activity
}

/** The messages of the alerts on screen. */
fun alertMessages() = ShadowDialog.getShownDialogs().filter { it.isShowing }
    .mapNotNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString() }

/** The lock screen's password entered and confirmed. */
fun LockScreenActivity.enter(password: String) {
    findViewById<EditText>(ViewIds.password_field).setText(password)
    findViewById<Button>(ViewIds.next_button).performClick()
}

/** A wrong password: the lock screen says so and stays. */
fun LockScreenActivity.refuse(password: String) {
    enter(password)
    idleUntil("answer to a wrong password") { isFinishing || alertMessages().contains(getString(R.string.password_not_correct)) }
    assertFalse("a wrong password unlocked the app", isFinishing)
}

/** The right password: the lock screen finishes. */
fun LockScreenActivity.unlock(password: String) {
    enter(password)
    idleUntil("unlock") { isFinishing }
}

/**
 * The app's process ends (its screens left the foreground before) and a new one starts on the same files: the store
 * instances close, the new process builds its component and sets up the management data as Application.attachBaseContext
 * does; the kernel opens its store again from the lock screen.
 */
fun restartApp() {
    runBlocking { OpenedRealmAuthority.forceCloseAll() }
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    val application = RuntimeEnvironment.getApplication() as Application
    Application::class.java.getDeclaredMethod("buildComponent").apply { isAccessible = true }.invoke(application)
    Application.component.inject(application)
    application.managementAPI.setup("", "")
}
