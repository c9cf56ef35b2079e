/*
 * Shows a money request screen: a reason field capped at 140 characters with a live counter, an
 * amount that is edited in a pop-up dialog with formatted input, an account picker dialog and a QR
 * code image. User actions and reason edits go to the listener, which sends values back through
 * setAmount, setReason, showAccounts and setQrCodeImage. show() attaches the reason watchers and
 * sets up the action bar, and hide() detaches them. The listener must be assigned before any
 * click, selection or reason edit.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.data.model.Account2
import app.format.token.DecimalFormats.formatWithPattern
import app.format.token.DecimalFormats.parseAmount as getAmountAsBigDecimal
import app.util.TextUtils2
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.PaymentRequestView.PaymentRequestListener as RequestMoneyListener
import de.veldadex.ui.widget.radiobuttondialog.RadioButtonListAdapter
import de.veldadex.ui.widget.radiobuttondialog.RadioButtonListAlertDialog
import kotlinx.android.synthetic.main.edit_amount_dialog.view.*
import kotlinx.android.synthetic.main.request_money_view.view.*
import java.math.BigDecimal
import java.math.RoundingMode

class RequestMoneyView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), PaymentRequestView {

    /**
     * Because this is lateinit, any click or watcher callback that runs before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    override lateinit var listener: RequestMoneyListener

    /**
     * The same limit sets the initial counter text in init and drives truncation in
     * ReasonCounterWatcher.
     */
    private val reasonMaxLength = 140
    /**
     * Both watchers are added in show() and removed in hide(), so reason edits reach the listener
     * only while they are attached.
     */
    val requestMoneyReasonWatcher = ReasonWatcher()
    val requestMoneyReasonCounterWatcher = ReasonCounterWatcher()
    private var actionBar: ActionBar? = null
    private var contentView: View? = null
    private val accountDialog: RadioButtonListAlertDialog<AccountItem>
    /**
     * This view is inflated once without being attached and is reused by every amount dialog.
     */
    private val amountDialogView = LayoutInflater.from(context).inflate(R.layout.edit_amount_dialog, this, false)
    /**
     * Stays non-null while an amount dialog is open and is cleared by the dialog's dismiss
     * listener, so showAmount can refuse to open a second dialog.
     */
    private var alertDialog: AlertDialog? = null

    init {
        // The cast requires the hosting context to be an AppCompatActivity, otherwise it throws
        // ClassCastException.
        this.actionBar = (this.context as AppCompatActivity).supportActionBar
        this.contentView = LayoutInflater.from(context).inflate(R.layout.request_money_view, this, true)

        requested_money_account_holder.setOnClickListener { listener.onConfirmClicked() }
        requested_money_account.setOnClickListener { listener.onConfirmClicked() }

        val accountDialogBuilder = RadioButtonListAlertDialog.Builder<AccountItem>(this.context)
        accountDialogBuilder.setTitleResId(R.string.request_money_account_dialog_title)
        // The chosen item is reported by its account identifier.
        accountDialogBuilder.setOnSelectedListener {
            listener.onCodeScanned(it.account.identifier)
        }
        this.accountDialog = accountDialogBuilder.build()

        setUpAmountInput()
        requested_amount_layout.setOnClickListener { listener.onCancelClicked() }
        val maxLength = reasonMaxLength.toString()
        requested_money_reason_counter.text = maxLength
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setUpAmountInput() {
        amountDialogView.amount_edit_text.addTextChangedListener(object : TextWatcher {
            private var previousText = ""

            override fun afterTextChanged(editable: Editable) { /* unused */
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, before: Int, after: Int) {
                previousText = charSequence.toString()
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, after: Int) {
                // The watcher detaches itself so that the setText below does not call
                // onTextChanged again recursively, and it reattaches at the end.
                amountDialogView.amount_edit_text.removeTextChangedListener(this)
                val newNumber = charSequence.toString()
                val number: BigDecimal

                // The third and fourth parameters hold the removed and inserted counts, so a
                // single-character deletion is handled here. If previousText parses to 12.34,
                // dividing by 10 with DOWN keeps scale 2 and gives 1.23, which shifts the digits
                // right instead of deleting the character at the cursor.
                if (before == 1 && after == 0) {
                    // deletion of digits or comma
                    number = getAmountAsBigDecimal(previousText)
                        .divide(BigDecimal(10), RoundingMode.DOWN)
                        .setScale(2, RoundingMode.DOWN)
                } else {
                    // For any other change, the whole new text, including the typed character, is
                    // parsed again.
                    number = getAmountAsBigDecimal(newNumber)
                }
                val formatted = formatWithPattern(number, "EUR")
                amountDialogView.amount_edit_text.setText(formatted)
                // Keeping the cursor at the end means every typed digit is appended.
                amountDialogView.amount_edit_text.setSelection(amountDialogView.amount_edit_text.length())

                amountDialogView.amount_edit_text.addTextChangedListener(this)
            }
        })
        amountDialogView.amount_edit_text.setOnFocusChangeListener { _, _ -> amountDialogView.amount_edit_text.setSelection(amountDialogView.amount_edit_text.length()) }
        // Returning true consumes every touch, so the default cursor placement never happens. On
        // ACTION_UP the field gets focus, the keyboard opens and the cursor goes to the end.
        amountDialogView.amount_edit_text.setOnTouchListener(View.OnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                amountDialogView.amount_edit_text.requestFocus()
                showKeyboard(amountDialogView.amount_edit_text)
                amountDialogView.amount_edit_text.setSelection(amountDialogView.amount_edit_text.length())
            }
            true
        })
    }

    override fun hide() {
        visibility = FrameLayout.GONE
        requested_money_reason.removeTextChangedListener(requestMoneyReasonWatcher)
        requested_money_reason.removeTextChangedListener(requestMoneyReasonCounterWatcher)
    }

    override fun onCopyClicked() {
        this.accountDialog.show()
    }

    override fun setAmount(amount: BigDecimal) {
        requested_amount_text_value.text = formatWithPattern(amount, "EUR")
    }

    override fun setQrCodeImage(image: ByteArray) {
        // An empty array hides the image. A null result from BitmapFactory, meaning the bytes
        // could not be decoded, hides it too.
        if (image.isEmpty()) {
            qr_code_image.visibility = FrameLayout.GONE
            return
        }
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
        if (bitmap == null) {
            qr_code_image.visibility = FrameLayout.GONE
            return
        }
        qr_code_image.destroyDrawingCache()
        qr_code_image.setImageBitmap(bitmap)
        qr_code_image.visibility = FrameLayout.VISIBLE
    }

    override fun setReason(reason: String) {
        // Equal text is skipped so the attached watchers do not fire and report the same reason
        // back to the listener.
        if (requested_money_reason.text.toString() != reason) {
            requested_money_reason.setText(reason)
        }
    }

    override fun show() {
        this.visibility = FrameLayout.VISIBLE
        requested_money_reason.addTextChangedListener(requestMoneyReasonWatcher)
        requested_money_reason.addTextChangedListener(requestMoneyReasonCounterWatcher)

        // The action bar is fetched again in case it was null during init.
        if (actionBar == null) {
            actionBar = (context as AppCompatActivity).supportActionBar
        }
        actionBar?.run {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.request_money_screen_title)
            setHomeAsUpIndicator(R.drawable.ic_close)
            show()
        }
    }

    override fun showAccounts(capableAccounts: List<Account2>, selectedAccountId: String?) {
        val accountItemList = capableAccounts.map { AccountItem(it) }
        this.accountDialog.setElements(accountItemList)
        if (selectedAccountId != null) {
            // first throws NoSuchElementException if no account in the list has the given
            // identifier.
            val account = capableAccounts.first { it.identifier == selectedAccountId }
            this.accountDialog.select(AccountItem(account))
            requested_money_account.setText(account.name)
        }
    }

    override fun showAmount(amount: BigDecimal) {
        // A second call while a dialog is showing does nothing.
        if (alertDialog != null) {
            // dialog is already open
            return
        }
        // The reused view must be detached from its previous dialog's container before setView,
        // because a view can have only one parent.
        if (amountDialogView.parent != null) {
            (amountDialogView.parent as FrameLayout).removeView(amountDialogView)
        }
        val formattedAmount = formatWithPattern(amount, "EUR")
        amountDialogView.amount_edit_text.setText(formattedAmount)

        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setTitle(R.string.request_money_edit_amount_dialog_title)
        alertDialogBuilder.setView(amountDialogView)
        alertDialogBuilder.setPositiveButton(R.string.interaction_ok, DialogInterface.OnClickListener { dialog, _ ->
            val changedAmount = this.amountDialogView.amount_edit_text.text.toString()
            // The listener is notified only when the text differs from the formatted value the
            // dialog opened with.
            if (!formattedAmount.contentEquals(changedAmount)) {
                // The amount is converted to cents. For example, 12.34 times 100 gives 1234.00,
                // and toInt gives 1234.
                val parsedAmount = getAmountAsBigDecimal(this.amountDialogView.amount_edit_text.text.toString())
                        .multiply(BigDecimal(100)).toInt()
                listener.onDateSelected(parsedAmount, -2)
            }
            dialog.dismiss()
        })
        alertDialogBuilder.setNegativeButton(R.string.button_cancel, DismissClickListener)
        // Clearing the reference here lets the next showAmount build a new dialog.
        alertDialogBuilder.setOnDismissListener(DialogInterface.OnDismissListener { alertDialog = null })

        alertDialog = alertDialogBuilder.create()
        val window = alertDialog!!.window
        // The soft keyboard is requested to be visible as soon as the dialog opens.
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        alertDialog!!.show()
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard as an implicit request, not a forced one.
     */
    fun showKeyboard(view: View) {
        (this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Records where the edit happens, counted from the end of the old text, and passes it to the
     * listener together with the new text.
     */
    inner class ReasonWatcher : TextWatcher {

        private var cursorPosition: Int = 0

        override fun afterTextChanged(editable: Editable) { /* unused */
        }

        override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {
            // number of characters from the change to the end of the text, -1 when text is only removed
            if (after == 0) {
                cursorPosition = -1
            } else if (start == 0 && count > 0) {
                cursorPosition = 0
            } else if (start == 0 && count == 0 || start > 0) {
                // For an insert into "hello", inserting at 2 gives substring "llo" and a result of
                // 3, and inserting at 5 gives "" and a result of 0.
                val untouched = sequence.toString().substring(start)
                cursorPosition = untouched.length
            } else {
                cursorPosition = -2
            }
        }

        override fun onTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {
            // The text passed here is the text after the change.
            listener.onSelectionChanged(sequence.toString(), cursorPosition)
        }
    }

    inner class ReasonCounterWatcher : TextWatcher {
        override fun afterTextChanged(editable: Editable) { /* unused */
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { /* unused */
        }

        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            var newText: CharSequence = text
            // Pasting 150 characters cuts the text to 140. The setText call re-enters this watcher
            // and ReasonWatcher with the shortened text, so the recursion stops after one level
            // and the counter shows 0.
            if (text.length > reasonMaxLength) {
                newText = text.subSequence(0, reasonMaxLength)
                requested_money_reason.setText(newText)
                requested_money_reason.setSelection(newText.length)
            }
            requested_money_reason_counter.text = (reasonMaxLength - newText.length).toString()
        }
    }

    /**
     * Adapts an Account2 for the radio list: the id is the identifier, the title is the name, and
     * the subtitle is TextUtils2.prettyIban applied to account.code.
     */
    private class AccountItem(val account: Account2) : RadioButtonListAdapter.RadioElement() {
        override val id: String
            get() = account.identifier

        override val title: String
            get() = account.name

        override val subtitle: String?
            get() = TextUtils2.prettyIban(account.code)
    }
}
