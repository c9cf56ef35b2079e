/*
 * Renders the send step of a contract cancellation: a price preview with an optional
 * struck-through previous price and change percentage, an info text for free or pending payments,
 * a confirm button, a ready hint, an email input, and legal, hint and partner texts with tappable
 * links. The host drives it through the NoteInputView methods. Clicks, field validation and link
 * taps go back through the listener given to setListener, so that listener must be set before the
 * user types or taps. The email watcher and the tint animator share the inputField and emailField
 * state.
 */
package de.veldadex.ui.view

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds

import app.format.token.DecimalFormats
import app.format.token.LinkTextFormatter
import app.format.token.UiFormatter
import app.util.TextUtils2
import app.util.makeItStrikeThrough
import app.util.setVisible

import de.veldadex.kernel.LocalizationKey
import de.veldadex.kernel.banking.InputField
import de.veldadex.kernel.banking.LinkTextElement
import de.veldadex.kernel.banking.Localization
import de.veldadex.kernel.banking.ModelError
import de.veldadex.ui.model.StubModel

import java.math.BigDecimal
import java.util.ArrayList

/**
 * Suppressed because setAccounts builds labels by concatenation and sets literal strings.
 */
@SuppressLint("SetTextI18n")
class SendContractCancellationView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), NoteInputView {
    private val inflater = LayoutInflater.from(context)
    /**
     * Created once in setupAnimator and restarted on each replaced input.
     */
    private var animator: ValueAnimator? = null
    /**
     * Set only just before the animator starts; while it is null, the listener's tint calls do
     * nothing.
     */
    private var emailField: EditText? = null
    /**
     * The field last passed to showFieldValidation; the watcher reads it on every edit.
     */
    private var inputField: InputField? = null
    private var listener: NoteInputView.NoteInputListener? = null
    /**
     * Kept so that a repeated showFieldValidation call can detach the old watcher instead of
     * stacking a second one on the same EditText.
     */
    private var textWatcher: TextWatcher? = null

    /**
     * Order matters: the outer layout must exist before its preview frame can be found and filled.
     */
    init {
        inflater.inflate(R.layout.send_contract_cancellation_view, this, true)
        inflater.inflate(R.layout.contract_cancellation_price_preview_item, findViewById<FrameLayout>(ViewIds.send_contract_cancellation_price_preview_layout), true)
        setupAnimator()
    }

    /**
     * Not part of the interface; it lets outside code read the listener.
     */
    fun getListener(): NoteInputView.NoteInputListener? = listener

    override fun hide() = setVisibility(GONE)

    override fun setListener(listener: NoteInputView.NoteInputListener?) {
        this.listener = listener
    }

    override fun show() = setVisibility(VISIBLE)

    /**
     * A null current means no price is known, so only the powered-by layout is shown. Otherwise
     * the final price is zero when isFree, or else current.primary parsed as a balance, which is
     * null when primary is null.
     */
    override fun setAccounts(previous: StubModel?, current: StubModel?, isFree: Boolean, isPending: Boolean) {

        if (current == null) {
            setVisible(findViewById(ViewIds.send_contract_cancellation_powered_by_aboalarm_layout), true)
            setVisible(findViewById(ViewIds.send_contract_cancellation_price_preview_layout), false)
            setVisible(findViewById(ViewIds.send_contract_cancellation_free_of_charge_info_text), false)
        } else {

            // Two localized titles are joined with one line break into a single label.
            findViewById<TextView>(ViewIds.contract_cancellation_price_preview_item_text).text = Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSENDPRICETAGTITLE) + "\n" + Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSENDPRICETAGWARRENTYHINTTITLE)
            val uiFormatter = UiFormatter

            // current.secondary is passed with the amount to the formatter, just as
            // previous.secondary is for the old price.
            uiFormatter.setFormattedAmountText(findViewById(ViewIds.contract_cancellation_price_preview_item_final_price), when {
                isFree -> BigDecimal.ZERO
                else -> current.primary?.let { TextUtils2.parseBalance(it) }
            }, current.secondary)

            // Free and pending, and paid and pending, both show the same processing text. Free and
            // not pending shows the retry hint. Paid and not pending hides the info text.
            if (isFree) {
                val freeOfChargeInfo = findViewById<TextView>(ViewIds.send_contract_cancellation_free_of_charge_info_text)

                when {
                    isPending -> {
                        freeOfChargeInfo.text = "Your payment for this Product is still being processed. Cancellation will be continued automatically once this is done, so stay calm and wait. \nOr, you can also leave this screen and send cancellation again once payment is processed. No extra costs will be applied if payment succeeds."
                    }

                    else -> {
                        freeOfChargeInfo.text = Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSENDRETRYHINTTEXT)
                    }
                }

                setVisible(freeOfChargeInfo, true)
            } else {
                when {
                    isPending -> {
                        val freeOfChargeInfo = findViewById<TextView>(ViewIds.send_contract_cancellation_free_of_charge_info_text)
                        freeOfChargeInfo.text = "Your payment for this Product is still being processed. Cancellation will be continued automatically once this is done, so stay calm and wait. \nOr, you can also leave this screen and send cancellation again once payment is processed. No extra costs will be applied if payment succeeds."
                        setVisible(freeOfChargeInfo, true)
                    }
                    else -> {
                        setVisible(findViewById(ViewIds.send_contract_cancellation_free_of_charge_info_text), false)
                    }
                }
            }

            // The primary values are compared as raw strings, so "10.0" and "10.00" count as a
            // change, and so does a null previous with a non-null current. A free price never
            // shows a discount. Example: previous "10.00", current "8.00" and isFree false gives
            // true.
            val hasDiscount = current.primary != previous?.primary && !isFree
            if (hasDiscount) {
                // Parsed the same way as the current price; it stays null when previous or its
                // primary is null.
                val positivePrevious = previous?.primary?.let { TextUtils2.parseBalance(it) }

                uiFormatter.setFormattedAmountText(findViewById(ViewIds.contract_cancellation_price_preview_item_previous_price), positivePrevious, previous?.secondary)
                findViewById<TextView>(ViewIds.contract_cancellation_price_preview_item_previous_price).makeItStrikeThrough()

                // The parsed previous balance goes first and the parsed current balance second;
                // either one may be null.
                findViewById<TextView>(ViewIds.contract_cancellation_price_preview_item_discount).text = DecimalFormats.formatChangePercent(positivePrevious, current.primary?.let { TextUtils2.parseBalance(it) })
                setVisible(findViewById(ViewIds.contract_cancellation_price_preview_item_previous_price), true)
                setVisible(findViewById(ViewIds.contract_cancellation_price_preview_item_discount), true)
            } else {
                setVisible(findViewById(ViewIds.contract_cancellation_price_preview_item_previous_price), false)
                setVisible(findViewById(ViewIds.contract_cancellation_price_preview_item_discount), false)
            }
            // With a price present, the preview takes the place of the powered-by layout.
            setVisible(findViewById(ViewIds.send_contract_cancellation_powered_by_aboalarm_layout), false)
            setVisible(findViewById(ViewIds.send_contract_cancellation_price_preview_layout), true)
        }
    }

    /**
     * The click handler reads listener at click time, so a later setListener still takes effect,
     * and a null listener makes the tap do nothing.
     */
    override fun setConfirmationState(text: String?, disabled: Boolean) {
        findViewById<Button>(ViewIds.send_contract_cancellation_button).text = text
        findViewById<Button>(ViewIds.send_contract_cancellation_button).setOnClickListener {
            listener?.onSendClicked()
        }
        findViewById<Button>(ViewIds.send_contract_cancellation_button).isEnabled = !disabled
    }

    /**
     * A null description leaves the current text in place rather than clearing it.
     */
    override fun setNoteDescription(description: String?) {
        description?.let {
            findViewById<TextView>(ViewIds.send_contract_cancellation_aboalarm_warranty_description).text = it
        }
    }

    /**
     * Null and empty hints both hide the hint view.
     */
    override fun setReadyHint(hint: String?) {
        when {
            hint.isNullOrEmpty() -> {
                setVisible(findViewById(ViewIds.send_contract_cancellation_ready_hint), false)
            }

            else -> {
                findViewById<TextView>(ViewIds.send_contract_cancellation_ready_hint).text = hint
                setVisible(findViewById<TextView>(ViewIds.send_contract_cancellation_ready_hint), true)
            }
        }
    }

    /**
     * When error is null, the title and message are null too. The dialog can't be cancelled by
     * back or an outside touch; only the OK button, through the shared dismiss listener, closes
     * it.
     */
    override fun showError(error: ModelError?) {
        val dialog = AlertDialog.Builder(context)
        dialog.setTitle(error?.title)
        dialog.setMessage(error?.message)
        dialog.setPositiveButton(R.string.interaction_ok, SendContractCancellationViewDismissListener)
        dialog.setCancelable(false)
        dialog.show()
    }

    // Tints the email field's background while the animation runs, to flag a replaced input.
    private fun setupAnimator() {
        // No update listener reads the evaluated colors. The animation only sets the one-second
        // span between the tint applied on start and its removal on end or cancel.
        animator = ValueAnimator.ofObject(ArgbEvaluator(), ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.colorPrimary))

        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            // Cancelling also clears the tint, so a restart always begins from the plain
            // background.
            override fun onAnimationCancel(animation: Animator) {
                emailField?.background?.clearColorFilter()
            }

            override fun onAnimationEnd(animation: Animator) {
                emailField?.background?.clearColorFilter()
            }

            override fun onAnimationStart(animation: Animator) {
                // SRC_IN paints the rust color over the background while keeping the drawable's
                // shape.
                emailField?.background?.setColorFilter(ContextCompat.getColor(context, R.color.rust), PorterDuff.Mode.SRC_IN)
            }
        })

        animator?.duration = 1000
    }

    /**
     * field must be non-null, because the title line dereferences it with !!. The old watcher is
     * removed before setText, and the new one is added only at the end, so loading the initial
     * value does not trigger validation.
     */
    override fun showFieldValidation(field: InputField?, value: String?) {
        this.inputField = field

        if (textWatcher != null) {
            findViewById<EditText>(ViewIds.send_contract_cancellation_email_value).removeTextChangedListener(textWatcher)
        }

        findViewById<TextView>(ViewIds.send_contract_cancellation_email_title).text = inputField!!.getKey()
        findViewById<EditText>(ViewIds.send_contract_cancellation_email_value).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        findViewById<EditText>(ViewIds.send_contract_cancellation_email_value).setText(value)

        // Each edit goes to listener.validateField. A replaced result rewrites the text and
        // flashes the tint, and onFieldChanged then gets the final text. listener must be set
        // before the user types.
        textWatcher = object : TextWatcher {
            // Start offset of the latest change, recorded in beforeTextChanged and used as the
            // cursor position after a replacement.
            private var previousStart = 0

            override fun afterTextChanged(editable: Editable) {
                // Detached during its own handling so that the setText below does not call
                // afterTextChanged again.
                findViewById<EditText>(ViewIds.send_contract_cancellation_email_value).removeTextChangedListener(this)

                val result = listener!!.validateField(inputField!!, editable.toString())

                if (result.replaced) {
                    findViewById<EditText>(ViewIds.send_contract_cancellation_email_value).setText(result.result)

                    // Keep the cursor inside the replaced text.
                    if (previousStart > result.result.length) {
                        // Example: an edit at offset 12 followed by a 10-character replacement
                        // puts the cursor at 10, since setSelection past the text length throws.
                        previousStart = result.result.length
                    }

                    findViewById<EditText>(ViewIds.send_contract_cancellation_email_value).setSelection(previousStart)
                    // Cancel first, so that a running tint ends and clears before a new one-second
                    // tint starts.
                    animator!!.cancel()
                    // Assigned before start so that onAnimationStart tints this field.
                    emailField = findViewById(ViewIds.send_contract_cancellation_email_value)
                    animator!!.start()
                }

                // Reattached after any rewrite, so the next user edit is validated again.
                findViewById<EditText>(ViewIds.send_contract_cancellation_email_value).addTextChangedListener(this)

                // Reports the text read back from the field, which includes any replacement,
                // rather than the editable passed in.
                listener!!.onFieldChanged(inputField, findViewById<EditText>(ViewIds.send_contract_cancellation_email_value).text.toString())
            }

            override fun beforeTextChanged(data: CharSequence, start: Int, count: Int, after: Int) {
                previousStart = start
            }

            override fun onTextChanged(data: CharSequence, start: Int, before: Int, count: Int) {}
        }

        findViewById<EditText>(ViewIds.send_contract_cancellation_email_value).addTextChangedListener(textWatcher)
    }

    /**
     * The info layout and warranty description are hidden only when links is null and all three
     * strings are null or empty. Otherwise each part is shown or hidden on its own, and both are
     * shown. An empty but non-null links list still takes the link branch.
     */
    override fun showLinkText(links: ArrayList<LinkTextElement>?, deliveryLegal: String?, deliveryHint: String?, partnerContent: String?) {
        if (links == null && deliveryLegal.isNullOrEmpty() && deliveryHint.isNullOrEmpty() && partnerContent.isNullOrEmpty()) {
            setVisible(findViewById(ViewIds.send_contract_cancellation_aboalarm_info_layout), false)
            setVisible(findViewById(ViewIds.send_contract_cancellation_aboalarm_warranty_description), false)
        } else {
            when {
                links == null -> {
                    setVisible(findViewById(ViewIds.send_contract_cancellation_aboalarm_warranty_layout), false)
                }

                else -> {
                    // Link taps go to listener.isValidText, and its result is handed back to the
                    // movement method. Both listener and the tapped link must be non-null at tap
                    // time.
                    val linkMovement = LinkTextFormatter.TappableLinkMovementMethod(object : LinkTextFormatter.TappableLinkMovementMethod.LinkClickListener {
                        override fun onLinkClicked(link: String?): Boolean = listener!!.isValidText(link!!)
                    })

                    findViewById<TextView>(ViewIds.send_contract_cancellation_warranty_text).movementMethod = linkMovement
                    findViewById<TextView>(ViewIds.send_contract_cancellation_warranty_text).text = LinkTextFormatter.fromLinks(links)
                    setVisible(findViewById(ViewIds.send_contract_cancellation_aboalarm_warranty_layout), true)
                }
            }

            // deliveryLegal, deliveryHint and partnerContent follow the same rule: set and shown
            // when non-empty, hidden otherwise.
            when (deliveryLegal.isNullOrEmpty()) {
                false -> {
                    findViewById<TextView>(ViewIds.send_contract_cancellation_delivery_legal).text = deliveryLegal
                    setVisible(findViewById(ViewIds.send_contract_cancellation_delivery_legal), true)
                }
                else -> setVisible(findViewById(ViewIds.send_contract_cancellation_delivery_legal), false)
            }

            when (deliveryHint.isNullOrEmpty()) {
                false -> {
                    findViewById<TextView>(ViewIds.send_contract_cancellation_delivery_hint).text = deliveryHint
                    setVisible(findViewById(ViewIds.send_contract_cancellation_delivery_hint), true)
                }
                else -> setVisible(findViewById(ViewIds.send_contract_cancellation_delivery_hint), false)
            }

            when (partnerContent.isNullOrEmpty()) {
                false -> {
                    findViewById<TextView>(ViewIds.send_contract_cancellation_partner_content).text = partnerContent
                    setVisible(findViewById(ViewIds.send_contract_cancellation_partner_content), true)
                }
                else -> setVisible(findViewById(ViewIds.send_contract_cancellation_partner_content), false)
            }

            setVisible(findViewById(ViewIds.send_contract_cancellation_aboalarm_info_layout), true)
            setVisible(findViewById(ViewIds.send_contract_cancellation_aboalarm_warranty_description), true)
        }
    }
}
