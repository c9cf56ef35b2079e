/*
 * Shows a category's custom rules with a breadcrumb trail and an add-group row, handing the rule
 * list and its listener to the CustomRuleGroupList child found by id. Setting the category
 * rebuilds and shows the breadcrumbs, while setting the access origin may show or hide them, so
 * whichever of the two is assigned last decides their visibility. User actions leave the view only
 * through the listener.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.data.model.Category3
import app.util.setVisible
import app.util.treePath
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.CustomRule
import de.veldadex.ui.model.AccessOrigin
import de.veldadex.ui.widget.BreadcrumbView
import de.veldadex.ui.widget.CustomRuleGroupList
import de.veldadex.util.LocalizedStrings

class CustomRulesView(context: Context, attrs: AttributeSet): FrameLayout(context, attrs),
    CustomRulesView2 {
    /**
     * Must not be set to null: the setter passes the value to updateBreadcrumbs, which
     * dereferences it with !!.
     */
    override var categoryForCustomRules: Category3? = null
        set(value)  {
            field = value
            updateBreadcrumbs(value)
        }

    override var listener: CustomRulesView2.CustomRulesListener? = null
        set(value)  {
            field = value
            this.findViewById<CustomRuleGroupList>(ViewIds.custom_rule_group_list).listener = value
        }

    override var customRules: ArrayList<CustomRule> = arrayListOf()
        set(value) {
            field = value
            this.findViewById<CustomRuleGroupList>(ViewIds.custom_rule_group_list).customRules = value
        }

    /**
     * The initializer stores straight into the field without running the setter, so breadcrumb
     * visibility starts as the layout defines it. Origins other than the three tested leave
     * visibility as it was.
     */
    override var customRulesActivityAccessEnum: AccessOrigin? = AccessOrigin.ACCESS_ORIGIN_UNDEFINED
        set(value) {
            field = value;
            if (value == AccessOrigin.ACCESS_FROM_TRANSACTION_DETAILS_SCREEN)
                setVisible(findViewById<BreadcrumbView>(ViewIds.custom_rules_view_breadcrumbs), true)
            else if (value == AccessOrigin.ACCESS_FROM_EDIT_CATEGORY_DETAILS_SCREEN ||
                    value == AccessOrigin.ACCESS_ORIGIN_UNDEFINED)
                setVisible(findViewById<BreadcrumbView>(ViewIds.custom_rules_view_breadcrumbs), false)

        };

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_rules_view, this, true)

        findViewById<TextView>( ViewIds.custom_rule_add_group_description).text = LocalizedStrings.CategoryManagementStrings.customRuleAddGroupDescription()
        findViewById<TextView>(ViewIds.custom_rules_add_group_text).text = LocalizedStrings.CategoryManagementStrings.customRuleAddGroupTitle()
        // The listener is read at click time, so one assigned after construction still receives
        // onAddRule.
        findViewById<LinearLayout>(ViewIds.custom_rules_add_group_layout).setOnClickListener() {
            this.listener?.onAddRule()
        }
    }

    /**
     * Always makes the breadcrumbs visible, even if an earlier access origin hid them. The path
     * starts with an all-categories root that has no identifier, followed by one component per
     * treePath entry, so a category whose treePath has two entries yields three crumbs.
     */
    fun updateBreadcrumbs(categoryForCustomRules: Category3?) {
        setVisible(findViewById<BreadcrumbView>(ViewIds.custom_rules_view_breadcrumbs), true)
        val path = listOf(BreadcrumbView.PathComponent(LocalizedStrings.CategoryManagementStrings.allCategoriesBreadcrumb())
        ) + categoryForCustomRules!!.treePath().map { BreadcrumbView.PathComponent(it.name, it.identifier) }
        this.findViewById<BreadcrumbView>(ViewIds.custom_rules_view_breadcrumbs).setPath(path)
    }

    override fun hide() {
        setVisible(this, false)
    }

    override fun show() {
        setVisible(this, true)
    }

    override fun refreshRules() {
        this.listener?.onEditRule()
    }
}
