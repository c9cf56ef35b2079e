package com.norvonor.veldadex.android

import android.os.Looper
import app.account.offline.RealmWriter
import app.backup.RealmAccessor
import de.veldadex.persistance.configuration.RealmConfigurationHolder
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.norvonor.veldadex.android.ui.CreateMasterPasswordActivity
import io.reactivex.Single
import org.robolectric.Robolectric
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
    forgetTheStoreOfTheLastTest()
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

/**
 * Each test is a new install in the same JVM: the app's store writer (RealmWriter, an object of the process) opens its
 * store once, lazily, so it is made to open the store of this test's configuration, as a new process would.
 */
private fun forgetTheStoreOfTheLastTest() {
    val lazyRealm = RealmWriter::class.java.getDeclaredField("realm\$delegate").apply { isAccessible = true }.get(RealmWriter)
    lazyRealm.javaClass.getDeclaredField("initializer").apply { isAccessible = true }
        .set(lazyRealm, { RealmAccessor.openDatabase(RealmConfigurationHolder.getRealmConfiguration(), RealmWriter) })
    lazyRealm.javaClass.getDeclaredField("_value").apply { isAccessible = true }
        .set(lazyRealm, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null))
}
