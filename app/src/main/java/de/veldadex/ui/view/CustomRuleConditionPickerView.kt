/*
 * A picker that lets the user choose a rule operation from a list and then supply its value as
 * free text, as one option from a list, or through an account selection. The host, held in
 * listener, supplies the condition being edited through getEditedCondition and is told about every
 * selection, typed value and account tap. Assigning editingCustomRuleCondition triggers the
 * rebuild of both the operations list and the value section. So alreadyAddedConditions,
 * availableCustomRuleConditions and editExistingCondition must be set before it. Child views are
 * found through a small id-keyed cache.
 */
package de.veldadex.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds.custom_condition_layout_title
import com.norvonor.veldadex.android.ViewIds.custom_condition_selection_list
import com.norvonor.veldadex.android.ViewIds.custom_condition_value_text
import com.norvonor.veldadex.android.ViewIds.custom_conditions_account_selection
import com.norvonor.veldadex.android.ViewIds.custom_conditions_account_text
import com.norvonor.veldadex.android.ViewIds.custom_conditions_list
import com.norvonor.veldadex.android.ViewIds.custom_conditions_value_description
import com.norvonor.veldadex.android.ViewIds.custom_conditions_value_layout
import com.norvonor.veldadex.android.ViewIds.custom_conditions_value_layout_title
import com.norvonor.veldadex.android.ViewIds.custom_rule_condition_item_selected
import com.norvonor.veldadex.android.ViewIds.custom_rule_condition_item_text
import de.veldadex.kernel.banking.AvailableRuleOperation
import de.veldadex.kernel.banking.CustomRuleCondition
import de.veldadex.kernel.banking.CustomRuleConditionOption
import de.veldadex.kernel.banking.CustomRuleConditionValueType
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings
import app.util.accountInfoText
import app.util.hasAccounts
import app.util.setVisible

class CustomRuleConditionPickerView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), CustomRuleConditionView {
    /**
     * Created lazily by findViewCached; maps a view id to the view found for it. A null entry is
     * looked up again on the next request.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override var listener: CustomRuleConditionView.CustomRuleConditionListener? = null
    private val conditionsAdapter: RuleConditionAdapter
    private val optionsAdapter: OptionAdapter
    private val valueWatcher: TextWatcher

    /**
     * Both refreshes run on every assignment, including null. refreshValueSection reads the
     * listener's getEditedCondition rather than this field, so the listener must already return
     * the new condition.
     */
    override var editingCustomRuleCondition: CustomRuleCondition? = null
        set(value) {
            field = value
            refreshConditions()
            refreshValueSection()
        }

    /**
     * Read at refresh and bind time to grey out and lock operations that already exist; changes
     * show only after the next refresh.
     */
    override var alreadyAddedConditions = arrayListOf<CustomRuleCondition>()
    override var availableCustomRuleConditions = arrayListOf<AvailableRuleOperation>()
    /**
     * When true, rows of operations that were already added stay clickable, so an existing
     * condition can be edited.
     */
    override var editExistingCondition: Boolean = false

    init {
        // Attaching to this view lets the later findViewById lookups find the inflated children.
        LayoutInflater.from(context).inflate(
            R.layout.custom_rule_condition_picker_view,
            this,
            true
        )

        conditionsAdapter = RuleConditionAdapter(LayoutInflater.from(context))
        findViewCached<RecyclerView>(custom_conditions_list)!!.setHasFixedSize(true)
        findViewCached<RecyclerView>(custom_conditions_list)!!.layoutManager = LinearLayoutManager(
            context)
        findViewCached<RecyclerView>(custom_conditions_list)!!.adapter = conditionsAdapter

        optionsAdapter = OptionAdapter(LayoutInflater.from(context))
        findViewCached<RecyclerView>(custom_condition_selection_list)!!.setHasFixedSize(true)
        findViewCached<RecyclerView>(
            custom_condition_selection_list)!!.layoutManager = LinearLayoutManager(context)
        findViewCached<RecyclerView>(
            custom_condition_selection_list)!!.adapter = optionsAdapter

        findViewCached<TextView>(custom_condition_layout_title)!!.text =
            CategoryManagementStrings.customRuleConditionSectionTitle()

        // Attached only while a text-field operation is shown. Every keystroke is passed to the
        // listener as the whole current text.
        valueWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                listener?.onValueChanged(s.toString())
            }

            override fun afterTextChanged(editable: Editable?) {}
        }
    }

    private fun showKeyboard() {
        // Focus is requested first because showSoftInput needs the field to be the focused view to
        // take input.
        findViewCached<EditText>(custom_condition_value_text)!!.requestFocus()
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(findViewCached<EditText>(
            custom_condition_value_text)!!, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyboard() {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses this view's window token, so it closes whatever keyboard is open in that window,
        // whichever field opened it.
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    private fun refreshConditions() {
        // The adapter gets the same list instance, so later changes to
        // availableCustomRuleConditions show up once the adapter is notified again.
        conditionsAdapter.operations = availableCustomRuleConditions
        conditionsAdapter.notifyDataSetChanged()
    }

    private fun refreshValueSection() {
        val customRuleCondition = listener?.getEditedCondition()
        // Both lookups match on the operation type. For an edited condition with operation X,
        // selectedOperation is the available entry of type X and existingCondition is the
        // already-added condition for X. With no edited condition, the comparisons are made
        // against null.
        val selectedOperation = availableCustomRuleConditions.firstOrNull { it.type == customRuleCondition?.operation }
        val existingCondition = alreadyAddedConditions.firstOrNull { it.operation == customRuleCondition?.operation }

        findViewCached<TextView>(custom_conditions_value_layout_title)!!.text =
            selectedOperation?.valueTitle
        // Shown whenever a condition is being edited; the else branch below hides it again if no
        // value type applies.
        findViewCached<LinearLayout>(custom_conditions_value_layout)!!.setVisible(
            customRuleCondition != null)

        findViewCached<TextView>(custom_conditions_value_description)!!.text =
            selectedOperation?.valueDescription
        // The description view collapses when the operation has no description.
        findViewCached<TextView>(custom_conditions_value_description)!!.setVisible(
            selectedOperation?.valueDescription != null)

        // Each branch shows exactly one of the text field, the option list or the account row and
        // hides the other two.
        when (selectedOperation?.valueType) {
            CustomRuleConditionValueType.TEXTFIELD -> {
                findViewCached<EditText>(custom_condition_value_text)!!.setVisible(true)
                findViewCached<EditText>(
                    custom_condition_value_text)!!.hint = selectedOperation.valuePlaceholder
                findViewCached<RecyclerView>(custom_condition_selection_list)!!.setVisible(false)
                findViewCached<LinearLayout>(
                    custom_conditions_account_selection)!!.setVisible(false)

                // detach the watcher while restoring the text so the restore is not reported
                findViewCached<EditText>(
                    custom_condition_value_text)!!.removeTextChangedListener(valueWatcher)
                // A value already saved for this operation wins over the edited condition's value,
                // so reopening an existing condition shows its stored text.
                if (existingCondition != null) {
                    findViewCached<EditText>(
                        custom_condition_value_text)!!.setText(existingCondition.value)
                } else {
                    findViewCached<EditText>(
                        custom_condition_value_text)!!.setText(customRuleCondition?.value)
                }
                // Moves the cursor to the end of the restored text so typing appends.
                findViewCached<EditText>(
                    custom_condition_value_text)!!.setSelection(
                    findViewCached<EditText>(custom_condition_value_text)!!.text!!.length)
                findViewCached<EditText>(
                    custom_condition_value_text)!!.addTextChangedListener(valueWatcher)
                // The keyboard opens every time a text-field operation is shown.
                showKeyboard()
            }
            CustomRuleConditionValueType.CHOICE -> {
                hideKeyboard()
                findViewCached<EditText>(custom_condition_value_text)!!.setVisible(false)
                findViewCached<RecyclerView>(custom_condition_selection_list)!!.setVisible(true)
                findViewCached<LinearLayout>(
                    custom_conditions_account_selection)!!.setVisible(false)
                // CHOICE operations must carry choiceOptions, or this throws. The adapter's setter
                // redraws the list.
                optionsAdapter.options = selectedOperation.choiceOptions!!
            }
            CustomRuleConditionValueType.ACCOUNTS -> {
                hideKeyboard()
                findViewCached<LinearLayout>(custom_conditions_account_selection)!!.setVisible(true)
                findViewCached<EditText>(custom_condition_value_text)!!.setVisible(false)
                findViewCached<RecyclerView>(custom_condition_selection_list)!!.setVisible(false)

                // The label and colour change only when a condition exists: coal when it has
                // accounts, ash_light otherwise.
                customRuleCondition?.let {
                    findViewCached<TextView>(
                        custom_conditions_account_text)!!.text = customRuleCondition.accountInfoText()
                    val textColor =
                        if (customRuleCondition.hasAccounts()) R.color.coal else R.color.ash_light
                    findViewCached<TextView>(
                        custom_conditions_account_text)!!.setTextColor(context.getColor(
                        textColor))
                }

                // Re-registered on each refresh; the listener opens the account selection.
                findViewCached<LinearLayout>(
                    custom_conditions_account_selection)!!.setOnClickListener {
                    listener?.onAccountsClicked()
                }
            }
            else -> {
                // Reached when no available operation matches or its value type is null. The whole
                // value area is hidden even though it was made visible above.
                findViewCached<LinearLayout>(
                    custom_conditions_value_layout)!!.setVisible(false)
                hideKeyboard()
            }
        }
    }

    override fun show() {
        this.setVisible(true)
    }

    override fun hide() {
        setVisible(false)
    }

    /**
     * Lists every available operation. A row is checked when its type equals the edited
     * condition's operation.
     */
    inner class RuleConditionAdapter(private val inflater: LayoutInflater) : SwipeAdapter() {
        internal var operations: ArrayList<AvailableRuleOperation> = arrayListOf()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int {
            return operations.size
        }

        //Holder
        private inner class RuleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * Clicks are enabled for new operations, or for all of them in edit mode. Otherwise
             * the listener is cleared so a recycled row does not keep an old click handler.
             */
            fun bind(ruleCondition: AvailableRuleOperation, isChecked: Boolean) {

                val exisitingOperation = alreadyAddedConditions.firstOrNull { it.operation == ruleCondition.type }

                if (editExistingCondition || exisitingOperation == null) {
                    this.itemView.setOnClickListener {
                        listener?.onOperationSelected(ruleCondition)
                    }
                } else {
                    this.itemView.setOnClickListener(null)
                }
                // The grey colour depends only on whether the operation was already added, not on
                // edit mode. So in edit mode an existing row looks disabled but still responds to
                // taps.
                itemView.findViewById<TextView>(
                    custom_rule_condition_item_text).setTextColor(
                    if (exisitingOperation == null) resources.getColor(R.color.coal) else resources.getColor(
                        R.color.ash))
                itemView.findViewById<TextView>(
                    custom_rule_condition_item_text).text = ruleCondition.name
                itemView.findViewById<ImageView>(
                    custom_rule_condition_item_selected).setVisible(isChecked)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = inflater.inflate(R.layout.custom_rule_condition_item_view, parent, false)
            return RuleViewHolder(itemView)
        }

        /**
         * The checked state is computed at bind time from the listener, so it updates only when
         * the list is notified.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as RuleViewHolder).bind(operations[position],
                operations[position].type == listener?.getEditedCondition()?.operation)
        }
    }

    /**
     * Shows the options of a CHOICE operation. Tapping one reports its identifier as the entered
     * value.
     */
    inner class OptionAdapter(private val inflater: LayoutInflater) : SwipeAdapter() {
        internal var options: ArrayList<CustomRuleConditionOption> = arrayListOf()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int {
            return options.size
        }

        //Holder
        private inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun bind(conditionSelection: CustomRuleConditionOption, isChecked: Boolean) {

                this.itemView.setOnClickListener {
                    listener?.onValueEntered(conditionSelection.identifier)
                }

                itemView.findViewById<TextView>(
                    custom_rule_condition_item_text).text = conditionSelection.name

                // INVISIBLE rather than GONE keeps the checkmark's space, so option text stays
                // aligned whether or not a row is checked.
                itemView.findViewById<ImageView>(custom_rule_condition_item_selected).visibility =
                if (isChecked) View.VISIBLE else View.INVISIBLE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = inflater.inflate(R.layout.custom_rule_condition_selection_item_view,
                parent, false)
            return OptionViewHolder(itemView)
        }

        /**
         * An option is checked when its identifier equals the edited condition's current value.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as OptionViewHolder).bind(options[position],
                options[position].identifier == listener?.getEditedCondition()?.value)
        }
    }

    /**
     * The unchecked cast returns whatever was found as T; a missing id gives null. A found view is
     * kept for the life of this picker, and a null result is looked up again on each call.
     */
    fun <T : View?> findViewCached(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        if (!viewCache!!.containsKey(id) || viewCache!![id] == null) {
            viewCache!![id] = findViewById(id)
        }
        return viewCache!![id] as T
    }
}
