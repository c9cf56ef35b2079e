/*
 * Shows the details of one category: its breadcrumb path, transaction count, subcategories, and
 * its custom and system rules. It reports user actions to an outside RulesView.RulesListener.
 * Callers push data in through the overridden properties, and each setter fills and shows or hides
 * the matching child views. All child lookups go through findCachedView, which caches each view by
 * id. Subcategories support swipe actions (rename, move, delete) through a
 * RenameMoveDeleteSwipeCallback, and adding or renaming a subcategory goes through an AlertDialog
 * with a text field.
 */
package de.veldadex.ui.view

import android.content.Context
import android.content.DialogInterface
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import app.data.model.Category3 as Category
import app.data.model.CustomRuleWrapper
import app.data.model.SystemRuleWrapper
import app.model.RuleSource
import app.util.observeTextChanges
import app.util.setVisible
import app.util.treePath
import de.veldadex.kernel.banking.CustomRule
import de.veldadex.ui.widget.BreadcrumbView
import de.veldadex.ui.widget.CategoryOrRuleList
import de.veldadex.ui.widget.CategoryRuleView
import de.veldadex.ui.widget.swipe.RenameMoveDeleteSwipeCallback
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings
import de.veldadex.util.LocalizedStrings.GenericStrings

class CategoryDetailsView : FrameLayout, RulesView {

    /**
     * Assigned once in the constructor and used there to inflate the layout into this view.
     */
    private val inflater: LayoutInflater
    /**
     * Receives every click, swipe and dialog result from this view; while it is null, those events
     * are dropped.
     */
    override var listener: RulesView.RulesListener? = null
    override var detailedCategoryTransactionsCount: Int = 0
        set(detailedCategoryTransactionsCount) {
            field = detailedCategoryTransactionsCount
            (findCachedView(ViewIds.category_details_view_show_transactions_title) as TextView).text = CategoryManagementStrings.showTransactions()
            (findCachedView(ViewIds.category_details_view_show_transactions_description) as TextView).text = if (detailedCategoryTransactionsCount == 1) CategoryManagementStrings.singleTransactionCountTitle() else CategoryManagementStrings.multipleTransactionsCountTitle(detailedCategoryTransactionsCount)
        }
    override var detailedCategory: Category? = null
        set(detailedCategory) {
            // Stored before updateBreadcrumbs runs, because that method reads detailedCategory to
            // build the path.
            field = detailedCategory
            (findCachedView(ViewIds.category_details_view_system_rules_description) as TextView).text = CategoryManagementStrings.instance
                .systemRulesDescription(detailedCategory?.name ?: "")
            // A null category gives an empty name in the description and leaves the breadcrumbs
            // with only the all-categories root.
            updateBreadcrumbs()

            // The action bar is looked up once and reused afterwards
            if (actionBar == null) {
                // Requires this view to be hosted in an AppCompatActivity; any other context makes
                // this cast throw on the first assignment.
                actionBar = (context as AppCompatActivity).supportActionBar
            }
            actionBar?.setDisplayHomeAsUpEnabled(true)
            actionBar?.setHomeButtonEnabled(true)
            // A null category sets a null title.
            actionBar?.title = detailedCategory?.name
            actionBar?.show()
        }
    private var actionBar: ActionBar? = null
    /**
     * Holds the raw CustomRule list; the displayed list receives wrapped copies built in the
     * setter.
     */
    override var customRules: List<CustomRule> = mutableListOf()
        set(customRules) {
            // Every assignment turns edit mode, selection mode and content info off before
            // replacing the entries, so a new list never inherits the previous mode.
            field = customRules
            (findCachedView(ViewIds.category_details_view_custom_rules_list) as CategoryOrRuleList).isEditMode = false
            (findCachedView(ViewIds.category_details_view_custom_rules_list) as CategoryOrRuleList).isSelectionMode = false
            (findCachedView(ViewIds.category_details_view_custom_rules_list) as CategoryOrRuleList).contentInfoVisible = false
            (findCachedView(ViewIds.category_details_view_custom_rules_list) as CategoryOrRuleList).categoriesOrRules = customRules.map { CustomRuleWrapper(it) }
            // The empty-state label gets the opposite flag to the list and its two limiter lines:
            // an empty list shows only the label, and a non-empty list shows only the list parts.
            findCachedView(ViewIds.category_details_view_no_custom_rules_attached).setVisible(customRules.isEmpty())
            findCachedView(ViewIds.category_details_view_custom_rules_list).setVisible(!customRules.isEmpty())
            findCachedView(ViewIds.category_details_view_custom_rules_limiter_line).setVisible(!customRules.isEmpty())
            findCachedView(ViewIds.category_details_view_edit_custom_rules_limiter_line).setVisible(!customRules.isEmpty())
        }
    /**
     * The getter reads back what the subcategory list holds and casts it to List<Category>. This
     * holds only as long as that list is filled only through this setter.
     */
    @Suppress("UNCHECKED_CAST")
    override var subCategories: List<Category>
        get() = (findCachedView(ViewIds.category_details_view_subcategory_list) as CategoryOrRuleList).categoriesOrRules as List<Category>
        set(subCategories) {
            (findCachedView(ViewIds.category_details_view_subcategory_list) as CategoryOrRuleList).categoriesOrRules = subCategories
        }
    /**
     * Same pattern as customRules, except the entries are already SystemRuleWrapper objects and
     * the getter reads them back from the list view.
     */
    @Suppress("UNCHECKED_CAST")
    override var systemRules: List<SystemRuleWrapper>
        get() = (findCachedView(ViewIds.category_details_view_system_rules_list) as CategoryOrRuleList).categoriesOrRules as List<SystemRuleWrapper>
        set(systemRules) {
            (findCachedView(ViewIds.category_details_view_system_rules_list) as CategoryOrRuleList).isEditMode = false
            (findCachedView(ViewIds.category_details_view_system_rules_list) as CategoryOrRuleList).isSelectionMode = false
            (findCachedView(ViewIds.category_details_view_system_rules_list) as CategoryOrRuleList).contentInfoVisible = false
            (findCachedView(ViewIds.category_details_view_system_rules_list) as CategoryOrRuleList).categoriesOrRules = systemRules
            // With no system rules, only the label is shown; otherwise the list and all three of
            // its limiter lines are shown.
            findCachedView(ViewIds.category_details_view_no_system_rules_attached).setVisible(systemRules.isEmpty())
            findCachedView(ViewIds.category_details_view_system_rules_list).setVisible(!systemRules.isEmpty())
            findCachedView(ViewIds.category_details_view_system_rules_limiter_line).setVisible(!systemRules.isEmpty())
            findCachedView(ViewIds.category_details_view_system_rules_edit_limiter_line).setVisible(!systemRules.isEmpty())
            findCachedView(ViewIds.category_details_view_system_rules_description_limiter_line).setVisible(!systemRules.isEmpty())
        }
    /**
     * Created lazily by findCachedView and filled on first lookup of each id.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Created in setupListeners and shared by the item decoration and the ItemTouchHelper of the
     * subcategory list.
     */
    private var swipeHelper: RenameMoveDeleteSwipeCallback? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.inflater = LayoutInflater.from(context)
        // The layout must be inflated before bindLabels and setupListeners, because both look up
        // child views by id.
        inflater.inflate(R.layout.category_details_view, this, true)
        bindLabels()
        setupListeners()
    }

    /**
     * Sets the fixed texts once. Texts that depend on data are set in the property setters
     * instead.
     */
    private fun bindLabels() {
        (findCachedView(ViewIds.category_details_view_add_subcategory_text) as TextView).text = CategoryManagementStrings.addSubcategoryTitle()
        (findCachedView(ViewIds.category_details_view_custom_rules_title) as TextView).text = CategoryManagementStrings.customRulesTitle()
        (findCachedView(ViewIds.category_details_view_custom_rules_description) as TextView).text = CategoryManagementStrings.customRulesDescription()
        (findCachedView(ViewIds.category_details_view_system_rules_title) as TextView).text = CategoryManagementStrings.systemRulesTitle()
        (findCachedView(ViewIds.category_details_view_no_system_rules_attached) as TextView).text = CategoryManagementStrings.noSystemRulesTitle()
        (findCachedView(ViewIds.category_details_view_no_custom_rules_attached) as TextView).text = CategoryManagementStrings.noCustomRulesTitle()
        (findCachedView(ViewIds.category_details_view_edit_custom_rules_text) as TextView).text = CategoryManagementStrings.editCustomRulesTitle()
        (findCachedView(ViewIds.category_details_view_system_rules_edit_text) as TextView).text = CategoryManagementStrings.editSystemRulesTitle()
    }

    private fun setupListeners() {
        (findCachedView(ViewIds.category_details_view_show_transactions_layout) as LinearLayout).setOnClickListener {
            listener?.onShowTransactionsClicked()
        }
        (findCachedView(ViewIds.category_details_view_add_subcategory_layout) as LinearLayout).setOnClickListener {
            // A null category opens the dialog in add mode, which creates a subcategory under the
            // current category.
            showEditDialog(null)
        }
        (findCachedView(ViewIds.category_details_view_subcategory_list) as CategoryOrRuleList).onClickListener = { categoryOrRule ->
            listener?.onCategorySelected((categoryOrRule as Category).identifier)
        }
        (findCachedView(ViewIds.category_details_view_subcategory_list) as CategoryOrRuleList).onSwipeListener = object : CategoryRuleView.RuleActionListener {
            // The subcategory list only holds Category entries, so the cast below relies on that.
            // Any action other than rename, delete or move is ignored.
            override fun onRuleAction(action: RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction, categoryOrRule: RuleSource) {
                val category = categoryOrRule as Category
                when (action) {
                    // Rename pre-fills the dialog with the current name.
                    RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction.RENAME -> showEditDialog(category, category.name)
                    RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction.DELETE -> listener?.onCategoryDeleted(category)
                    RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction.MOVE -> listener?.onCategoryMoved(category)
                    else -> {
                    }
                }
            }
        }

        val categoryList = findCachedView(ViewIds.category_details_view_subcategory_list) as CategoryOrRuleList
        // The subcategory list's adapter must be a SwipeAdapter, or this cast throws during
        // construction.
        swipeHelper = RenameMoveDeleteSwipeCallback(categoryList.adapter as SwipeAdapter)
        (findCachedView(ViewIds.category_details_view_subcategory_list) as CategoryOrRuleList).addItemDecoration(Decoration(swipeHelper!!))

        // The same callback instance drives both swipe handling and the decoration's drawing, so
        // both act on one object.
        val swipeHandler = ItemTouchHelper(swipeHelper!!)
        swipeHandler.attachToRecyclerView(categoryList)
        (findCachedView(ViewIds.category_details_view_edit_custom_rules_text_layout) as LinearLayout).setOnClickListener {
            listener?.onEditCustomRulesClicked()
        }
        (findCachedView(ViewIds.category_details_view_system_rules_edit_text_layout) as LinearLayout).setOnClickListener {
            listener?.onEditSystemRulesClicked()
        }
    }

    /**
     * Show and hide only change this view's own visibility through setVisible; the action bar is
     * left as it is.
     */
    override fun show() {
        setVisible(true)
    }

    override fun hide() {
        setVisible(false)
    }

    /**
     * Always starts with an all-categories root built without an id, then adds one component per
     * entry of the category's treePath(). Clicking any component forwards its id to
     * onCategorySelected, so the root passes PathComponent's default id.
     */
    fun updateBreadcrumbs() {
        val components = mutableListOf(BreadcrumbView.PathComponent(name = CategoryManagementStrings.allCategoriesBreadcrumb()))
        detailedCategory?.let {
            components.addAll(it.treePath().map { BreadcrumbView.PathComponent(name = it.name, id = it.identifier) })
        }
        (findCachedView(ViewIds.category_details_view_breadcrumbs) as BreadcrumbView).setPath(components, pathClickListener = { category: BreadcrumbView.PathComponent ->
            listener?.onCategorySelected(category.id)
        })
    }

    /**
     * With a null category the dialog adds a subcategory; otherwise it renames that category. The
     * name parameter only pre-fills the field.
     */
    private fun showEditDialog(category: Category? = null, name: String = "") {

        val dialogContainerView = LayoutInflater.from(context).inflate(R.layout.edit_textfield_dialog, this@CategoryDetailsView, false)
        val titleEditText = dialogContainerView.findViewById<EditText>(ViewIds.title_edit_text).apply {
            hint = if (category == null) CategoryManagementStrings.addCategoryPlaceholder() else CategoryManagementStrings.addCategoryPlaceholder()
            // Putting the cursor after the pre-filled text lets the user keep typing at the end of
            // the name.
            setText(name)
            val length = this.text.toString().length
            setSelection(length)
        }

        val builder = AlertDialog.Builder(context).apply {
            setTitle(if (category == null) CategoryManagementStrings.addCategoryAlertTitle() else CategoryManagementStrings.renameCategoryAlertTitle())
            setMessage(if (category == null) CategoryManagementStrings.addCategoryAlertMessageSubLevel(detailedCategory?.name ?: "") else CategoryManagementStrings.renameCategoryAlertMessage())
            setView(dialogContainerView)
            // Sends the field text as the new name, either to onCategoryAdded or, with the
            // category's identifier, to onCategoryRenamed.
            setPositiveButton(GenericStrings.save()) { dialog, which ->
                if (category == null) {
                    listener?.onCategoryAdded(titleEditText.text.toString())
                } else {
                    listener?.onCategoryRenamed(category.identifier, titleEditText.text.toString())
                }
                dialog.dismiss()
            }
            // The negative button uses the shared dismissListener, which only closes the dialog.
            setNegativeButton(GenericStrings.cancel(), dismissListener)
        }

        val dialog = builder.create()
        // Asks for the keyboard to open together with the dialog, so the user can type right away.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        dialog.show()

        // AlertDialog creates its buttons during show(), so this lookup has to come after
        // dialog.show().
        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // Save starts disabled, even when a rename pre-fills a name; only the text-change callback
        // below enables it. Example: clearing the field to "" disables it again, and typing "a"
        // enables it.
        positiveButton.isEnabled = false
        titleEditText.observeTextChanges({ text ->
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = text.isNotEmpty()
        })

    }


    /**
     * On a miss, the view is found with findViewById and stored, so later calls with the same id
     * skip the search. Entries are never removed, which matches the layout being inflated only
     * once in the constructor.
     */
    fun findCachedView(viewId: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }

        return view
    }

    /**
     * Calls the swipe callback's onDraw from RecyclerView's decoration pass, which runs before the
     * item views are drawn.
     */
    private class Decoration(private val swipeHelper: RenameMoveDeleteSwipeCallback) : RecyclerView.ItemDecoration() {
        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            swipeHelper.onDraw(canvas)
        }
    }

    companion object {
        /**
         * A single object with no state, so every dialog can share it as its cancel handler.
         */
        private object dismissListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }
        }
    }
}
