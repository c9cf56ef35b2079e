/*
 * Shows one list row as a category, a system rule or a custom rule, and provides a RecyclerView
 * holder that fills it. ViewHolder.bind copies its flags into the row, wires the click and delete
 * listeners, sets the chevron and checkmark, and assigns the one property that matches the item's
 * kind last. Each of those property setters calls updateContent, which writes the texts for that
 * kind. For rule kinds it also hides the chevron, checkmark and count views, so the final state
 * depends on this order of calls. selectionMode is shared state: bind writes it and the click
 * handler later reads it.
 */
package de.veldadex.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.model.Category3
import app.data.model.CustomRuleWrapper
import app.data.model.SystemRuleWrapper
import app.model.RuleSource
import app.property.delegate.ViewVisibilityProperty
import app.util.deepTransactionCount
import app.util.setVisible
import app.util.subcategories
import app.util.treePath
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.ui.view.CategorySelectionView2
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings

class CategoryOrRuleListItem(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * The three constructor flags stay fixed for the holder's lifetime, while bind runs again for
     * every item that is recycled into it.
     */
    class ViewHolder(itemView: View, private val showContentInfo: Boolean, private val selectionModeOn: Boolean, private val deletable: Boolean) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the callback and the item it was bound with; a null callback makes the click do
         * nothing.
         */
        private class DeleteClickListener(private val onDelete: ((RuleSource) -> Unit)?, private val categoryOrRule: RuleSource) : android.view.View.OnClickListener {
            override fun onClick(v: View?) {
                onDelete?.invoke(categoryOrRule)
            }
        }

        /**
         * The casts below assume that type matches the object's class; a mismatch throws
         * ClassCastException.
         */
        fun bind(categoryOrRule: RuleSource, readOnly: Boolean, selected: Boolean, viewMode: CategorySelectionView2.CategorySelectionMode, first: Boolean, onClick: ((RuleSource) -> Unit)?, onDelete: ((RuleSource) -> Unit)?) {

            itemView.findViewById<CategoryOrRuleListItem>(ViewIds.item).contentInfoVisible = showContentInfo

            itemView.findViewById<CategoryOrRuleListItem>(ViewIds.item).selectionMode = selectionModeOn

            itemView.findViewById<CategoryOrRuleListItem>(ViewIds.item).isNotFirst = first.not()

            // Read-only rows get a null listener, which clears any listener left over from an
            // earlier binding of a recycled view.
            if (!readOnly) {
                itemView.setOnClickListener {
                    // On click, the checkmark's visibility comes from selection mode and view
                    // mode, not from the selected argument, and it is set before onClick runs.
                    itemView.findViewById<ImageView>(ViewIds.category_list_item_checkmark).setVisible(itemView.findViewById<CategoryOrRuleListItem>(ViewIds.item).selectionMode && (viewMode != CategorySelectionView2.CategorySelectionMode.CategorySearchSelection))
                    onClick?.invoke(categoryOrRule)
                }
            } else {
                itemView.setOnClickListener(null)
            }

            // The delete listener is cleared when the row is not deletable, again because holders
            // are reused.
            itemView.findViewById<ImageView>(ViewIds.delete_category).setVisible(deletable)
            if (deletable) {
                itemView.findViewById<ImageView>(ViewIds.delete_category).setOnClickListener(DeleteClickListener(onDelete, categoryOrRule))
            } else {
                itemView.findViewById<ImageView>(ViewIds.delete_category).setOnClickListener(null)
            }

            // Shown only if all three are false: for example, readOnly=false, selectionMode=false,
            // deletable=false shows it, and any single true hides it.
            itemView.findViewById<ImageView>(ViewIds.category_list_item_chevron_right).setVisible(readOnly.not() && itemView.findViewById<CategoryOrRuleListItem>(ViewIds.item).selectionMode.not() && deletable.not())

            itemView.findViewById<ImageView>(ViewIds.category_list_item_checkmark).setVisible(selected && (viewMode != CategorySelectionView2.CategorySelectionMode.CategorySearchSelection))

            when (categoryOrRule.type) {
                RuleSource.RuleKind.CATEGORY -> {
                    val category = categoryOrRule as Category3
                    // An invalid category is passed on as null, so updateContent shows a null
                    // name, zero counts and a null path.
                    itemView.findViewById<CategoryOrRuleListItem>(ViewIds.item).category = if (category.isValid) category else null
                }
                RuleSource.RuleKind.SYSTEM_RULE -> {
                    itemView.findViewById<CategoryOrRuleListItem>(ViewIds.item).categorySystemRule = categoryOrRule as SystemRuleWrapper
                }
                RuleSource.RuleKind.CUSTOM_RULE -> {
                    itemView.findViewById<CategoryOrRuleListItem>(ViewIds.item).categoryCustomRule = categoryOrRule as CustomRuleWrapper
                }
            }
        }
    }

    var isNotFirst: Boolean by ViewVisibilityProperty { findViewById(ViewIds.separator) }

    /**
     * attachToRoot is true, so the inflated children become children of this view, and every later
     * findViewById here searches them.
     */
    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.category_or_rule_list_item, this, true)
    }

    /**
     * Any assignment, including null, refreshes the views in category style.
     */
    var category: Category3? = null
        set(value) {
            field = value
            updateContent(RuleSource.RuleKind.CATEGORY)
        }

    var categorySystemRule: SystemRuleWrapper? = null
        set(value) {
            field = value
            updateContent(RuleSource.RuleKind.SYSTEM_RULE)
        }

    var categoryCustomRule: CustomRuleWrapper? = null
        set(value) {
            field = value
            updateContent(RuleSource.RuleKind.CUSTOM_RULE)
        }

    /**
     * Reads only the property that matches itemKind and overwrites only the views that branch
     * touches.
     */
    private fun updateContent(itemKind: RuleSource.RuleKind) {

        when (itemKind) {
            RuleSource.RuleKind.CATEGORY -> {
                findViewById<TextView>(ViewIds.category_name).text = category?.name

                // A null category counts as 0 subcategories, which hides the label on the next
                // steps.
                val categoryChildCount = category?.let { it.subcategories }?.size ?: 0

                // Exactly 1 uses the singular string; every other count uses the plural string
                // with the number.
                findViewById<TextView>(ViewIds.number_of_subcategories).text = if (categoryChildCount == 1) CategoryManagementStrings.instance.singleSubcategoryCountTitle() else CategoryManagementStrings.instance.multipleSubcategoryCountTitle(categoryChildCount)

                findViewById<TextView>(ViewIds.number_of_subcategories).setVisible(categoryChildCount > 0)

                // A null category gives 0 here, and unlike the subcategory label this one stays
                // visible, showing the plural text with 0.
                val transactionCount = category?.let { it.deepTransactionCount() } ?: 0

                findViewById<TextView>(ViewIds.number_of_transactions).text = if (transactionCount == 1) CategoryManagementStrings.instance.singleTransactionCountTitle() else CategoryManagementStrings.instance.multipleTransactionsCountTitle(transactionCount)

                // Path without its first element; "/" when nothing remains
                findViewById<TextView>(ViewIds.path_string).text = category?.treePath()?.drop(1)?.map { it.name }?.joinToString(" / ")?.let {
                    // For a tree path A, B, C the text is "B / C"; a path of only A leaves an
                    // empty string, which becomes "/". A null category leaves the text null.
                    if (it.isEmpty()) {
                        "/"
                    } else {
                        it
                    }
                }
            }
            RuleSource.RuleKind.SYSTEM_RULE -> {
                findViewById<TextView>(ViewIds.category_name).text = categorySystemRule?.systemRule?.name
                // setTextSize(float) uses scaled pixels, while setPadding takes raw pixels.
                findViewById<TextView>(ViewIds.category_name).setTextSize(16.0f)
                findViewById<TextView>(ViewIds.category_name).setTypeface(Typeface.SANS_SERIF)
                findViewById<LinearLayout>(ViewIds.category_name_holder).setPadding(0, 8, 0, 0)
                findViewById<LinearLayout>(ViewIds.category_name_holder).background = resources.getDrawable(R.drawable.transparent)

                // These hide the chevron and checkmark that bind set just before, because bind
                // assigns the kind property after setting them.
                findViewById<ImageView>(ViewIds.category_list_item_chevron_right).setVisible(false)
                findViewById<ImageView>(ViewIds.category_list_item_checkmark).setVisible(false)
                findViewById<LinearLayout>(ViewIds.category_list_item_numbers_linear_layout).setVisible(false)
                findViewById<TextView>(ViewIds.path_string).text = categorySystemRule?.systemRule?.treePath()

                findViewById<TextView>(ViewIds.path_string).setPadding(0, 0, 0, 8)
            }
            RuleSource.RuleKind.CUSTOM_RULE -> {
                // If the wrapper or its customRule is null, nothing is written and the row keeps
                // what an earlier binding left in it.
                categoryCustomRule?.customRule?.let {
                    // The description is fetched again every time the custom rule property is set.
                    val description = BankingKernelProvider.bankingAPI.getCustomRuleDescription(it)

                    findViewById<TextView>(ViewIds.category_name).text = description.title
                    findViewById<TextView>(ViewIds.category_name).setTextSize(16.0f)
                    findViewById<TextView>(ViewIds.category_name).setTypeface(Typeface.SANS_SERIF)
                    findViewById<LinearLayout>(ViewIds.category_name_holder).setPadding(0, 8, 0, 0)
                    findViewById<LinearLayout>(ViewIds.category_name_holder).background = resources.getDrawable(R.drawable.transparent)

                    findViewById<ImageView>(ViewIds.category_list_item_chevron_right).setVisible(false)
                    findViewById<ImageView>(ViewIds.category_list_item_checkmark).setVisible(false)
                    findViewById<LinearLayout>(ViewIds.category_list_item_numbers_linear_layout).setVisible(false)
                    findViewById<TextView>(ViewIds.path_string).text = description.detail

                    findViewById<TextView>(ViewIds.path_string).setPadding(0, 0, 0, 8)
                }
            }
        }
    }


    /**
     * The setter does not run for the initial true, so the path and count views keep their layout
     * defaults until this property is first assigned.
     */
    var contentInfoVisible: Boolean = true
        set(value) {
            field = value

            // True shows the counts and hides the path; false does the reverse. For rule rows,
            // updateContent later hides the counts anyway.
            findViewById<TextView>(ViewIds.path_string).setVisible(value.not())

            findViewById<LinearLayout>(ViewIds.category_list_item_numbers_linear_layout).setVisible(value)
        }


    /**
     * A plain flag with no effect on any view; bind and the row's click handler read it.
     */
    var selectionMode: Boolean = false

}
