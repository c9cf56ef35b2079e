/*
 * Shows the form for cancelling a contract: a header describing either an account alias or a name
 * and address entry, and a RecyclerView with one input row per InputField. Callers drive it
 * through the CancelContractFieldsView methods. showCancelFields stores the model and hands fields
 * and prefilled values to the inner FieldsAdapter. setFieldValues fills the header, and showError
 * turns on error highlighting after the dialog is confirmed. Text rows are checked by
 * model.validateInput as the user types, rewritten when the model replaces the input, and reported
 * through listener.onFieldChanged; date rows open a date picker instead. The model and the shared
 * calendar are view-level state read by every row holder.
 */
package de.veldadex.ui.view

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import de.veldadex.kernel.LocalizationKey
import de.veldadex.kernel.banking.CancelContractModel
import de.veldadex.kernel.banking.InputField
import de.veldadex.kernel.banking.KeyboardType
import de.veldadex.kernel.banking.Localization
import de.veldadex.ui.model.AccountAliasInfo
import de.veldadex.ui.model.NameAddressInformation
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.util.configuration.AppThemeManager
import app.format.token.DecimalFormats
import app.format.token.UiFormatter
import app.util.subscriptionDateFormat
import app.util.setFinancialCategoryIcon
import kotlinx.android.synthetic.main.cancel_contract_view.*
import java.util.Calendar
import java.util.TimeZone

class CancelContractView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), CancelContractFieldsView {

    /**
     * Set by showCancelFields. Holders dereference it with !! when a field has a stored value or
     * its text changes, so showCancelFields must run before such rows are bound or edited.
     */
    private var model: CancelContractModel? = null
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Assigned in init after inflation, with stable ids taken from each InputField's hash code.
     */
    private val adapter: FieldsAdapter
    /**
     * Shared by all date rows and kept between picks, so the picker reopens on the last chosen
     * date; showDatePicker creates it on first use.
     */
    private var calendar: Calendar? = null

    override var listener: CancelContractFieldsView.CancelContractFieldListener? = null

    /**
     * Inflation must come first because the synthetic cancel_contract_fields_list accessor finds
     * the list inside the inflated layout.
     */
    init {
        layoutInflater.inflate(R.layout.cancel_contract_view, this, true)
        adapter = FieldsAdapter(layoutInflater)
        adapter.setHasStableIds(true)
        // Fixed size tells RecyclerView that adapter changes never resize the list view itself.
        cancel_contract_fields_list.setHasFixedSize(true)
        cancel_contract_fields_list.layoutManager = LinearLayoutManager(context)
        cancel_contract_fields_list.adapter = adapter
    }

    override fun hide() {
        visibility = View.GONE
    }

    /**
     * Confirming with OK turns the adapter's enabled flag on and rebinds every row, so rows whose
     * stored value fails validation (non-empty continueError) then start the red highlight. Until
     * this point showCancelFields keeps the highlight off.
     */
    override fun showError(error: String?) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTERRORTITLE))
        builder.setMessage(error)
        builder.setPositiveButton(R.string.interaction_ok) { dialog, _ ->
            adapter.setFieldsEnabled(true)
            adapter.notifyDataSetChanged()
            dialog.dismiss()
        }
        builder.show()
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    /**
     * Highlighting is switched off before the fields are set, so the first binding of newly shown
     * values never flashes errors. The model is stored before setFields triggers binding because
     * the holders read it.
     */
    override fun showCancelFields(fieldAndValues: Map<InputField, String>, fields: List<InputField>, model: CancelContractModel?) {
        this.model = model
        adapter.setFieldsEnabled(false)
        adapter.setFields(fieldAndValues, fields)
    }

    /**
     * Alias info wins when both arguments are given, and with neither nothing changes. The
     * name/address branch hides the balance and recurrence rows that the alias branch makes
     * visible.
     */
    override fun setFieldValues(aliasInfo: AccountAliasInfo?, nameAddress: NameAddressInformation?) {
        if (aliasInfo != null) {
            financial_plan_image.setFinancialCategoryIcon(aliasInfo.group?.icon)
            added_contract_item_alias_name.text = aliasInfo.aliasName
            // The colour follows the sign of DecimalFormats.fromScaledLong(startDate, endDate): a
            // negative result such as -12.50 shows in rust, while zero or positive shows in leafy.
            financial_plan_item_balance.setTextColor(
                    if (DecimalFormats.fromScaledLong(aliasInfo.startDate, aliasInfo.endDate).signum() < 0)
                        ContextCompat.getColor(context, R.color.rust)
                    else
                        ContextCompat.getColor(context, R.color.leafy))
            financial_plan_item_balance.text = DecimalFormats.formatWithPattern(
                    DecimalFormats.fromScaledLong(
                            aliasInfo.startDate,
                            aliasInfo.endDate),
                    "EUR")
            financial_plan_item_balance.visibility = View.VISIBLE
            // A missing group gives an empty category name rather than leaving text from an
            // earlier call.
            financial_plan_category_name.text = aliasInfo.group?.name ?: ""
            financial_plan_item_recurrence.text = UiFormatter.getRecurrenceDescription(
                    aliasInfo.sortOrder,
                    aliasInfo.group?.recurrences)
            financial_plan_item_recurrence.visibility = View.VISIBLE

        } else if (nameAddress != null) {
            financial_plan_item_balance.visibility = View.GONE
            financial_plan_item_recurrence.visibility = View.GONE
            added_contract_item_alias_name.text = nameAddress.nameField
            financial_plan_category_name.text = nameAddress.streetField
            financial_plan_image.setFinancialCategoryIcon(nameAddress.category?.icon)
        }
    }

    /**
     * Holds the current field list and stored values. Each row looks up its value in fieldValues
     * with the InputField as key, so InputField equality decides which stored value a row shows.
     */
    private inner class FieldsAdapter(private val inflater: LayoutInflater) : SwipeAdapter() {

        private var fieldValues: Map<InputField, String> = HashMap()
        private var fields: List<InputField> = ArrayList()
        /**
         * While false, bound rows skip the error highlight even when the stored value fails
         * validation.
         */
        private var enabled: Boolean = false

        /**
         * The field's hash code widened to Long, so two fields with equal hashes would share an
         * id.
         */
        override fun getItemId(position: Int): Long {
            return fields[position].hashCode().toLong()
        }

        // Birth date fields are edited with a date picker (view type 1)
        override fun getItemViewType(position: Int): Int {
            // The key is force-unwrapped, so a field with a null key throws here.
            return if (fields[position].key!!.contentEquals("Geburtsdatum")) 1 else 0
        }

        /**
         * Replaces both collections and rebinds every row. The caller's map and list are kept by
         * reference.
         */
        fun setFields(fieldAndValues: Map<InputField, String>, fields: List<InputField>) {
            this.fieldValues = fieldAndValues
            this.fields = fields
            notifyDataSetChanged()
        }

        /**
         * Only stores the flag, so existing rows show the change only after a rebind, as showError
         * triggers.
         */
        fun setFieldsEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        /**
         * Both view types inflate the same layout and differ only in the holder that binds it. Any
         * other view type throws.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                0 -> {
                    val view = inflater.inflate(R.layout.cancel_contract_field_item_view, parent, false)
                    TextFieldHolder(view)
                }
                1 -> {
                    val view = inflater.inflate(R.layout.cancel_contract_field_item_view, parent, false)
                    DateFieldHolder(view)
                }
                else -> throw IllegalStateException()
            }
        }

        override fun getItemCount(): Int {
            return fields.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is TextFieldHolder -> holder.bindField(fields[position])
                is DateFieldHolder -> holder.bindField(fields[position])
            }
        }

        /**
         * No row can be swiped.
         */
        override fun isSwipeable(position: Int): Boolean {
            return false
        }

        /**
         * Keeps its own animator and TextWatcher so that a recycled row can detach the watcher
         * from its previous binding.
         */
        inner class TextFieldHolder(cancelContractFieldItemView: View) : RecyclerView.ViewHolder(cancelContractFieldItemView) {
            private var animator: ValueAnimator? = null
            private var editText: EditText? = null
            private var textWatcher: TextWatcher? = null

            // Prepares an animator that tints the input background red while it runs
            private fun startErrorAnimation() {
                // Start and end colours are the same, so the visible effect comes from the
                // listener. It applies the rust filter at start and clears it at end or cancel,
                // about 1000 ms later.
                animator = ValueAnimator.ofObject(
                        ArgbEvaluator(),
                        ContextCompat.getColor(this@CancelContractView.context, R.color.colorPrimary),
                        ContextCompat.getColor(this@CancelContractView.context, R.color.colorPrimary))

                animator?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        editText?.background?.clearColorFilter()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        editText?.background?.clearColorFilter()
                    }

                    override fun onAnimationStart(animation: Animator) {
                        editText?.background?.setColorFilter(ContextCompat.getColor(this@CancelContractView.context, R.color.rust), PorterDuff.Mode.SRC_IN)
                    }
                })
                animator?.duration = 1000
            }

            /**
             * Runs on every bind. It creates a fresh animator, removes the old watcher before
             * reconfiguring and filling the EditText, and attaches the new watcher last, so
             * restoring the stored value triggers neither validation from the watcher nor listener
             * calls.
             */
            fun bindField(field: InputField) {
                startErrorAnimation()
                itemView.findViewById<TextView>(ViewIds.cancel_contract_field_title).text = field.key
                itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).hint = field.placeholder

                textWatcher?.let { itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).removeTextChangedListener(textWatcher) }
                when (field.keyboardType) {
                    KeyboardType.ASCIICAPABLE -> {
                        // Only the last row accepts several lines. For example, with 4 fields,
                        // position 3 gets TYPE_TEXT_FLAG_MULTI_LINE, while positions 0 to 2 stay
                        // single-line without suggestions.
                        itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).isSingleLine = adapterPosition != itemCount - 1
                        itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).inputType =
                                if (adapterPosition == itemCount - 1)
                                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                                else
                                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    }
                    KeyboardType.NUMBERPAD -> {
                        itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).isSingleLine = true
                        itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).inputType = InputType.TYPE_CLASS_NUMBER
                    }
                    KeyboardType.EMAILADDRESS -> {
                        itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).isSingleLine = true
                        itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    }
                    KeyboardType.PHONEPAD -> {
                        itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).isSingleLine = true
                        itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).inputType = InputType.TYPE_CLASS_PHONE
                    }
                    else -> {
                    }
                }
                // Cleared first so that a recycled row does not keep another field's text when
                // this field has no stored value.
                itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).setText("")
                fieldValues[field]?.let {
                    itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).setText(it)
                    // Places the cursor after the restored text.
                    itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).setSelection(it.length)
                    val result = model!!.validateInput(it, field)
                    // The highlight runs only when validation reports a continue error and the
                    // adapter is enabled. Cancelling first makes a running animation restart from
                    // its beginning.
                    if (org.apache.commons.lang3.StringUtils.isNotEmpty(result.continueError) && this@FieldsAdapter.enabled) {
                        animator!!.cancel()
                        // Set before start, because the start listener tints whatever editText
                        // points to.
                        editText = itemView.findViewById(ViewIds.cancel_contract_field_input_text)
                        animator!!.start()

                    }
                }
                textWatcher = object : TextWatcher {

                    // Remembers where the edit began, so the cursor can return there after the
                    // model rewrites the text.
                    private var changeStart = 0

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                        changeStart = start
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable) {
                        // The watcher detaches itself while it may rewrite the text; otherwise the
                        // setText below would re-enter afterTextChanged.
                        itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).removeTextChangedListener(this)
                        val validationResult = model!!.validateInput(s.toString(), field)
                        // When the model replaced the input, its result is shown, the cursor is
                        // clamped to the new length, and the field flashes. For example, an edit
                        // starting at position 8 with a 5-character result leaves the cursor at 5.
                        if (validationResult.replaced) {
                            itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).setText(validationResult.result)

                            if (changeStart > validationResult.result.length)
                                changeStart = validationResult.result.length
                            itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).setSelection(changeStart)
                            animator!!.cancel()
                            editText = itemView.findViewById(ViewIds.cancel_contract_field_input_text)
                            animator!!.start()

                        }
                        // Reattached before notifying, and the listener receives the text as it
                        // stands after any replacement.
                        itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).addTextChangedListener(this)
                        listener?.onFieldChanged(field, itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).text.toString())
                    }
                }
                itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).addTextChangedListener(textWatcher)
            }
        }

        /**
         * Row for date fields. The input cannot take focus or show a keyboard, and a tap opens a
         * picker whose choice is written back and reported. No TextWatcher is attached here.
         */
        inner class DateFieldHolder(cancelContractFieldItemView: View) : RecyclerView.ViewHolder(cancelContractFieldItemView) {
            private var animator: ValueAnimator? = null
            private var editText: EditText? = null
            /**
             * Kept from bindField so that the picker title and the listener refer to the field
             * this row currently shows.
             */
            private var field: InputField? = null

            private fun showDatePicker() {
                // The shared calendar is created only on the first pick. Later picks reuse the
                // date chosen in any date row.
                if (calendar == null) {
                    resetCalendar()
                }
                val alertDialog: DatePickerDialog.OnDateSetListener = object : DatePickerDialog.OnDateSetListener {
                    // Writes the picked date into the shared calendar and formats it with
                    // subscriptionDateFormat. It reports the date to the listener before showing
                    // it in the input.
                    override fun onDateSet(view: DatePickerDialog, year: Int, month: Int, day: Int) {
                        calendar?.set(Calendar.YEAR, year)
                        calendar?.set(Calendar.MONTH, month)
                        calendar?.set(Calendar.DAY_OF_MONTH, day)

                        val dateString = calendar?.time?.let { it.subscriptionDateFormat } ?: ""
                        field?.let { listener?.onFieldChanged(it, dateString) }

                        itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).setText(dateString)
                    }
                }

                // The month is passed as Calendar stores it, counted from 0. The ?: 0 fallbacks
                // are never reached, since the check above has already created the calendar.
                val datePickerDialog = DatePickerDialog.newInstance(
                        alertDialog,
                        calendar?.get(Calendar.YEAR) ?: 0,
                        calendar?.get(Calendar.MONTH) ?: 0,
                        calendar?.get(Calendar.DAY_OF_MONTH) ?: 0)
                // Uses the dark picker when the app theme is NIGHT or the system UI mode is night.
                datePickerDialog.setThemeDark(AppThemeManager.getAppTheme(context) == AppThemeManager.ThemeMode.NIGHT || resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)
                datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2)
                datePickerDialog.setTitle(field?.key)
                // Dates after the current day cannot be picked.
                datePickerDialog.setMaxDate(Calendar.getInstance())
                datePickerDialog.vibrate(false)
                datePickerDialog.setTimeZone(TimeZone.getDefault())
                datePickerDialog.setOkText(R.string.interaction_ok)
                datePickerDialog.setCancelText(R.string.button_cancel)

                // Requires the view's context to be an VeldadexScreenManagementActivity; any other
                // host makes this cast throw.
                datePickerDialog.show((context as VeldadexScreenManagementActivity).supportFragmentManager, "datePickerDialog")
            }

            /**
             * Replaces the shared calendar with the current moment and zeroes its hour, minute,
             * second and millisecond fields; the picker reads only year, month and day from it.
             */
            private fun resetCalendar() {
                calendar = Calendar.getInstance()
                calendar!!.set(Calendar.HOUR, 0)
                calendar!!.set(Calendar.MINUTE, 0)
                calendar!!.set(Calendar.SECOND, 0)
                calendar!!.set(Calendar.MILLISECOND, 0)
            }

            /**
             * Each bind installs a new click listener, so a recycled row opens the picker for the
             * field it shows now.
             */
            fun bindField(field: InputField) {
                this.field = field

                itemView.findViewById<TextView>(ViewIds.cancel_contract_field_title).text = field.key
                itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).hint = field.placeholder
                // With focus and soft input disabled, a tap reaches the click listener instead of
                // opening the keyboard.
                itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).showSoftInputOnFocus = false
                itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).isFocusable = false
                itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).isFocusableInTouchMode = false
                itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        showDatePicker()
                    }

                })

                itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).isSingleLine = true
                // Cleared so that a recycled row shows nothing when this field has no stored
                // value.
                itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).setText("")
                fieldValues[field]?.let {
                    itemView.findViewById<EditText>(ViewIds.cancel_contract_field_input_text).setText(it)
                    // The stored date is validated like text rows, which again needs the model to
                    // be set already.
                    val result = model!!.validateInput(it, field)
                    if (org.apache.commons.lang3.StringUtils.isNotEmpty(result.continueError) && this@FieldsAdapter.enabled) {
                        animator?.cancel()
                        editText = itemView.findViewById(ViewIds.cancel_contract_field_input_text)
                        animator?.start()
                    }
                }
            }
        }
    }

    companion object
}
