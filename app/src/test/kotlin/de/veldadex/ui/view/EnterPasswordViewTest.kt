/*
 * Tests EnterPasswordView without an activity. It fills the password and confirmation fields,
 * clicks the button, and then reads the strength text and whatever reached the listener's
 * onPasswordConfirmed.
 */
package de.veldadex.ui.view

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.backup.PasswordSubject.Password
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** First start: the master password form shows its strength, and hands on only a matching password of 6 or more characters. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class EnterPasswordViewTest {
    /**
     * The theme is set in this initializer, which runs before the view on the next line is built.
     */
    private val context = RuntimeEnvironment.getApplication().also { it.setTheme(R.style.AppTheme_NoActionBar) }
    /**
     * The view is built directly from the application context with an empty attribute set.
     */
    private val view = EnterPasswordView(context, Robolectric.buildAttributeSet().build())
    /**
     * Stays null unless the view hands on a password. JUnit makes a new instance for each test, so
     * the value starts null in every test.
     */
    private var chosen: Password? = null

    init {
        view.listener = object : ItemSelectionView.ItemSelectionListener {
            override fun onPasswordConfirmed(password: Password) { chosen = password }
        }
    }

    /**
     * Both fields are filled before the click, so the check on click sees the password and its
     * confirmation together.
     */
    private fun enter(password: String, confirmation: String) {
        view.findViewById<EditText>(ViewIds.create_master_password_enter_password_edit_text).setText(password)
        view.findViewById<EditText>(ViewIds.create_master_password_confirm_password_edit_text).setText(confirmation)
        view.findViewById<Button>(ViewIds.create_master_password_button).performClick()
    }

    private fun hint() = view.findViewById<TextView>(ViewIds.create_master_password_strength_status_text).text.toString()

    @Test
    fun aMatchingPasswordIsHandedOnWithItsStrengthShown() {
        enter("correct horse battery staple", "correct horse battery staple")
        assertEquals("correct horse battery staple", chosen?.value)
        assertEquals(context.getString(R.string.very_strong_password_hint), hint())
    }

    @Test
    fun aMismatchOrAShortPasswordIsRefused() {
        // The two entries differ in their last letters, so nothing is handed on and the mismatch
        // hint shows.
        enter("correct horse battery staple", "correct horse battery stapel")
        assertNull(chosen)
        assertEquals(context.getString(R.string.error_password_dont_match), hint())
        // These match but are short, so the minimum-length hint replaces the mismatch hint and
        // chosen stays null.
        enter("abc", "abc")
        assertNull(chosen)
        assertEquals(context.getString(R.string.minimum_password_hint), hint())
    }
}
