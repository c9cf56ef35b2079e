/*
 * Base layout for a payment form that briefly tints an EditText to highlight it or warn about it,
 * shows one invalid-input dialog at a time, and rewrites field text without firing the field's
 * listeners. Subclasses fill fieldMap and fieldToTextWatcher and decide validity. Each tint runs
 * on whichever field currentEditText holds, and every flash cancels running animations before
 * switching fields.
 */
package de.veldadex.ui.view

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.PaymentFieldType
import java.util.HashMap

abstract class PaymentFieldView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), PaymentFieldView2 {

    /**
     * The field that the animator callbacks tint and clear; setWarningEditText sets it just before
     * an animator starts.
     */
    private var currentEditText: EditText? = null
    private var primaryAnimator: ValueAnimator? = null
    private var warningAnimator: ValueAnimator? = null
    /**
     * Non-null only while the invalid-input dialog is open, which stops a second dialog from being
     * built.
     */
    protected var warningDialog: AlertDialog? = null

    /**
     * Runs after the animator fields above have been set to null; if it were moved above them,
     * their initialisers would wipe out the animators created here.
     */
    init {
        setupAnimators()
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * FocusSelectListener sets it when its field gains focus; it starts as NAME.
     */
    protected var selectedField = PaymentFieldType.NAME

    /**
     * Filled by subclasses; showFieldValue and setFieldSelected do nothing for a type missing
     * here.
     */
    protected val fieldMap = mutableMapOf<PaymentFieldType, EditText>()
    /**
     * showFieldValue rewrites only a field that has a watcher here, and it puts that same watcher
     * back afterwards.
     */
    protected val fieldToTextWatcher = mutableMapOf<EditText, TextWatcher>()

    private fun setupAnimators() {
        // Both ends of the range are the same colour, so the visible effect comes from the
        // listener: it tints the field carrot on start and clears the filter on end or cancel,
        // which gives a 400 ms highlight; warningAnimator works the same way with rust.
        primaryAnimator = ValueAnimator.ofObject(
                ArgbEvaluator(), resources.getColor(R.color.colorPrimary),
                resources.getColor(R.color.colorPrimary))?.apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    currentEditText!!.background.clearColorFilter()
                }

                override fun onAnimationCancel(animation: Animator) {
                    currentEditText!!.background.clearColorFilter()
                }

                override fun onAnimationStart(animation: Animator) {
                    currentEditText!!.background.setColorFilter(resources.getColor(R.color.carrot), PorterDuff.Mode.SRC_IN)
                }
            })
        }

        primaryAnimator!!.duration = 400

        warningAnimator = ValueAnimator.ofObject(ArgbEvaluator(), resources.getColor(R.color.colorPrimary), resources.getColor(R.color.colorPrimary))
                ?.apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            currentEditText!!.background.clearColorFilter()
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            currentEditText!!.background.clearColorFilter()
                        }

                        override fun onAnimationStart(animation: Animator) {
                            currentEditText!!.background.setColorFilter(resources.getColor(R.color.rust), PorterDuff.Mode.SRC_IN)
                        }
                    })
                }

        warningAnimator?.duration = 400
    }

    private fun setWarningEditText(fieldType: PaymentFieldType) {
        // Each PaymentFieldType maps to one view id, and because the when has no else it must
        // cover every enum value.
        currentEditText = when (fieldType) {
            PaymentFieldType.NAME -> findCachedView(ViewIds.payment_receiver_name) as EditText?
            PaymentFieldType.IBAN -> findCachedView(ViewIds.payment_iban) as EditText?
            PaymentFieldType.BIC -> findCachedView(ViewIds.payment_bic) as EditText?
            PaymentFieldType.MANDATEIDENTIFICATION -> findCachedView(ViewIds.payment_mandaterefernce) as EditText?
            PaymentFieldType.CREDITORIDENTIFIER -> findCachedView(ViewIds.payment_creditoridentifier) as EditText?
            PaymentFieldType.REASON -> findCachedView(ViewIds.transfer_reason) as EditText?
        }
    }

    override fun highlightField(fieldType: PaymentFieldType) {
        // Cancelling first clears the tint on the previously chosen field through
        // onAnimationCancel; switching the field before cancelling would leave the old field
        // tinted.
        primaryAnimator?.cancel()
        warningAnimator?.cancel()
        setWarningEditText(fieldType)
        primaryAnimator?.start()
    }

    override fun showFieldValidity(fieldType: PaymentFieldType) {
        if (isFieldInvalid(fieldType)) {
            warningAnimator?.cancel()
            setWarningEditText(fieldType)
            warningAnimator?.start()
        } else {
            resetFieldState(fieldType)
        }
    }

    override fun showErrorMessage(allowedCharacters: String) {
        // Only one dialog is shown at a time; errors that arrive while it is open are dropped.
        if (warningDialog != null) return

        warningDialog = AlertDialog.Builder(context).apply {
            setTitle(R.string.NewPayment_ClickedNext_InputInvalid_ErrorAlert_Title)
            setMessage(resources.getString(R.string.NewPayment_PaymentField_InputInvalid_Alert_Message, allowedCharacters))
            setPositiveButton(R.string.interaction_ok, DismissClickListener)
            // Clearing the field on dismiss lets the next error open a new dialog.
            setOnDismissListener { warningDialog = null }
        }.create()

        warningDialog!!.show()
    }

    /**
     * Flashes the warning tint on a field whose text was cut to its maximum length.
     */
    protected fun onFieldLengthExceeded(fieldType: PaymentFieldType) {
        warningAnimator?.cancel()
        setWarningEditText(fieldType)
        warningAnimator?.start()
    }

    abstract fun isFieldInvalid(fieldType: PaymentFieldType) : Boolean
    abstract fun resetFieldState(fieldType: PaymentFieldType)

    /**
     * Returns length minus start minus before; for example, length 10, start 3 and before 2 give
     * 5. showFieldValue reads such a value as an offset from the end of the text.
     */
    protected fun computeCursorPosition(charSequence: CharSequence, start: Int, before: Int, count: Int): Int {
        return charSequence.length - start - before
    }

    override fun showFieldValue(fieldType: PaymentFieldType, newString: String, newCursorPosition: Int) {
        fieldMap[fieldType]?.let {
            val textWatcher = fieldToTextWatcher[it]
            if (textWatcher != null) {
                // Replace the text without notifying the watcher or the focus listener
                it.removeTextChangedListener(textWatcher)
                it.onFocusChangeListener = null
                it.setText(newString)

                // The offset counts back from the end of the text. For example, 12 characters with
                // offset 5 put the cursor at 7, while offset 15 gives -3, so the cursor goes to 0.
                val selection = newString.length - newCursorPosition
                if (selection <= 0) {
                    it.setSelection(0)
                } else {
                    it.setSelection(selection)
                }

                // The listeners are restored only after setText and setSelection, so the rewrite
                // itself reports no edit and no focus change.
                it.addTextChangedListener(textWatcher)
                // Replaces any earlier focus listener with one that records this field as
                // selectedField.
                it.onFocusChangeListener = FocusSelectListener(it, this, newString, newCursorPosition, fieldType)
            }
        }
    }

    /**
     * Public lookup by view id. A miss is stored as null and searched again on the next call,
     * because only non-null entries skip findViewById.
     */
    fun findCachedView(ids: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![ids]
        if (view == null) {
            view = findViewById(ids)
            viewCache!![ids] = view
        }

        return view
    }

    override fun setFieldSelected(fieldType: PaymentFieldType) {
        fieldMap[fieldType]?.let {
            it.requestFocus()
            it.setSelection(it.text.length)
        }
    }

    /**
     * Focus listener installed by showFieldValue; it records the field type as the owning view's
     * selectedField.
     */
    private class FocusSelectListener(
        private val text: EditText, val view: PaymentFieldView, newString: String, cursorOffset: Int, val fieldType: PaymentFieldType) : View.OnFocusChangeListener {

        override fun onFocusChange(view: View, hasFocus: Boolean) {
            if (hasFocus) {
                // this.view is the owning PaymentFieldView, while the bare name view is the
                // callback's parameter.
                this.view.selectedField = this.fieldType
            }
        }
    }
}
