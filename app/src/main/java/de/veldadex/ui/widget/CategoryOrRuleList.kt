/*
 * Lists categories, system rules and custom rules in a vertical RecyclerView whose adapter binds
 * each entry into a CategoryOrRuleListItem holder. Replacing categoriesOrRules or selection
 * rebinds the whole list. Taps, removals and swipe actions are forwarded to the CategoryRuleView
 * listener and to the local callbacks. Each entry's identifier decides whether it is shown as
 * selected or as read-only.
 */
package de.veldadex.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import app.model.RuleSource
import app.data.model.CustomRuleWrapper as CategoryCustomRule
import app.data.model.SystemRuleWrapper as CategorySystemRule
import app.data.model.Category3 as SITCategory
import de.veldadex.ui.view.CategorySelectionView2
import de.veldadex.ui.widget.swipe.RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction as CategoriesSwipeAction
import de.veldadex.ui.widget.swipe.SwipeAdapter

class CategoryOrRuleList : RecyclerView, CategoryRuleView {
    override var categoriesOrRules: List<RuleSource> = listOf()
        set(value) {
            field = value
            // Any assignment, even of an equal list, rebinds every row.
            adapter?.notifyDataSetChanged()
        }

    override var selection: List<String> = emptyList()
        set(value) {
            field = value
            adapter?.notifyDataSetChanged()
        }

    override var listener: CategoryRuleView.CategoryRuleListener? = null

    override var viewMode: CategorySelectionView2.CategorySelectionMode = CategorySelectionView2.CategorySelectionMode.BudgetCategorySelection

    /**
     * contentInfoVisible, isSelectionMode and isEditMode are read only in onCreateViewHolder, so
     * holders built earlier keep the values they were created with.
     */
    override var contentInfoVisible: Boolean = true

    override var isSelectionMode: Boolean = false

    var isEditMode: Boolean = false

    /**
     * An entry whose identifier equals this is bound read-only.
     */
    var excludedCategoryId: String? = null

    /**
     * Called after listener's onCategoryOrRuleSelected when a row is opened.
     */
    var onClickListener: ((RuleSource) -> Unit)? = null

    /**
     * Receives every swipe action together with listener.
     */
    var onSwipeListener: CategoryRuleView.RuleActionListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        setHasFixedSize(false)
        setLayoutManager(LinearLayoutManager(context))
        (LayoutInflater.from(context)?.let { inflater ->
            Adapter(inflater)
        })?.apply {
            // With stable ids, RecyclerView matches rows across notifyDataSetChanged by the values
            // getItemId returns.
            setHasStableIds(true)
        }?.also {
            adapter = it
        }
    }

    private inner class Adapter(private val layoutInflater: LayoutInflater) :
        SwipeAdapter() {

        override fun getItemCount(): Int {
            return categoriesOrRules.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return CategoryOrRuleListItem.ViewHolder(
                layoutInflater.inflate(
                    R.layout.category_or_rule_list_item_holder,
                    parent,
                    false
                ),
                contentInfoVisible,
                isSelectionMode,
                isEditMode
            )
        }

        /**
         * System rules and categories use the hash of their identifier, and custom rules use the
         * hash of the wrapped rule. A missing rule or identifier yields 0.
         */
        override fun getItemId(position: Int): Long {
            return when (categoriesOrRules[position].type) {
                RuleSource.RuleKind.SYSTEM_RULE -> {
                    (categoriesOrRules[position] as CategorySystemRule).systemRule?.identifier?.hashCode()
                        ?.toLong() ?: 0
                }
                RuleSource.RuleKind.CATEGORY -> {
                    (categoriesOrRules[position] as SITCategory).identifier.hashCode().toLong()
                }
                RuleSource.RuleKind.CUSTOM_RULE -> {
                    ((categoriesOrRules[position] as CategoryCustomRule).customRule?.hashCode()
                        ?: return 0).toLong()
                }
            }
        }

        /**
         * The action is cast to the rename-move-delete swipe action, and both listeners receive it
         * together with the entry at that position.
         */
        override fun onActionClicked(action: Enum<*>?, position: Int) {
            listener?.onRuleAction(action as CategoriesSwipeAction, categoriesOrRules[position])
            onSwipeListener?.onRuleAction(action as CategoriesSwipeAction, categoriesOrRules[position])
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            // Opening a row notifies listener first, then onClickListener.
            val opener: (RuleSource) -> Unit = {
                listener?.onCategoryOrRuleSelected(it)
                onClickListener?.invoke(it)
            }
            // Removal is reported only to listener, not to onSwipeListener.
            val remover: (RuleSource) -> Unit = {
                listener?.onRuleRemoved(it)
            }

            // This identifier is compared with excludedCategoryId to set readOnly and looked up in
            // selection to set selected.
            val identifier = when (categoriesOrRules[position].type) {
                // A system rule without an identifier binds with an empty one, as getItemId
                // falls back to 0.
                RuleSource.RuleKind.SYSTEM_RULE -> (categoriesOrRules[position] as CategorySystemRule).systemRule?.identifier ?: ""
                RuleSource.RuleKind.CATEGORY -> (categoriesOrRules[position] as SITCategory).identifier
                else -> ""
            }

            // first marks the top row; a holder of any other type is left unbound.
            if (holder is CategoryOrRuleListItem.ViewHolder) {
                holder.bind(
                    categoryOrRule = categoriesOrRules[position],
                    readOnly = identifier == excludedCategoryId,
                    selected = selection.contains(identifier),
                    viewMode = viewMode,
                    first = position == 0,
                    onClick = opener,
                    onDelete = remover
                )
            }
        }
    }
}
