/*
 * Shows the category management screen: a list of categories with swipe actions, an entry for
 * adding a category, an uncategorized-transactions entry and optional legacy-recovery, export and
 * migration entries. The init block inflates the layout, fills in the localized texts, and wires
 * clicks and swipes so that each user action becomes a call on the listener. Swipe gestures pass
 * through an ItemTouchHelper to a RenameMoveDeleteSwipeCallback, and the list's SwipeAdapter maps
 * them back to a category. Rename and add both open one text-input dialog, and its Save button
 * reports the typed name to the listener.
 */
package de.veldadex.ui.view

import android.content.Context
import android.content.DialogInterface
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.data.model.Category3 as Category
import app.di.core.FeatureFlags
import app.model.RuleSource
import app.property.delegate.ViewVisibilityProperty
import app.util.observeTextChanges
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.widget.BreadcrumbView
import de.veldadex.ui.widget.CategoryRuleView
import de.veldadex.ui.widget.swipe.SwipeAdapter
import de.veldadex.ui.widget.swipe.RenameMoveDeleteSwipeCallback
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings
import de.veldadex.util.LocalizedStrings.GenericStrings
import kotlinx.android.synthetic.main.category_management_view.view.*

class CategoryManagementView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), CategoriesView {

    // Every user action is forwarded through safe calls, so while this is null, taps, swipes and
    // dialog saves do nothing.
    override var listener: CategoriesView.CategoriesListener? = null

    override var uncategorizedTransactionsCount: Int = 0
        set(hintTransactionCount) {
            field = hintTransactionCount

            // Counts above 1 use the plural title with the number, so 3 gives
            // multipleTransactionsCountTitle(3); a count of 1, 0 or less shows the singular title.
            uncategorized_info.text = if (hintTransactionCount > 1)
                CategoryManagementStrings.multipleTransactionsCountTitle(hintTransactionCount)
            else
                CategoryManagementStrings.singleTransactionCountTitle()
        }

    // Toggles the visibility of the legacy category tree recovery entry.
    override var showRecoverToOldTreeButton: Boolean by ViewVisibilityProperty { category_management_view_reset_legacy_holder }

    // Assigned once in init, after the callback has been built from the list's adapter.
    private var categoryTouchHelper: RenameMoveDeleteSwipeCallback? = null

    // The list widget holds the data, and the getter casts its contents back to categories;
    // setting a value replaces what the list shows.
    override var categories: List<Category>
        get() = category_list.categoriesOrRules as List<Category>
        set(value) {
            category_list.categoriesOrRules = value
        }

    override fun hide() = setVisible(this, false)

    override fun show() = setVisible(this, true)

    init {
        // Inflation must come first, because every synthetic view reference below looks up a child
        // of this inflated layout.
        LayoutInflater.from(context).inflate(R.layout.category_management_view, this, true)

        // The breadcrumb holds one root component, the all-categories label.
        breadcrumbs.setPath(listOf(BreadcrumbView.PathComponent(CategoryManagementStrings.allCategoriesBreadcrumb())))
        add_category_text.text = CategoryManagementStrings.addCategoryTitle()
        add_category_description.text = CategoryManagementStrings.addCategoryDescription()
        show_uncategorized_title.text = CategoryManagementStrings.showUncategorizedTransactions()
        category_management_view_reset_legacy_button.text = CategoryManagementStrings.recoverLegacyCategoriesAction()
        category_management_view_reset_legacy_info_text.text = CategoryManagementStrings.recoverLegacyCategoriesDescription()

        category_management_view_reset_legacy_holder.setOnClickListener { listener?.onRecoverTreeClicked() }
        add_category_layout.setOnClickListener { showEditDialog() }
        uncategorized_transactions_layout.setOnClickListener { listener?.onUncategorizedTransactionsClicked() }

        // A tapped item is cast to a category before it reaches the listener.
        category_list.onClickListener = {
            listener?.onCategorySelected(it as Category)
        }

        category_list.onSwipeListener = object : CategoryRuleView.RuleActionListener {
            override fun onRuleAction(action: RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction, categoryOrRule: RuleSource) {
                // Items in this list are expected to be categories, so the cast fails if any other
                // rule source is shown.
                val category = categoryOrRule as Category
                when (action) {
                    RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction.DELETE -> listener?.onCategoryDeleted(category)
                    RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction.MOVE -> listener?.onCategoryMoved(category)
                    // Rename opens the shared dialog prefilled with the category's identifier and
                    // current name; other actions are ignored.
                    RenameMoveDeleteSwipeCallback.RenameMoveDeleteSwipeAction.RENAME -> showEditDialog(category.identifier, category.name)
                    else -> Unit
                }
            }
        }

        // The swipe callback needs the list's adapter, so this cast requires category_list to use
        // a SwipeAdapter.
        val adapter = category_list.adapter as SwipeAdapter
        val callback = RenameMoveDeleteSwipeCallback(adapter)
        // Lets the swipe callback draw its action backgrounds below the list items.
        category_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                callback.onDraw(c)
            }
        })

        categoryTouchHelper = callback
        // Attaching the helper routes swipe gestures on category_list to the callback.
        ItemTouchHelper(categoryTouchHelper!!).attachToRecyclerView(category_list)

        // One flag is enough to show both the export entry and the migration entry.
        val isButtonVisible = FeatureFlags.BillingPreferences.isExportEnabled or FeatureFlags.BillingPreferences.isMigrationEnabled

        setVisible(category_management_view_export_categories_layout, isButtonVisible)
        setVisible(category_management_view_run_migrations_layout, isButtonVisible)

        // Click handlers are attached only when the entries are visible.
        if (isButtonVisible) {
            category_management_view_export_categories_layout.setOnClickListener { listener?.onExportClicked() }
            category_management_view_run_migrations_layout.setOnClickListener { listener?.onRunMigrationsClicked() }
        }
    }

    // A null categoryId creates a new category, otherwise the given category is renamed.
    private fun showEditDialog(categoryId: String? = null, previousName: String? = "") {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.edit_textfield_dialog, this@CategoryManagementView, false)
        val titleEditText = dialogView.findViewById<EditText>(ViewIds.title_edit_text)
        // Both branches currently use the same placeholder hint.
        titleEditText.hint = if (categoryId == null) CategoryManagementStrings.addCategoryPlaceholder() else CategoryManagementStrings.addCategoryPlaceholder()
        titleEditText.setText(previousName)
        // Puts the cursor at the end of any prefilled name.
        titleEditText.setSelection(titleEditText.text.toString().length)

        val builder = AlertDialog.Builder(context)
        builder.setTitle(if (categoryId == null) CategoryManagementStrings.addCategoryTitle() else CategoryManagementStrings.renameCategoryAlertTitle())
        builder.setMessage(if (categoryId == null) CategoryManagementStrings.addCategoryAlertMessageTopLevel() else CategoryManagementStrings.renameCategoryAlertMessage())
        builder.setView(dialogView)
        // When categoryId is null, the typed text becomes a new category; otherwise it becomes the
        // new name for that identifier.
        builder.setPositiveButton(GenericStrings.save()) { dialog, _ ->
            if (categoryId == null) {
                listener?.onCategoryAdded(titleEditText.text.toString())
            } else {
                listener?.onCategoryRenamed(categoryId, titleEditText.text.toString())
            }
            dialog.dismiss()
        }
        builder.setNegativeButton(GenericStrings.cancel()) { dialog, _ -> dialog.dismiss() }
        val dialog = builder.create()
        // Asks the window to show the soft keyboard as soon as the dialog opens.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        dialog.show()
        // AlertDialog creates its buttons only during show(), so this lookup must follow
        // dialog.show().
        val okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // Save starts disabled, and the text observer below enables it.
        okButton.isEnabled = false

        titleEditText.observeTextChanges {
            // Save is enabled only while the field holds at least one character, so an empty name
            // cannot be submitted.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = it.isNotEmpty()
        }
    }
}
