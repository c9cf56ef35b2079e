/*
 * A budget editing form that shows a budget's title, amount, icon, categories, tags and
 * notification setting, and sends user actions to a BudgetEditView.BudgetEditListener. Setter
 * calls such as setAmount, setTitle and setTags push values into the inflated create_budget_view
 * layout. Taps on the rows go back out through the listener, which is null until setListener is
 * called, so earlier taps are dropped. Title and amount are edited in AlertDialogs. The amount
 * dialog reuses one inflated view whose TextWatcher reformats each keystroke as a EUR amount, and
 * the amountDialog field keeps a second amount dialog from opening while one exists. Edits are
 * reported only when OK is pressed and the text differs from what the dialog opened with.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.widget.category.CategoryBadgeCollection
import de.veldadex.ui.widget.edittag.EditTag
import de.veldadex.util.LocalizedStrings.BudgetsStrings
import app.data.model.Category2
import app.data.model.Category3
import app.format.token.DecimalFormats
import app.util.TextUtils2
import app.util.formatAmount
import app.util.setBudgetIcon
import app.util.setVisible
import java.math.BigDecimal
import java.math.RoundingMode

class CreateBudgetFinancialPlanView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
        BudgetEditView {

    /**
     * Receives user actions from this view. Every call site uses ?., so actions before setListener
     * do nothing.
     */
    private var listener: BudgetEditView.BudgetEditListener? = null

    /**
     * Inflated once with attachToRoot false and reused by every amount dialog, so the TextWatcher
     * and the touch and focus listeners from addAmountTextListeners are registered only once.
     */
    private val amountDialogView: View
    /**
     * Non-null while an amount dialog exists. showAmountDialog returns early in that state, and
     * the dismiss listener resets the field to null.
     */
    private var amountDialog: AlertDialog? = null

    /**
     * Last value passed to setBudgetIcon, returned unchanged by getBudgetIcon.
     */
    private var budgetIcon = ""

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.create_budget_view, this, true)
        // Must be inflated before addAmountTextListeners runs, because that method looks up the
        // edit text inside this view.
        amountDialogView = LayoutInflater.from(context).inflate(R.layout.edit_amount_dialog, this, false)
        addAmountTextListeners()
        rootView.findViewById<ImageView>(ViewIds.create_budget_view_budget_icon_background_circle).setOnClickListener { listener?.onIconClicked() }

        val tagsField = rootView.findViewById<RelativeLayout>(ViewIds.budget_tags)
        tagsField.setOnClickListener {
            listener?.onTagsClicked()
        }

        val categoriesField = rootView.findViewById<RelativeLayout>(ViewIds.budget_details_categories)

        categoriesField.setOnClickListener {
            listener?.onCategoriesClicked()
        }

        rootView.findViewById<TextView>(ViewIds.finplan_title).setOnClickListener {
            listener?.onTitleClicked()
        }
        rootView.findViewById<TextView>(ViewIds.amount).setOnClickListener {
            listener?.onAmountClicked()
        }

        // Tapping the label toggles the checkbox through performClick, which fires the
        // checked-change listener below and so reaches the listener.
        rootView.findViewById<TextView>(ViewIds.notification_checkbox_title).setOnClickListener {
            rootView.findViewById<CheckBox>(ViewIds.notification_checkbox).performClick()
        }
        rootView.findViewById<TextView>(ViewIds.notification_checkbox_title).text = rootView.resources.getString(R.string.Financial_Plans_Budget_Notification_Row_text)

        // CompoundButton calls this only when the checked state actually changes. So
        // setNotificationsActive with the current value is not echoed back to the listener, while
        // a different value is.
        rootView.findViewById<CheckBox>(ViewIds.notification_checkbox).setOnCheckedChangeListener { _, isChecked ->
            listener?.setNotificationsActive(isChecked)
            if (isChecked) {
                rootView.findViewById<TextView>(ViewIds.notification_checkbox_title).text = rootView.resources.getString(R.string.Financial_Plans_Budget_Notification_Row_text)
            } else {
                // When unchecked, the label text is emptied and only the checkbox itself shows.
                rootView.findViewById<TextView>(ViewIds.notification_checkbox_title).text = ""
            }
        }

        rootView.findViewById<TextView>(ViewIds.notification_checkbox_title).setVisible(true)
        rootView.findViewById<CheckBox>(ViewIds.notification_checkbox).setVisible(true)
    }

    /**
     * The touch listener below consumes events without calling performClick, which is the case
     * this lint suppression covers.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun addAmountTextListeners() {
        amountDialogView.findViewById<EditText>(ViewIds.amount_edit_text).addTextChangedListener(object : TextWatcher {
            // Snapshot of the text before each edit, used to rebuild the amount when a single
            // character is deleted.
            private var previousText = ""

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                previousText = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Detached while the text is rewritten, because setText would otherwise call
                // onTextChanged again and recurse. It is re-added at the end.
                amountDialogView.findViewById<EditText>(ViewIds.amount_edit_text).removeTextChangedListener(this)
                // Deleting one character (before 1, count 0) drops the last digit: the previous
                // value is divided by 10 and truncated to two decimals. If the old text parses to
                // 12.34, the result is 1.234, cut to 1.23. Any other edit is parsed as typed.
                val number = if (before == 1 && count == 0) {
                    TextUtils2.parseBalance(previousText).divide(BigDecimal(10), RoundingMode.DOWN).setScale(2, RoundingMode.DOWN)
                } else {
                    TextUtils2.parseBalance(s.toString())
                }

                // The whole field is rewritten in EUR format, and the next line puts the cursor at
                // the end, so typing continues after the last digit.
                amountDialogView.findViewById<EditText>(ViewIds.amount_edit_text).setText(number.formatAmount("EUR"))
                amountDialogView.findViewById<EditText>(ViewIds.amount_edit_text).setSelection(amountDialogView.findViewById<EditText>(ViewIds.amount_edit_text).text.toString().length)
                amountDialogView.findViewById<EditText>(ViewIds.amount_edit_text).addTextChangedListener(this)
            }

            override fun afterTextChanged(s: Editable) = Unit
        })

        // set cursor behind amount when opening the popup
        amountDialogView.findViewById<EditText>(ViewIds.amount_edit_text).onFocusChangeListener = OnFocusChangeListener { _, _ ->
            amountDialogView.findViewById<EditText>(ViewIds.amount_edit_text).setSelection(amountDialogView.findViewById<EditText>(ViewIds.amount_edit_text).length())
        }

        // ensure the end of the amount text is visible after touching the input field
        amountDialogView.findViewById<EditText>(ViewIds.amount_edit_text).setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                // This listener returns true, so the EditText's own touch handling is skipped.
                // Focus, the soft keyboard and the cursor position therefore have to be set here
                // by hand.
                amountDialogView.findViewById<EditText>(ViewIds.amount_edit_text).requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(amountDialogView.findViewById(ViewIds.amount_edit_text), InputMethodManager.SHOW_IMPLICIT)

                amountDialogView.findViewById<EditText>(ViewIds.amount_edit_text).setSelection(amountDialogView.findViewById<EditText>(ViewIds.amount_edit_text).text.length)
            }
            true
        }
    }

    /**
     * show and hide do nothing in this view.
     */
    override fun show() = Unit


    override fun hide() = Unit

    /**
     * Asks for the keyboard on this view with SHOW_IMPLICIT. Both dialogs call this from their
     * show listeners after focusing their text field.
     */
    fun showKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    fun getBudgetIcon(): String {
        return budgetIcon
    }

    fun getListener(): BudgetEditView.BudgetEditListener? = listener

    /**
     * Reads the checkbox directly, so it reflects both user toggles and setNotificationsActive.
     */
    fun getNotificationsActive(): Boolean = this.findViewById<CheckBox>(ViewIds.notification_checkbox).isChecked

    /**
     * When setTitle got an empty value only the hint is shown, so this then returns an empty
     * string.
     */
    fun getTitle(): String = this.findViewById<TextView>(ViewIds.finplan_title).text.toString()


    /**
     * Builds a fresh dialog view on each call. The entered name reaches onNameChanged only when OK
     * is pressed and the text differs from title, so an unchanged name or cancel reports nothing.
     */
    override fun showTitleDialog(title: String) {
        val dialog = LayoutInflater.from(context).inflate(R.layout.edit_textfield_dialog, this, false)
        val dialogTextField = dialog.findViewById<AppCompatEditText>(R.id.title_edit_text)
        dialogTextField.setText(title)
        dialogTextField.setSelection(title.length)

        val dialogClickListener = DialogInterface.OnClickListener { dialogInterface, _ ->
            if (title != dialogTextField.text.toString()) {
                listener?.onNameChanged(dialogTextField.text.toString())
            }
            dialogInterface.dismiss()
        }

        val builder = AlertDialog.Builder(context).apply {
            setTitle(BudgetsStrings.instance.budgetDescription())
            setView(dialog)
            setPositiveButton(R.string.interaction_ok, dialogClickListener)
            setNegativeButton(R.string.button_cancel, TitleCancelListener)
        }.create()

        // Together with the show listener, this brings the keyboard up as soon as the dialog takes
        // focus.
        builder.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        builder.setOnShowListener {
            dialogTextField.requestFocus()
            dialogTextField.setSelection(title.length) // make sure to show cursor in text editor
            showKeyboard()
        }
        builder.show()
    }

    override fun showAmountDialog(amount: BigDecimal) {
        // A second call while a dialog exists is ignored until the dismiss listener clears
        // amountDialog.
        if (amountDialog != null) {
            return
        }

        // A View can have only one parent, and adding a view that still has one throws
        // IllegalStateException. The shared view is therefore detached from the previous dialog's
        // container first.
        if (amountDialogView.parent != null) {
            (amountDialogView.parent as FrameLayout).removeView(amountDialogView)
        }
        val formattedAmount = DecimalFormats.formatWithPattern(amount, "EUR")
        // Setting the text also runs the TextWatcher, which reparses it, reformats it and moves
        // the cursor to the end.
        amountDialogView.findViewById<EditText>(ViewIds.amount_edit_text).setText(formattedAmount)

        val dialogClickListener = DialogInterface.OnClickListener { dialogInterface, _ ->
            if (formattedAmount != amountDialogView.findViewById<EditText>(ViewIds.amount_edit_text).text.toString()) {
                listener?.setCurrentAmount(TextUtils2.parseBalance(amountDialogView.findViewById<EditText>(ViewIds.amount_edit_text).text.toString()))
            }
            dialogInterface.dismiss()
        }

        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.FinancialPlan_EditAmount_Title)
        builder.setView(amountDialogView)
        builder.setPositiveButton(R.string.interaction_ok, dialogClickListener)
        builder.setNegativeButton(R.string.button_cancel, AmountCancelListener)
        // Runs on OK, on cancel and on any other dismissal, which lets the next showAmountDialog
        // call open a dialog again.
        builder.setOnDismissListener {
            amountDialog = null
        }
        amountDialog = builder.create()

        amountDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        amountDialog?.setOnShowListener {
            amountDialogView.findViewById<EditText>(ViewIds.amount_edit_text).requestFocus()
            showKeyboard()
        }
        amountDialog?.show()
    }

    override fun setAmount(amount: BigDecimal) {
        // BigDecimal equality includes scale, so only a scale-0 zero shows the hint; 0.00 is
        // formatted as text. The zero branch clears any existing text so the hint is visible.
        if (amount == BigDecimal.ZERO) {
            this.findViewById<TextView>(ViewIds.amount).text = ""
            this.findViewById<TextView>(ViewIds.amount).hint = BudgetsStrings.instance.enterAmount()
        } else {
            this.findViewById<TextView>(ViewIds.amount).text = amount.formatAmount("EUR")
        }
    }

    /**
     * Stores the value for getBudgetIcon and renders it on the icon view.
     */
    override fun setBudgetIcon(value: String) {
        budgetIcon = value
        this.findViewById<ImageView>(ViewIds.icon).setBudgetIcon(value)
    }

    /**
     * An empty list hides the badge collection and shows the placeholder text instead. The row's
     * click listener is set again with the same behaviour as in init.
     */
    override fun setCategories(categories: List<Category3>) {
        this.findViewById<CategoryBadgeCollection>(ViewIds.budget_details_categories_badge_collection).setCategories(categories)
        this.findViewById<CategoryBadgeCollection>(ViewIds.budget_details_categories_badge_collection).setVisible(categories.isNotEmpty())
        this.findViewById<TextView>(ViewIds.budget_details_categories_text).setVisible(categories.isEmpty())

        val categoriesField = this.findViewById<RelativeLayout>(ViewIds.budget_details_categories)
        categoriesField.setOnClickListener {
            listener?.onCategoriesClicked()
        }
    }

    override fun setListener(listener: BudgetEditView.BudgetEditListener) {
        this.listener = listener
    }

    override fun setNotificationsActive(notificationsActive: Boolean) {
        this.findViewById<CheckBox>(ViewIds.notification_checkbox).isChecked = notificationsActive
    }

    /**
     * Clears earlier tags and shows the names read-only. As with categories, an empty list swaps
     * in the placeholder text and the row's click listener is re-registered.
     */
    override fun setTags(tags: List<Category2>) {
        this.findViewById<EditTag>(ViewIds.budget_tags_edit_tag_container).reset()
        this.findViewById<EditTag>(ViewIds.budget_tags_edit_tag_container).setEditable(false)
        this.findViewById<EditTag>(ViewIds.budget_tags_edit_tag_container).setTagList(tags.map(Category2::name))
        this.findViewById<EditTag>(ViewIds.budget_tags_edit_tag_container).setVisible(tags.isNotEmpty())
        this.findViewById<TextView>(ViewIds.budget_tags_text).setVisible(tags.isEmpty())

        val tagsField = this.findViewById<RelativeLayout>(ViewIds.budget_tags)
        tagsField.setOnClickListener {
            listener?.onTagsClicked()
        }
    }

    override fun setTitle(value: String) {
        // An empty value clears the text so the enter-description hint shows. Any other value
        // replaces the text.
        if (value.isEmpty()) {
            this.findViewById<TextView>(ViewIds.finplan_title).text = ""
            this.findViewById<TextView>(ViewIds.finplan_title).hint = BudgetsStrings.instance.enterBudgetDescription()
        } else {
            this.findViewById<TextView>(ViewIds.finplan_title).text = value
        }
    }
}
