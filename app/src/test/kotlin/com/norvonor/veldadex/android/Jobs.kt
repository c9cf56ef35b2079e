package com.norvonor.veldadex.android

import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.account.offline.OpenedRealmAuthority
import app.account.offline.RealmWriter
import com.norvonor.veldadex.android.ui.CreateMasterPasswordActivity
import com.norvonor.veldadex.android.ui.LockScreenActivity
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Modifier
import java.security.Permission

/** Lets the main looper run until [done] holds (at most 30 s): the screens hand their work to background schedulers and threads. */
fun idleUntil(what: String, done: () -> Boolean) {
    repeat(1200) {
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

/** Runs [action] and lets the app work until it ends its process (Runtime.exit), which is stopped there. */
fun exitStatus(action: () -> Unit): Int {
    var status: Int? = null
    System.setSecurityManager(object : SecurityManager() {
        override fun checkPermission(permission: Permission) {}
        override fun checkExit(code: Int) {
            status = code
            throw SecurityException("the app ends its process")
        }
    })
    try {
        try {
            action()
            idleUntil("end of the process") { status != null }
        } catch (e: Throwable) {
            if (status == null) throw e
        }
    } finally {
        System.setSecurityManager(null)
    }
    return status!!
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
 * instances close, the new process attaches its Application again (Application.attachBaseContext: its component, the
 * lock timer, the management data; then onCreate); the kernel opens its store again from the lock screen. The store
 * writer, an object that a new process creates anew, opens its store again (its lazy value made anew from the app's own
 * initializer) on its next write.
 */
fun restartApp() {
    runBlocking { OpenedRealmAuthority.forceCloseAll() }
    val store = RealmWriter::class.java.getDeclaredField("realm\$delegate").apply { isAccessible = true }.get(null)
    val open = RealmWriter::class.java.getDeclaredMethod("realm_delegate\$lambda\$0").apply { isAccessible = true }
    val fresh = lazy { open.invoke(null) }
    store.javaClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.forEach { it.isAccessible = true; it.set(store, it.get(fresh)) }
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    val application = RuntimeEnvironment.getApplication() as Application
    val base = application.baseContext
    ContextWrapper::class.java.getDeclaredField("mBase").apply { isAccessible = true }.set(application, null)
    Application::class.java.getDeclaredMethod("attachBaseContext", Context::class.java).apply { isAccessible = true }.invoke(application, base)
    application.onCreate()
}
