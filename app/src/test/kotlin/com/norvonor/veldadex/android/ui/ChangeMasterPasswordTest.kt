package com.norvonor.veldadex.android.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.account.offline.BackupFileStore
import app.data.model.Account2
import app.presenter.AuthenticationPurpose
import app.screens.ChangeMasterPasswordScreen
import app.screens.HomeFragment
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.exitStatus
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.refuse
import com.norvonor.veldadex.android.restartApp
import com.norvonor.veldadex.android.unlock
import de.veldadex.persistance.configuration.RealmConfigurationHolder
import io.reactivex.plugins.RxJavaPlugins
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The change of the master password on its screen: the app ends its process, and the lock screen of the next one takes only the new password, which opens the store with its accounts. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ChangeMasterPasswordTest {
    private val password = "first master password"

    @Test
    fun aChangedMasterPasswordReplacesTheOldOneAndOpensTheStoresOnTheNextStart() {
        createMasterPassword(password)
        val account = cashAccount()
        // on its screen: the current password, the new one twice, saved; the app then ends its process
        val screen = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, VeldadexScreenManager.createIntent(
            RuntimeEnvironment.getApplication(), ChangeMasterPasswordScreen::class.java)).setup()
        screen.get().findViewById<EditText>(ViewIds.currentPasswordField).setText(password)
        screen.get().findViewById<EditText>(ViewIds.new_password).setText("second master password")
        screen.get().findViewById<EditText>(ViewIds.repeat_password).setText("second master password")
        val menu = screen.get().findViewById<Toolbar>(ViewIds.toolbar).menu
        assertEquals(0, exitStatus { menu.performIdentifierAction(R.id.action_save, 0) })
        screen.pause().stop().destroy()
        // the store's file, as the next process opens it, opens with the key stored for the new password
        assertEquals(listOf(account), accountsOfTheFile())

        restartApp()
        val lock = Robolectric.buildActivity(LockScreenActivity::class.java, lockIntent()).setup().get()
        lock.refuse(password)
        lock.unlock("second master password")
        assertEquals(HomeFragment::class.java, shadowOf(lock).nextStartedActivity.getSerializableExtra("FRAGMENT_CLASS_EXTRA_KEY"))
    }

    @Test
    fun theNewPasswordFieldShowsItsOwnLengthHint() {
        createMasterPassword(password)
        val screen = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, VeldadexScreenManager.createIntent(
            RuntimeEnvironment.getApplication(), ChangeMasterPasswordScreen::class.java)).setup()
        screen.get().findViewById<EditText>(ViewIds.new_password).setText("short")
        val hint = screen.get().findViewById<TextView>(ViewIds.new_password_status_text)
        assertEquals(View.VISIBLE, hint.visibility)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.minimum_password_hint), hint.text.toString())
    }

    private fun accountsOfTheFile(): List<String> {
        val store = RealmConfigurationHolder.getRealmConfiguration()!!
        val next = File(RuntimeEnvironment.getApplication().cacheDir, "next").apply { mkdirs() }
        File(store.path).copyTo(File(next, store.realmFileName), overwrite = true)
        val configuration = RealmConfiguration.Builder().directory(next).name(store.realmFileName)
            .encryptionKey(BackupFileStore.instance.readKey()).schemaVersion(store.schemaVersion).build()
        return Realm.getInstance(configuration).use { realm -> realm.where(Account2::class.java).findAll().map { it.id } }
    }

    private fun lockIntent() = LockScreenActivity.createIntent(RuntimeEnvironment.getApplication(), AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK)
}

/** A change that the kernel's store refuses, in a process of its own (a class is one app process: the store's folder is kept). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RefusedMasterPasswordChangeTest {
    @Test
    fun theProgressClosesAndNoErrorIsLeftUnhandled() {
        createMasterPassword("first master password")
        // the kernel's store can't be written: a folder stands where its file was
        File(RuntimeEnvironment.getApplication().filesDir, "documents/BKStore.sqlite").apply { delete(); mkdirs() }
        val screen = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, VeldadexScreenManager.createIntent(
            RuntimeEnvironment.getApplication(), ChangeMasterPasswordScreen::class.java)).setup()
        screen.get().findViewById<EditText>(ViewIds.currentPasswordField).setText("first master password")
        screen.get().findViewById<EditText>(ViewIds.new_password).setText("second master password")
        screen.get().findViewById<EditText>(ViewIds.repeat_password).setText("second master password")
        val unhandled = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { unhandled += it }
        val before = ShadowDialog.getLatestDialog()
        screen.get().findViewById<Toolbar>(ViewIds.toolbar).menu.performIdentifierAction(R.id.action_save, 0)
        // the blocking progress shows, and then closes, or the error is left unhandled
        idleUntil("the change's end") { unhandled.isNotEmpty() || ShadowDialog.getLatestDialog().let { it !== before && !it.isShowing } }
        RxJavaPlugins.setErrorHandler(null)
        assertEquals(emptyList<Throwable>(), unhandled)
    }
}
