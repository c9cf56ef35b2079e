/*
 * Lists custom rules vertically, one row per CustomRule, and each row inflates a nested
 * CustomRuleConditionList that renders that rule's conditions. The listener set here is handed to
 * every nested list together with that row's adapter position, so editor callbacks know which
 * group they concern. With an empty rule list one row is still shown, bound to a null rule, so the
 * nested list displays its placeholder condition.
 */
package de.veldadex.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.CustomRule
import de.veldadex.kernel.banking.CustomRuleCondition
import de.veldadex.ui.widget.swipe.SwipeAdapter

/**
 *  A [View] responsible for displaying Custom Rules
 */
class CustomRuleGroupList : androidx.recyclerview.widget.RecyclerView {
    var listener: RuleConditionEditor? = null

    /**
     * Only reassignment redraws; changing the existing list in place does not call
     * notifyDataSetChanged.
     */
    var customRules : ArrayList<CustomRule> = ArrayList()
        set(value) {

            field = value
            adapter.notifyDataSetChanged()
        }



    private val adapter: GroupListAdapter

    inner class GroupViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(rule: CustomRule?) {

            // The listener and group index are set before customConditions, whose setter triggers
            // the nested list's redraw.
            view.findViewById<CustomRuleConditionList>(ViewIds.custom_rule_condition_list).listener = listener
            view.findViewById<CustomRuleConditionList>(ViewIds.custom_rule_condition_list).positionOfGroup =  adapterPosition

            // A null rule becomes an empty condition list, which the nested list shows as one
            // placeholder row.
            val customRuleConditions: ArrayList<CustomRuleCondition> = rule?.conditions ?:  ArrayList()

            view.findViewById<CustomRuleConditionList>(ViewIds.custom_rule_condition_list).customConditions = customRuleConditions
        }
    }


    inner class GroupListAdapter(private val layoutInflater: LayoutInflater) : SwipeAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return this@CustomRuleGroupList.GroupViewHolder(layoutInflater
                    .inflate(R.layout.custom_rule_group_item_view, parent, false))
        }

        override fun getItemCount(): Int {

           // Never returns 0, which matches the null-rule row bound in onBindViewHolder.
           return if (customRules.size == 0) 1 else customRules.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val rule = if (customRules.isEmpty()) null else customRules[position]
            (holder as GroupViewHolder).bind(rule)
        }

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        setHasFixedSize(false)
        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)

        val inflater = LayoutInflater.from(context)
        adapter =  GroupListAdapter(inflater)
        adapter.setHasStableIds(true)
        setAdapter(adapter)
    }
}
