/*
 * Renders one custom rule group as a vertical list: a header row at position 0, one row per
 * condition, and a trailing add-button row while there are fewer conditions than
 * CustomRuleConditionOperation values. Assigning customConditions hands the list to the inner
 * adapter, recomputes the hint texts from the banking API and redraws every row. The owner must
 * set positionOfGroup and listener, because every row forwards that group index to the
 * RuleConditionEditor callbacks. With no conditions the adapter still shows one placeholder
 * condition row that prompts the user to choose.
 */
package de.veldadex.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.accountInfoText
import app.util.operationName
import app.util.setVisible
import app.util.toArrayList
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.CustomRule
import de.veldadex.kernel.banking.CustomRuleCondition
import de.veldadex.kernel.banking.CustomRuleConditionOperation
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.util.LocalizedStrings

class CustomRuleConditionList : androidx.recyclerview.widget.RecyclerView {

    /**
     * Index of this group in the enclosing list; it is shown one-based in the header and passed to
     * every listener call.
     */
    var positionOfGroup: Int = 0
    var listener: RuleConditionEditor? = null

    /**
     * The property initializer sets the backing field directly, so this setter, which needs
     * adapter, only runs on a later assignment. Hints are computed before notifyDataSetChanged so
     * that the add-button row binds with the new hints.
     */
    var customConditions : List<CustomRuleCondition> = ArrayList()
        set(value) {
            field = value

            adapter.conditions = value

            customConditionsHints = BankingKernelProvider.bankingAPI.getCustomRuleHints(CustomRule(customConditions.toArrayList()))
            adapter.notifyDataSetChanged()
        }

    /**
     * Hint strings shown under the add button, joined with the default comma-and-space separator;
     * an empty list hides the hint view.
     */
    var customConditionsHints :List<String> = ArrayList()


    private val adapter : ConditionListAdapter

    /**
     * Last row of the list: clicking it asks the listener to add a condition to this group, and it
     * shows the current hints.
     */
    inner class AddButtonViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        @SuppressLint("SetTextI18n")
        fun bind() {
            val addButtonTitle = view.findViewById<TextView>(ViewIds.custom_rule_condition_item_view_add_button)
            addButtonTitle.text = LocalizedStrings.CategoryManagementStrings.customRuleAddConditionTitle()

            view.setOnClickListener {

                listener?.addCondition(positionOfGroup)
            }

            val hintView = view.findViewById<TextView>(ViewIds.custom_rule_conditions_item_view_hint_text)
            // Visibility depends only on whether any hint exists, so an empty hint list leaves no
            // blank hint line.
            setVisible(hintView, !customConditionsHints.isEmpty())

            val hintText = view.findViewById<TextView>(ViewIds.custom_rule_conditions_item_view_hint_text)
            hintText.text = customConditionsHints.joinToString()

        }
    }

    inner class HeaderViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        @SuppressLint("SetTextI18n")
        fun bind() {

            val pos = positionOfGroup

            val positionTitle = view.findViewById<TextView>(ViewIds.custom_rule_condition_item_view_position)
            // customRuleTitle gets a one-based number, so group index 0 is shown as 1.
            positionTitle.text = LocalizedStrings.CategoryManagementStrings.customRuleTitle(pos + 1)

            val deleteButton = view.findViewById<TextView>(ViewIds.custom_rule_condition_item_view_delete_button)
            deleteButton.text = LocalizedStrings.CategoryManagementStrings.customRuleRemoveGroupTitle()

            val removeGroup = view.findViewById<TextView>(ViewIds.custom_rule_condition_item_view_delete_button)
            // Shown only when a listener exists and reports isOnlyEmptyRule() as false. A null
            // listener hides it.
            setVisible(removeGroup, listener != null && listener?.isOnlyEmptyRule() == false)

            view.findViewById<TextView>(ViewIds.custom_rule_condition_item_view_delete_button)
                    .setOnClickListener {

                        // positionOfGroup is read when the click happens, not when the row is
                        // bound.
                        listener?.removeRule(positionOfGroup)
                    }
        }
    }


    inner class ConditionViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(customRuleCondition: CustomRuleCondition?) {

            // A null condition is the placeholder row of an empty group, so every read here is
            // null-safe and falls back to prompt texts.
            val conditionTitle = customRuleCondition?.operation?.operationName

            val title = view.findViewById<TextView>(ViewIds.custom_rule_condition_item_view_type)
            title.text = conditionTitle ?: LocalizedStrings.CategoryManagementStrings.customRuleSelectConditionTitle()


            // ACCOUNTS conditions display the text from accountInfoText() instead of the raw
            // value; other operations show value, or the enter-information prompt when there is
            // none.
            val conditionValue = if (customRuleCondition != null && customRuleCondition.operation === CustomRuleConditionOperation.ACCOUNTS
            ) {
                customRuleCondition.accountInfoText()
            } else {

                customRuleCondition?.value ?: LocalizedStrings.CategoryManagementStrings.customRuleEnterInformationTitle()
            }

            val detail = view.findViewById<TextView>(ViewIds.custom_rule_condition_item_view_value)
            detail.text = conditionValue



            // LOWPRIORITY hides the type label and puts the operation name in the value slot. The
            // else branch makes the label visible again, because a recycled row may still carry
            // GONE from an earlier LOWPRIORITY bind.
            if (customRuleCondition != null && customRuleCondition.operation === CustomRuleConditionOperation.LOWPRIORITY
            ) {

            view.findViewById<TextView>(ViewIds.custom_rule_condition_item_view_type).visibility = View.GONE
            view.findViewById<TextView>(
                    ViewIds.custom_rule_condition_item_view_value
            ).text = customRuleCondition.operation.operationName
            } else {

                view.findViewById<TextView>(ViewIds.custom_rule_condition_item_view_type).visibility =
                        View.VISIBLE
            }

            val icon = view.findViewById<ImageView>(ViewIds.custom_rule_condition_item_view_icon)
            // INVISIBLE rather than GONE keeps the icon's space in the layout while hiding it when
            // there is no listener or the group's rule is empty.
            icon.visibility =  if (listener == null || listener?.isRuleEmpty(positionOfGroup) == true) View.INVISIBLE else View.VISIBLE

            view.setOnClickListener {

                // The placeholder row passes a null condition here.
                listener?.editCondition(positionOfGroup , customRuleCondition)
            }

            view.findViewById<ImageView>(ViewIds.custom_rule_condition_item_view_icon).setOnClickListener {

                // Removal is skipped for the placeholder row, which has no condition to remove.
                customRuleCondition?.let { it1 -> listener?.removeCondition(positionOfGroup, it1) }
            }

        }
    }

    inner class ConditionListAdapter(private val layoutInflater: LayoutInflater) : SwipeAdapter() {
        var conditions: List<CustomRuleCondition> = mutableListOf()

        /**
         * Row 0 is the header, so condition i sits at position i + 1. With no conditions this
         * returns null for the placeholder row.
         */
        private fun getConditionAt(position: Int) : CustomRuleCondition? {

            return if (conditions.size != 0) conditions[position - 1] else null
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                when (viewType) {

                    1 -> this@CustomRuleConditionList.HeaderViewHolder(layoutInflater.inflate(R.layout.custom_rule_group_condition_item_view_header, parent, false))
                    3 -> this@CustomRuleConditionList.AddButtonViewHolder(layoutInflater.inflate(R.layout.custom_rule_group_condition_item_view_add_button, parent, false))
                    else ->  this@CustomRuleConditionList.ConditionViewHolder(layoutInflater.inflate(R.layout.custom_rule_group_condition_item_view, parent, false))
                }

        /**
         * Types are 1 for the header, 2 for a condition and 3 for the add button. Example with 2
         * conditions and more operations than that: itemCount is 4, so positions 0, 1, 2 and 3 map
         * to types 1, 2, 2 and 3. Once every operation is used, no position gets type 3.
         */
        override fun getItemViewType(position: Int): Int {

            return when {

                position == 0 -> 1
                ((position == itemCount - 1) && (conditions.size != CustomRuleConditionOperation.values().size)) -> 3



                else -> 2
            }
        }

        /**
         * An empty list gives 3 rows: header, placeholder and add button. Otherwise there is the
         * header plus one row per condition, plus the add button unless the count equals the
         * number of operations; for example, 2 conditions give 4 rows.
         */
        override fun getItemCount(): Int {

            return if (conditions.isEmpty()) 3

            else {

            if (conditions.size == CustomRuleConditionOperation.values().size) {

                conditions.size + 1

            } else {

                conditions.size + 2
            }
        }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {

                is ConditionViewHolder -> holder.bind(getConditionAt(position))
                is HeaderViewHolder -> holder.bind()
                is AddButtonViewHolder -> holder.bind()
            }
        }
    }

    /**
     * Only the XML-inflation constructor exists. The adapter is created here, after the property
     * initializers, and the vertical LinearLayoutManager stacks the header, the conditions and the
     * button.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        setHasFixedSize(false)
        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)

        val inflater = LayoutInflater.from(context)
        adapter = ConditionListAdapter(inflater)
        adapter.setHasStableIds(true)
        setAdapter(adapter)
    }
}
