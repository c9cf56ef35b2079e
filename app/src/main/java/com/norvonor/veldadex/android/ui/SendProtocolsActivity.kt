/*
 * Shows the stored protocols and lets the user send or reset them. onCreate injects three
 * interactors and wires them into SendProtocolsPresenter, together with this activity as the view,
 * a menu controller and a navigation listener. The presenter drives the screen through the
 * ProtocolView methods, and user actions go back to it through listener. Every dialog shares one
 * field, and each show method returns early while a dialog is visible, so at most one dialog is on
 * screen at a time.
 */
package com.norvonor.veldadex.android.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import app.menu.BaseVoidMenuPresenter
import app.navigation2.Navigator
import app.veldelix.SendProtocolsPresenter
import de.veldadex.ui.interactor.bankprotocols.ProtocolQueryInteractor
import de.veldadex.ui.interactor.bankprotocols.ProtocolValidationInteractor
import de.veldadex.ui.interactor.deleteaccount.IsVeldadexIdConnectedUseCase
import de.veldadex.ui.view.settings.ProtocolView
import de.veldadex.util.LocalizedStrings

class SendProtocolsActivity : ProtectedActivity(), ProtocolView {

    /**
     * These public lateinit fields are filled by the component injection in onCreate, which must
     * run before the presenter is built from them.
     */
    lateinit var getProtocolsUseCase: ProtocolQueryInteractor
    lateinit var sendStoredProtocolsUseCase: ProtocolValidationInteractor
    lateinit var isVeldadexIdConnectedUseCase: IsVeldadexIdConnectedUseCase

    /**
     * This is never assigned in this class, so it must be set before the send button or the reset
     * confirmation is used, or access throws.
     */
    override lateinit var listener: ProtocolView.Listener
    private lateinit var sendProtocolsPresenter: SendProtocolsPresenter
    private lateinit var sendProtocolsMenuController: BaseVoidMenuPresenter
    private lateinit var protocolsContent: TextView
    private lateinit var sendProtocolsButton: Button
    /**
     * Holds the most recently created dialog; it is used to block a second dialog while one is
     * showing.
     */
    private var dialog: AlertDialog? = null

    override fun showSendSuccess() {
        // If a dialog is already visible, the success message is dropped rather than stacked on
        // top of it.
        if (dialog?.isShowing == true) {
            return
        }

        val dialogBuilder = AlertDialog.Builder(this@SendProtocolsActivity)
        dialogBuilder.setTitle(R.string.Preferences_Protocol_SendSuccess_Title)
        dialogBuilder.setMessage(R.string.Preferences_Protocol_SendSuccess_Text)
        // Confirming the success message also closes the whole screen.
        dialogBuilder.setPositiveButton(R.string.interaction_ok) { dialog, _ ->
            dialog.dismiss()
            finish()
        }

        dialog = dialogBuilder.create()
        dialog!!.show()
    }

    override fun showError(error: ProtocolView.ErrorType) {
        if (dialog?.isShowing == true) {
            return
        }

        // Only VELDADEX_ID_NOT_CONNECTED produces a dialog; all other error types show nothing.
        when (error) {

            ProtocolView.ErrorType.VELDADEX_ID_NOT_CONNECTED -> {
                val builder = AlertDialog.Builder(this@SendProtocolsActivity)
                builder.setTitle(R.string.create_an_veldadex_id)
                builder.setMessage(R.string.to_send_protocol_create_veldadex_id)
                builder.setPositiveButton(R.string.interaction_ok) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                builder.setOnDismissListener(DismissListener)
                dialog = builder.create()
                dialog!!.show()
            }
            else -> {}
        }
    }

    override fun setSendEnabled(isEnabled: Boolean) {
        sendProtocolsButton.isEnabled = isEnabled
    }

    override fun setStatus(status: String?) {
        // TextUtils.isEmpty is true for both null and "", so either value shows the placeholder
        // text.
        if (!TextUtils.isEmpty(status)) {
            protocolsContent.text = status
        } else {
            // The send button compares the text against this placeholder to decide whether
            // anything can be sent.
            protocolsContent.setText(R.string.no_protocols_available_yet)
        }
    }

    inner class ResetNavigationListener : Navigator {

        override fun navigate(destination: Any?) {
            // The menu controller reports the reset request as this string, and any other
            // destination does nothing.
            if (destination is String && destination == "NAVIGATE_RESET_PROTOCOLS") {
                showResetProtocolsDialog()
            }
        }
    }

    fun showResetProtocolsDialog() {

        if (dialog?.isShowing == true) {
            return
        }

        val builder = AlertDialog.Builder(this@SendProtocolsActivity)

        builder.setTitle(LocalizedStrings.GeneralStrings.protocolResetTitle())
        builder.setMessage(R.string.protocols_reset_message)

        // Cancel only closes the dialog, leaving the protocols untouched.
        builder.setNegativeButton(R.string.button_cancel, DismissClickListener)
        builder.setPositiveButton(LocalizedStrings.GeneralStrings.protocolResetTitle()) { dialog, _ ->
            dialog.dismiss()
            // The reset is requested only after the dialog is dismissed, and only through the
            // presenter's listener.
            listener.onResetConfirmed()
        }

        dialog = builder.create()
        dialog!!.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_send_protocols)
        // Injection has to come before the presenter is constructed below, because reading an
        // uninitialized lateinit field throws.
        Application.accessor.component.inject(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        setSupportActionBar(toolbar)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = resources.getString(R.string.send_protocols)

        sendProtocolsMenuController = BaseVoidMenuPresenter()

        val navigationListener = ResetNavigationListener()

        sendProtocolsPresenter = SendProtocolsPresenter(
            getProtocolsUseCase, sendStoredProtocolsUseCase, isVeldadexIdConnectedUseCase,
            this, blockingScreenLoadingIndicatorManager, sendProtocolsMenuController,
            navigationListener
        )

        protocolsContent = findViewById(R.id.protocols_content)
        sendProtocolsButton = findViewById(R.id.sendProtocols)
        sendProtocolsButton.text = LocalizedStrings.GeneralStrings.protocolSendTitle()
        // Clicks go to the listener only when the content differs from the placeholder. For
        // example, after setStatus(null) the placeholder is shown and a click does nothing. A
        // status whose text equals the placeholder would also block sending.
        sendProtocolsButton.setOnClickListener {
            val noProtocolsText = getString(R.string.no_protocols_available_yet)
            val hasProtocolsText = protocolsContent.text.toString()

            if (!noProtocolsText.contentEquals(hasProtocolsText)) {
                listener.onSendClicked()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_send_protocols, menu)
        // The controller gets the menu only after inflation, so the inflated items exist when it
        // attaches.
        sendProtocolsMenuController.attachMenu(menu)
        return true
    }

    override fun onDestroy() {
        // The menu controller is released before the activity is torn down.
        sendProtocolsMenuController.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow acts like back; the menu controller handles every other item and
        // its result is returned.
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> sendProtocolsMenuController.onMenuItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        sendProtocolsPresenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        sendProtocolsPresenter.onResume2()
    }

    private object DismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            dialog.dismiss()
        }
    }

    /**
     * A stateless singleton used as the Cancel action; it closes only the dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    companion object {

        /**
         * No extras are needed, because the presenter loads the protocols itself.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SendProtocolsActivity::class.java)
        }
    }
}
