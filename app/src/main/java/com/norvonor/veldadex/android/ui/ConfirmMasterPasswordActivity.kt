/*
 * Shows a password prompt whose title and message come from the starting intent. createIntent puts
 * the two texts into extras. onCreate reads them, sets up the toolbar and, when the secure
 * keyboard setting is on, attaches TextInputHelper to the password field. The action button
 * finishes with a wrapped PasswordSubject.Password as the result, while the Up button finishes
 * with RESULT_CANCELED and no data.
 */
package com.norvonor.veldadex.android.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.backup.PasswordSubject
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.interactor.SecureKeyboardInteractor
import de.veldadex.util.input.TextInputHelper

/**
 * Asks for the master password again before a security setting changes (fingerprint unlock). The entered password goes
 * back to the caller under [enteredPasswordKey] with RESULT_OK; the caller checks it.
 */
class ConfirmMasterPasswordActivity : BaseVeldadexActivity() {

    lateinit var secureKeyboardStateUseCase: SecureKeyboardInteractor

    private lateinit var secureKeyboardUtilityManager: TextInputHelper

    companion object {
        const val requestCode = 4711
        const val enteredPasswordKey = "ENTERED_PASSWORD"
        private const val titleKey = "TITLE"
        private const val messageKey = "MESSAGE"

        fun createIntent(context: Context, title: String, message: String): Intent =
            Intent(context, ConfirmMasterPasswordActivity::class.java)
                .putExtra(titleKey, title)
                .putExtra(messageKey, message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_master_password)
        Application.component.inject(this)

        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setTitle(R.string.master_password_title)
        }
        findViewById<TextView>(ViewIds.title).text = intent.getStringExtra(titleKey)
        findViewById<TextView>(ViewIds.message).text = intent.getStringExtra(messageKey)

        val passwordField = findViewById<EditText>(ViewIds.password_field)
        // The helper is built whether or not the secure keyboard is on, so onPause can always call
        // reset on it.
        secureKeyboardUtilityManager = TextInputHelper(this, false, false, false, false)
        if (secureKeyboardStateUseCase.isSecureKeyboardEnabled()) {
            secureKeyboardUtilityManager.applyToEditText(passwordField)
        }

        findViewById<Button>(ViewIds.action_button).setOnClickListener {
            val password = passwordField.text.toString()
            // Empty input is ignored: the button does nothing and the screen stays open.
            if (password.isNotEmpty()) {
                setResult(Activity.RESULT_OK, Intent().putExtra(enteredPasswordKey, PasswordSubject.Password(password)))
                finish()
            }
        }
    }

    override fun onPause() {
        // Reset runs on every pause, including the pause after the result is set and the screen
        // finishes.
        secureKeyboardUtilityManager.reset()
        super.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Leaving through Up sets RESULT_CANCELED with no intent, so the caller receives no
            // password.
            setResult(Activity.RESULT_CANCELED)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
