/*
 * Shows a bank login's header, made up of a logo circle, a display name and a bank id, plus a
 * rename dialog that is built once in init. Assigning login fills the header and preloads the
 * dialog's input and logo. Tapping the name opens the dialog, and OK passes the entered text to
 * listener.onLoginChanged. listener is lateinit, so it must be set before OK is pressed.
 */
package de.veldadex.ui.view.settings

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds

import de.veldadex.ui.widget.CircleImageView

import app.data.model.BankLogin
import app.format.token.UiFormatter
import app.util.bankColor
import app.util.bankName
import app.util.TextUtils2
import app.util.isInternalBankId
import app.util.isOfflineBank
import app.util.logo

import java.util.Locale

class SettingsLoginHeaderView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), LoginView {

    private val inputField: EditText
    override lateinit var listener: LoginView.Listener
    /**
     * Assigning null stores it but leaves the previous header content showing.
     */
    override var login: BankLogin? = null
        set(value) {
            field = value
            if (value != null) {
                // A bankColor of 0 counts as unset and is replaced with the ash color.
                findViewById<CircleImageView>(ViewIds.bank_logo).setFillColor(
                    if (value.bankColor != 0) value.bankColor else ContextCompat.getColor(
                        Application.instance,
                        R.color.ash
                    )
                )
                findViewById<CircleImageView>(ViewIds.bank_logo).setImageResource(TextUtils2.drawableResourceId(value.logo, context))
                findViewById<CircleImageView>(ViewIds.bank_logo).setText(UiFormatter.getBankNameOrDefault(value.logo, value.bankName))
                // A blank alias falls back to the bank name.
                findViewById<TextView>(ViewIds.login_name).text = if (value.aliasName.isNotBlank()) value.aliasName else value.bankName
                // Offline banks remove the name from layout. Otherwise visibility follows
                // bankName, not the alias; an empty bank name keeps the space but hides the text.
                findViewById<TextView>(ViewIds.login_name).visibility =
                    if (value.isOfflineBank) View.GONE else if (value.bankName.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                findViewById<TextView>(ViewIds.login_id).text = value.bankId
                // Hidden for offline banks and internal bank ids.
                findViewById<TextView>(ViewIds.login_id).visibility =
                    if (value.isOfflineBank || value.isInternalBankId) View.GONE else View.VISIBLE
                // Keeps the rename dialog in step with the newly assigned login.
                fillLoginDetails()
            }
        }
    private var dialog: AlertDialog? = null
    private val dialogContent: View
    private val bankLogoView: CircleImageView

    init {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.settings_login_header_view, this, true)
        // Inflated without a parent because the AlertDialog receives it as its content view.
        dialogContent = layoutInflater.inflate(R.layout.dialog_rename_login, null)
        inputField = dialogContent.findViewById(R.id.input)
        bankLogoView = dialogContent.findViewById(R.id.bank_logo)
        // Runs after dialogContent and inputField are assigned, because setupDialog uses both.
        setupDialog()

        findViewById<TextView>(ViewIds.login_name).setOnClickListener {
            showEditDialog()
        }
    }

    override fun hide() {
        visibility = View.GONE
    }

    private fun setupDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(resources.getString(R.string.edit_credential))
        builder.setView(dialogContent)
        // OK reports the typed name and then clears the input.
        builder.setPositiveButton(
            R.string.interaction_ok
        ) { dialog, _ ->
            listener.onLoginChanged(inputField.text.toString())
            inputField.setText("")
            dialog.dismiss()
        }
        // A null listener means Cancel only closes the dialog and leaves any typed text in place.
        builder.setNegativeButton(
            resources.getString(R.string.button_cancel).uppercase(Locale.getDefault()),
            null as DialogInterface.OnClickListener?
        )
        // Created once and reused every time showEditDialog runs.
        dialog = builder.create()
        dialog!!.window!!.setSoftInputMode(16)
    }

    private fun fillLoginDetails() {
        if (login != null) {
            inputField.setText(login!!.aliasName)
            // Places the cursor after the preloaded alias so typing continues at its end.
            inputField.setSelection(inputField.text.length)
            UiFormatter.setAccountCircleColor(bankLogoView, login!!.bankColor.toLong())
            UiFormatter.setBankLogo(bankLogoView, login!!.logo)
            bankLogoView.setText(UiFormatter.getBankNameOrDefault(login!!.logo, login!!.bankName))
        }
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    fun showEditDialog() {
        if (dialog != null) {
            // setupDialog assigns the dialog during init, so this null check only guards the call.
            dialog!!.show()
        }
    }
}
