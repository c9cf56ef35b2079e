/*
 * Lock screen widget that takes a password or fingerprint tap and forwards them, plus menu
 * choices, to a LockScreenListener. A presenter drives it through LockScreenView2: it sets the
 * authentication purpose, reports states that open dialogs, and opens the bottom-sheet menu. At
 * most one alert dialog and one menu sheet are tracked at a time, and each new one dismisses the
 * previous one. setSecureKeyboardUseCase must be called before setSecureKeyboardUtilityManager, or
 * the secure keyboard is not applied. The utility manager must be set before any error or password
 * dialog opens.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.di.core.FeatureFlags
import app.backup.PasswordSubject.Password
import app.crypto.prefs.SecurePreferences
import app.util.isVisible
import app.util.setVisible
import app.format.token.ActivitySecurityHelper
import app.presenter.AuthenticationPurpose
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.crash.CrashReporter
import de.veldadex.ui.interactor.SecureKeyboardInteractor
import de.veldadex.ui.view.LockScreenView2.LockScreenListener
import de.veldadex.ui.view.LockScreenView2.LockState
import de.veldadex.util.input.TextInputHelper
import de.veldadex.util.LocalizedStrings.CrashLogStrings

/**
 * The (Context, AttributeSet) constructor lets the view be inflated from XML; the layout is built
 * in init.
 */
class LockScreenView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), LockScreenView2 {
    /**
     * Alert currently on screen; every dialog method calls dismissDialog before replacing it, so
     * only the newest alert is kept.
     */
    private var alertDialog: AlertDialog? = null
    private val layoutInflater: LayoutInflater
    /**
     * Null until setSecureKeyboardUseCase is called; while null, neither the secure keyboard nor
     * the soft-keyboard toggle is applied.
     */
    private var secureKeyboardUseCase: SecureKeyboardInteractor? = null
    /**
     * Dereferenced with !! by every dialog that hides the keyboard, so those dialogs throw
     * NullPointerException if this is unset.
     */
    private var secureKeyboardUtilityManager: TextInputHelper? = null
    /**
     * Menu sheet most recently built by showLockScreenMenu.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Reports true only when the image is both enabled and clickable; the setter changes both
     * together.
     */
    override var fingerprintContainerEnabled: Boolean
        get() {
            val imageView = this.findViewById(R.id.fingerprint_image) as ImageView
            if (imageView.isEnabled && (this.findViewById(R.id.fingerprint_image) as ImageView).isClickable) {
                return true
            } else {
                return false
            }
        }
        set(value) {
            (this.findViewById(R.id.fingerprint_image) as ImageView).isEnabled = value
            (this.findViewById(R.id.fingerprint_image) as ImageView).isClickable = value
        }
    override var fingerprintContainerVisibility: Boolean
        get() {
            return (this.findViewById(R.id.fingerprint_image) as ImageView).isVisible
        }
        set(value) {
            (this.findViewById(R.id.fingerprint_image) as ImageView).setVisible(value)
        }
    /**
     * Plain flag kept for the contract (the presenter reads it to start the fingerprint prompt); changing it does not touch the fingerprint image.
     */
    private var fingerprintViewEnabled = false
    override var listener: LockScreenListener? = null
    /**
     * Read only for the stored crash-report choice that the menu shows.
     */
    private val sharedPreferences: SharedPreferences

    /**
     * Inflating with attachToRoot true puts the layout inside this view, so every later
     * findViewById here relies on this line running first.
     */
    init {
        this.layoutInflater = LayoutInflater.from(context)
        this.sharedPreferences = SecurePreferences(context)
        this.layoutInflater.inflate(R.layout.lock_screen_view, this, true)

        (this.findViewById(R.id.logo_image) as ImageView).setVisible(!FeatureFlags.isAboalarmEnabled())
        (this.findViewById(R.id.logo_image_veldadex_loves_aboalarm) as ImageView).setVisible(FeatureFlags.isAboalarmEnabled())

        (this.findViewById(R.id.next_button) as Button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Wraps the field's current text, including an empty string, in a Password; if no
                // listener is set, nothing happens.
                this@LockScreenView.listener?.onPasswordSubmitted(
                    Password((this@LockScreenView.findViewById(R.id.password_field) as EditText).text.toString())
                )
            }
        })

        (this.findViewById(R.id.password_field) as EditText).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME Done action is routed through the next button, so keyboard submit
                // and button tap share one path; returning false for other actions leaves them to
                // the system.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    (this@LockScreenView.findViewById(R.id.next_button) as Button).performClick()
                    return true
                } else {
                    return false
                }
            }
        })

        (this.findViewById(R.id.fingerprint_image) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap on the image always passes true.
                this@LockScreenView.listener?.onFingerprintRequested(true)
            }
        })

        (this.findViewById(R.id.lock_screen_view_menu_icon) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@LockScreenView.listener?.onMenuClicked()
            }
        })
    }

    /**
     * The reference is not cleared, so a dismissed dialog stays in the field until the next one
     * replaces it.
     */
    private fun dismissDialog() {
        this.alertDialog?.let {
            if (it.isShowing) {
                this.alertDialog!!.dismiss()
            }
        }
    }

    /**
     * Shown for LockState.ERROR with a fixed message; its OK button only dismisses.
     */
    private fun showErrorDialog() {
        this.dismissDialog()
        this.secureKeyboardUtilityManager!!.hideKeyboard()

        val builder = AlertDialog.Builder(this.context)
        builder.setMessage(R.string.sync_error_title)
        builder.setPositiveButton(R.string.interaction_ok, SyncErrorDismissListener.instance)
        this.alertDialog = builder.show()
    }

    /**
     * Its OK button clears the field, refocuses it and toggles the soft keyboard, so the user can
     * retype at once.
     */
    private fun showWrongPasswordDialog() {
        this.dismissDialog()
        this.secureKeyboardUtilityManager!!.hideKeyboard()

        val builder = AlertDialog.Builder(this.context)
        builder.setMessage(R.string.password_not_correct)
        builder.setPositiveButton(R.string.interaction_ok, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                (this@LockScreenView.findViewById(R.id.password_field) as EditText).setText("")
                this@LockScreenView.focusPasswordField()
                this@LockScreenView.toggleSoftKeyboard()
            }
        })
        this.alertDialog = builder.show()
    }

    override fun focusPasswordField() {
        (this.findViewById(R.id.password_field) as EditText).requestFocus()
        (this.findViewById(R.id.password_field) as EditText).requestFocusFromTouch()
    }

    /**
     * Unlike the other dialogs this one does not hide the keyboard. "No" has a null listener, so
     * it only closes the dialog, while "Yes" requires a listener (!!).
     */
    override fun showDeleteLocalDataDialog() {
        this.dismissDialog()

        val builder = AlertDialog.Builder(this.context)
        builder.setTitle(R.string.delete_local_data_dialog_title)
        builder.setMessage(R.string.delete_local_data_dialog_message)
        builder.setPositiveButton(R.string.yes, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                this@LockScreenView.listener!!.onDeleteLocalDataConfirmed()
            }
        })
        builder.setNegativeButton(R.string.no, null)
        this.alertDialog = builder.show()
    }

    /**
     * The settings button notifies the listener before dismissing, and cancel only dismisses.
     */
    override fun showNoEnrolledFingerprintDialog() {
        this.dismissDialog()
        this.secureKeyboardUtilityManager!!.hideKeyboard()

        val builder = AlertDialog.Builder(this.context)
        builder.setTitle(R.string.warning)
        builder.setMessage(R.string.no_enrolled_fingerprint_message)
        builder.setNegativeButton(R.string.button_cancel, CancelDismissListener.instance)
        builder.setPositiveButton(R.string.interaction_security_settings, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                this@LockScreenView.listener?.onOpenSecuritySettings()
                dialog.dismiss()
            }
        })
        this.alertDialog = builder.show()
    }

    /**
     * Acts only while the sheet is showing; otherwise the call does nothing.
     */
    override fun dismissLockScreenMenu() {
        val dialog = this.bottomSheetDialog
        if (dialog != null && dialog.isShowing) {
            dialog.hide()
            dialog.dismiss()
        }
    }

    /**
     * Returns the plain flag, not the image state held by fingerprintContainerEnabled.
     */
    override fun isFingerprintViewEnabled(): Boolean {
        return this.fingerprintViewEnabled
    }

    override fun setFingerprintViewEnabled(enabled: Boolean) {
        this.fingerprintViewEnabled = enabled
    }

    /**
     * Call this before setSecureKeyboardUtilityManager, which reads this value once when it is
     * called.
     */
    fun setSecureKeyboardUseCase(secureKeyboardUseCase: SecureKeyboardInteractor) {
        this.secureKeyboardUseCase = secureKeyboardUseCase
    }

    /**
     * Unlocking shows the menu icon and a login label, while verifying hides the menu and shows
     * the next label; any other purpose leaves the view unchanged.
     */
    override fun setupLockScreenViewForTheGoal(lockScreenGoal: AuthenticationPurpose) {
        when (lockScreenGoal) {
            AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK -> {
                (this.findViewById(R.id.lock_screen_view_menu_icon) as ImageView).setVisible(true)
                (this.findViewById(R.id.next_button) as Button).setText(this.resources.getString(R.string.button_login))
            }
            AuthenticationPurpose.AUTHENTICATE_TO_VERIFY -> {
                (this.findViewById(R.id.lock_screen_view_menu_icon) as ImageView).setVisible(false)
                (this.findViewById(R.id.next_button) as Button).setText(this.resources.getString(R.string.next_button_text))
            }
            else -> {
            }
        }
    }

    /**
     * Posting defers the call until the current message has finished. The cast throws
     * ClassCastException unless the view's context is an Activity.
     */
    private fun secureActivityLater() {
        this.post(object : Runnable {
            override fun run() {
                ActivitySecurityHelper.secureActivity(this@LockScreenView.context as Activity)
            }
        })
    }

    /**
     * Same pattern as the fixed error dialog, but it shows any message text and uses a negative
     * button.
     */
    override fun showError(errorMessage: String) {
        this.dismissDialog()
        this.secureKeyboardUtilityManager!!.hideKeyboard()

        val builder = AlertDialog.Builder(this.context)
        builder.setMessage(errorMessage)
        builder.setNegativeButton(R.string.interaction_ok, ErrorDismissListener.instance)
        this.alertDialog = builder.show()
    }

    /**
     * Immediate counterpart of secureActivityLater, with the same Activity-context requirement.
     */
    override fun secureActivity() {
        ActivitySecurityHelper.secureActivity(this.context as Activity)
    }

    @SuppressLint("InflateParams")
    override fun showLockScreenMenu(
            showKernelOptions: Boolean,
            showDocumentOptions: Boolean,
            currentVersionNumber: String,
            customerID: String
    ) {
        // Inflated without a parent because it becomes the sheet's content view below.
        val lockScreenDialog = this.layoutInflater.inflate(R.layout.bottom_sheet_lock_screen, null)
        val lockScreenMenuButtonInstallBackup =
                lockScreenDialog.findViewById(R.id.lock_screen_menu_button_install_backup) as RelativeLayout
        val lockScreenMenuButtonResetAllExistingData =
                lockScreenDialog.findViewById(R.id.lock_screen_menu_button_reset_all_existing_data) as RelativeLayout
        val lockScreenMenuButtonDeleteBankingKernel =
                lockScreenDialog.findViewById(R.id.lock_screen_menu_button_delete_banking_kernel) as RelativeLayout
        val lockScreenMenuButtonDeleteGroundControl =
                lockScreenDialog.findViewById(R.id.lock_screen_menu_button_delete_ground_control) as RelativeLayout
        val lockScreenMenuButtonSendBankingKernel =
                lockScreenDialog.findViewById(R.id.lock_screen_menu_button_send_banking_kernel) as RelativeLayout
        val lockScreenMenuButtonSendAllDocuments =
                lockScreenDialog.findViewById(R.id.lock_screen_menu_button_send_all_documents) as RelativeLayout
        val lockScreenMenuButtonResetCrashlogSending =
                lockScreenDialog.findViewById(R.id.lock_screen_menu_button_reset_crashlog_sending) as RelativeLayout
        val lockScreenMenuButtonResetCrashlogSendingTextView =
                lockScreenDialog.findViewById(R.id.lock_screen_menu_button_reset_crashlog_sending_text) as TextView
        // A missing entry reads as Undefined.
        val sendingCrashReportsChoice =
                this.sharedPreferences.getInt(
                        "SEND_CRASHES_SENTRY",
                        CrashReporter.SendChoice.Undefined.value
                )
        // Send gets the opt-out label, while DoNotSend and Undefined get the opt-in label; any
        // other stored number keeps the layout's default text.
        if (sendingCrashReportsChoice == CrashReporter.SendChoice.Send.value) {
            lockScreenMenuButtonResetCrashlogSendingTextView
                    .setText(CrashLogStrings.optinLockScreenOptoutButton())
        } else if (sendingCrashReportsChoice == CrashReporter.SendChoice.DoNotSend.value) {
            lockScreenMenuButtonResetCrashlogSendingTextView
                    .setText(CrashLogStrings.optinLockScreenOptinButton())
        } else if (sendingCrashReportsChoice == CrashReporter.SendChoice.Undefined.value) {
            lockScreenMenuButtonResetCrashlogSendingTextView
                    .setText(CrashLogStrings.optinLockScreenOptinButton())
        }

        val versionLabel = lockScreenDialog.findViewById(R.id.current_version_number_value) as TextView
        // With version "1.0" and customer ID "42" the label reads "1.0 / 42"; an empty or
        // whitespace-only ID shows just "1.0".
        if (!customerID.isBlank()) {
            versionLabel.setText(currentVersionNumber + " / " + customerID)
        } else {
            versionLabel.setText(currentVersionNumber)
        }

        // These flags only hide items, so with true the layout's own visibility applies.
        if (!showKernelOptions) {
            lockScreenMenuButtonDeleteBankingKernel.setVisible(false)
            lockScreenMenuButtonDeleteGroundControl.setVisible(false)
            lockScreenMenuButtonSendBankingKernel.setVisible(false)
        }

        if (!showDocumentOptions) {
            lockScreenMenuButtonSendAllDocuments.setVisible(false)
        }

        // Every menu item dereferences listener with !!, so a tap with no listener set throws.
        lockScreenMenuButtonInstallBackup.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@LockScreenView.listener!!
                    .onInstallBackup()
            }
        })
        lockScreenMenuButtonResetAllExistingData.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@LockScreenView.listener!!
                    .onResetAllExistingData()
            }
        })
        lockScreenMenuButtonDeleteBankingKernel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@LockScreenView.listener!!
                    .onDeleteBankingKernel()
            }
        })
        lockScreenMenuButtonDeleteGroundControl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@LockScreenView.listener!!
                    .onDeleteGroundControl()
            }
        })
        lockScreenMenuButtonSendBankingKernel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@LockScreenView.listener!!
                    .onSendBankingKernel()
            }
        })
        lockScreenMenuButtonSendAllDocuments.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@LockScreenView.listener!!
                    .onSendAllDocuments()
            }
        })
        lockScreenMenuButtonResetCrashlogSending.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The choice is re-read on each tap, not taken from the value read when the menu
                // opened. Stored Send reports DoNotSend and switches to the opt-in label; anything
                // else reports Send and shows the opt-out label. This view does not write the
                // preference itself.
                if (this@LockScreenView.sharedPreferences
                                .getInt(
                                        "SEND_CRASHES_SENTRY",
                                        CrashReporter.SendChoice.Undefined.value
                                )
                        == CrashReporter.SendChoice.Send.value) {
                    this@LockScreenView.listener!!
                        .onCrashReportingChoiceChanged(CrashReporter.SendChoice.DoNotSend.value)
                    lockScreenMenuButtonResetCrashlogSendingTextView
                        .setText(CrashLogStrings.optinLockScreenOptinButton())
                } else {
                    this@LockScreenView.listener!!
                        .onCrashReportingChoiceChanged(CrashReporter.SendChoice.Send.value)
                    lockScreenMenuButtonResetCrashlogSendingTextView
                        .setText(CrashLogStrings.optinLockScreenOptoutButton())
                }
            }
        })
        // Closes any previous sheet before a new one takes its place in the field.
        this.dismissLockScreenMenu()
        val dialog = BottomSheetDialog(this.context)
        this.bottomSheetDialog = dialog
        dialog.setContentView(lockScreenDialog)
        dialog.show()
    }

    /**
     * Fills the field and clicks next, so the value reaches onPasswordSubmitted the same way a
     * user tap would.
     */
    override fun submitPassword(password: Password) {
        (this.findViewById(R.id.password_field) as EditText).setText(password.value)
        (this.findViewById(R.id.next_button) as Button).performClick()
    }

    /**
     * Only WRONG_PASSWORD, LOADING and ERROR have an effect; other states leave the view
     * unchanged. LOADING does not open a dialog; it only secures the activity after a post.
     */
    override fun showState(newState: LockState) {
        when (newState) {
            LockState.WRONG_PASSWORD -> this.showWrongPasswordDialog()
            LockState.LOADING -> this.secureActivityLater()
            LockState.ERROR -> this.showErrorDialog()
            else -> {
            }
        }
    }

    /**
     * The secure keyboard is applied only if the use case is already set and reports it enabled;
     * setting the use case later does not apply it.
     */
    fun setSecureKeyboardUtilityManager(secureKeyboardUtilityManager: TextInputHelper) {
        this.secureKeyboardUtilityManager = secureKeyboardUtilityManager
        val useCase = this.secureKeyboardUseCase
        if (useCase != null && useCase.isSecureKeyboardEnabled()) {
            this.secureKeyboardUtilityManager!!.applyToEditText(
                this.findViewById(R.id.password_field) as EditText
            )
        }
    }

    /**
     * Forces the system keyboard only when a use case is set and the secure keyboard is off;
     * otherwise nothing happens.
     */
    private fun toggleSoftKeyboard() {
        val useCase = this.secureKeyboardUseCase
        if (useCase != null && !useCase.isSecureKeyboardEnabled()) {
            val inputMethodManager = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInputFromWindow(
                (this.findViewById(R.id.password_field) as EditText).applicationWindowToken,
                InputMethodManager.SHOW_FORCED,
                0
            )
        }
    }
}
