/*
 * Turns each UserInteractionViewState into a modal AlertDialog over the activity, built around one
 * inflated content view that holds a text field, a TAN challenge view and a confirmation view.
 * accept closes any previous dialog, shows only the part that the input type needs, and wires it
 * to the matching stored listener. Plain questions answer through Listener.onChallengeResponse
 * with the entered text and a button index. The listeners must be set before accept, because
 * accept reads them only while building the dialog.
 */
package de.veldadex.ui.view.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.text.InputType as TextInputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.model.FlickerViewSetting
import de.veldadex.ui.view.FlickerImageView
import de.veldadex.ui.view.FlickerTanView
import de.veldadex.ui.view.PaymentAuthTANView
import de.veldadex.ui.view.PaymentChallengeConfirmationView

/**
 * Shows the pending user interaction of the banking kernel over the activity: a question with a
 * text or password field, a TAN challenge or a challenge confirmation. A state that is not visible
 * closes the dialog.
 */
class UserInteractionDialogView(private val activity: Activity) : UserInteractionView {

    private var listener: UserInteractionView.Listener? = null
    private var flickerTanListener: FlickerTanView.FlickerTanListener? = null
    private var paymentChallengeListener: FlickerImageView.FlickerImageListener? = null
    /**
     * At most one dialog exists at a time: accept dismisses the old one before building another.
     */
    private var dialog: AlertDialog? = null

    /**
     * The content is inflated once and reused by every dialog. The three getters below look their
     * view up in it on each access.
     */
    private val content: View by lazy {
        LayoutInflater.from(activity).inflate(R.layout.user_interaction_dialog_view, null, false)
    }
    private val textInput: EditText get() = content.findViewById(ViewIds.user_interaction_non_challenge_view)
    private val challengeView: PaymentAuthTANView get() = content.findViewById(ViewIds.user_interaction_challenge_view)
    private val confirmationView: PaymentChallengeConfirmationView
        get() = content.findViewById(ViewIds.user_interaction_challenge_confirmation_view)

    override fun accept(state: UserInteractionView.UserInteractionViewState) {
        dialog?.dismiss()
        dialog = null
        // An invisible state only closes the dialog.
        if (!state.visible) return

        // All three parts are hidden first, because the reused content still shows whatever the
        // previous state turned on.
        textInput.visibility = View.GONE
        challengeView.visibility = View.GONE
        confirmationView.visibility = View.GONE
        (content.parent as? ViewGroup)?.removeView(content)
        // The dialog cannot be cancelled, so Back and taps outside it do nothing. Only a button or
        // the next accept closes it.
        val builder = AlertDialog.Builder(activity).setView(content).setCancelable(false)

        when (state.inputType) {
            UserInteractionView.InputType.CHALLENGE -> {
                challengeView.visibility = View.VISIBLE
                challengeView.listener = flickerTanListener
                challengeView.showMessage(state.title, state.message)
                state.flickerViewSetting?.let { challengeView.flickerViewSetting = it }
                // A non-empty image takes precedence, and the flicker code is used only when there
                // is no image.
                if (state.image.isNotEmpty()) challengeView.TANImage = state.image else challengeView.flickerView = state.flickerView
                challengeView.inputText = state.inputTan
            }
            UserInteractionView.InputType.CHALLENGECONFIRMATION -> {
                confirmationView.visibility = View.VISIBLE
                confirmationView.setListener(paymentChallengeListener)
                confirmationView.showSenderMessage(state.title, state.message)
                confirmationView.setSenderInfo(state.account)
                confirmationView.setFlickerViewSetting(state.flickerViewSetting)
                if (state.image.isNotEmpty()) {
                    // The image is treated as animated when its MIME type contains "gif".
                    confirmationView.showTanImage(state.image, state.mimeType.contains("gif"))
                } else {
                    confirmationView.setFlickerView(state.flickerView)
                }
            }
            else -> {
                // Only plain questions use the dialog's own title and message. The challenge views
                // show them inside themselves.
                builder.setTitle(state.title).setMessage(state.message)
                if (state.inputType != UserInteractionView.InputType.NONE) {
                    textInput.visibility = View.VISIBLE
                    textInput.inputType = if (state.inputType == UserInteractionView.InputType.PASSWORD) {
                        TextInputType.TYPE_CLASS_TEXT or TextInputType.TYPE_TEXT_VARIATION_PASSWORD
                    } else {
                        TextInputType.TYPE_CLASS_TEXT
                    }
                    // The field is prefilled with any text the state carries.
                    textInput.setText(state.inputTan)
                }
                // The index of the pressed button is the answer; without buttons a single OK
                // answers 1, as an entered TAN does.
                val answer = { selected: Int -> listener?.onChallengeResponse(textInput.text.toString(), selected) }
                val buttons = state.buttons
                // Example: buttons ["Yes", "No", "Later"] answer 0, 1 and 2 through the positive,
                // negative and neutral buttons. A fourth label is not shown.
                if (buttons.isEmpty()) {
                    builder.setPositiveButton(android.R.string.ok) { _, _ -> answer(1) }
                } else {
                    builder.setPositiveButton(buttons[0]) { _, _ -> answer(0) }
                    buttons.getOrNull(1)?.let { builder.setNegativeButton(it) { _, _ -> answer(1) } }
                    buttons.getOrNull(2)?.let { builder.setNeutralButton(it) { _, _ -> answer(2) } }
                }
            }
        }
        // The shown dialog is kept so that the next accept can dismiss it.
        dialog = builder.show()
    }

    override fun getInputView(inputType: UserInteractionView.InputType): View = when (inputType) {
        UserInteractionView.InputType.CHALLENGE -> challengeView
        UserInteractionView.InputType.CHALLENGECONFIRMATION -> confirmationView
        else -> textInput
    }

    /**
     * The text entered so far for the given input, kept by the presenter while the view is away.
     */
    override fun getInputHint(inputType: UserInteractionView.InputType): String = when (inputType) {
        // Confirmation and NONE have no text, so they give an empty string.
        UserInteractionView.InputType.CHALLENGE -> challengeView.tan
        UserInteractionView.InputType.TEXT, UserInteractionView.InputType.PASSWORD -> textInput.text.toString()
        else -> ""
    }

    /**
     * This is always read from the challenge view, even while the confirmation view is the one
     * shown.
     */
    override fun getFlickerViewSetting(): FlickerViewSetting = challengeView.flickerViewSetting

    /**
     * The listener is only stored here. It reaches the challenge view at the next accept, not the
     * dialog already open.
     */
    override fun setFlickerTanListener(listener: FlickerTanView.FlickerTanListener) {
        flickerTanListener = listener
    }

    override fun setPaymentChallengeListener(listener: FlickerImageView.FlickerImageListener) {
        paymentChallengeListener = listener
    }

    override fun setListener(listener: UserInteractionView.Listener) {
        this.listener = listener
    }
}
