/*
 * Shows a picker for choosing where a category should be moved: a breadcrumb trail, a list of
 * child categories or an empty placeholder, and move and cancel buttons, with every user action
 * forwarded to the ChildCategoriesListener in listener. A controller drives it by assigning
 * parentCategory, which rebuilds the breadcrumbs, and childCategories, which refreshes the list.
 * excludingCategoryId must be set before childCategories is first assigned, because the list
 * refresh reads that lateinit property. List items and breadcrumbs report category identifiers,
 * and enabledMoveButton decides whether the move area reacts to clicks.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.data.model.Category3
import app.util.observeTextChanges
import app.util.treePath
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.widget.BreadcrumbView
import de.veldadex.ui.widget.CategoryOrRuleList
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings
import de.veldadex.util.LocalizedStrings.GenericStrings

class CategoryMovePickerView(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs), ChildCategoriesView {

    init {
        LayoutInflater.from(context).inflate(R.layout.category_move_picker_view, this, true)

        findViewById<TextView>(ViewIds.text_empty_categories_list).text = CategoryManagementStrings.moveCategoryPlaceholderText()
        // The cast means the list must only hold Category3 items; any other item type throws
        // ClassCastException on click.
        findViewById<CategoryOrRuleList>(ViewIds.category_list).onClickListener = { item ->
            listener?.onChildCategoryClicked((item as Category3).identifier)
        }

        findViewById<TextView>(ViewIds.cancel_movement_button).text = GenericStrings.cancel()
        findViewById<TextView>(ViewIds.move_category_button).text = GenericStrings.move()

        // A lambda is used because moveClickListener is declared below this block and is not yet
        // initialized when init runs; setMoveEnabled later swaps in moveClickListener or null.
        findViewById<LinearLayout>(ViewIds.move_category_layout).setOnClickListener {
            listener?.onMoveClicked()
        }

        findViewById<LinearLayout>(ViewIds.cancel_move_layout).setOnClickListener {
            listener?.onCancelClicked()
        }
    }

    /**
     * Null means the root level, so the breadcrumb trail then holds only the all-categories entry.
     */
    override var parentCategory: Category3? = null
        set(value) {
            field = value
            updateBreadcrumbs()
        }

    /**
     * Read on every list refresh, so assigning childCategories before this throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var excludingCategoryId: String

    override var childCategories: List<Category3> = emptyList()
        set(value) {
            field = value
            updateCategoryList()
        }

    override var listener: ChildCategoriesView.ChildCategoriesListener? = null

    private val moveClickListener = View.OnClickListener {
        listener?.onMoveClicked()
    }

    /**
     * The setter only runs on assignment, so until then the move area keeps the click listener
     * attached in init.
     */
    var enabledMoveButton = true
        set(value) {
            field = value
            setMoveEnabled(value)
        }

    /**
     * Showing and hiding are no-ops for this view.
     */
    override fun show() {}

    override fun hide() {}

    override fun showAddCategoryDialog() {
        val dialogLayout = LayoutInflater
            .from(this.context)
            .inflate(R.layout.edit_textfield_dialog, this, false)

        val nameEditText = dialogLayout.findViewById<EditText>(ViewIds.title_edit_text)
        nameEditText.hint = CategoryManagementStrings.addCategoryPlaceholder()

        val alertBuilder = AlertDialog.Builder(context)
        alertBuilder.setTitle(CategoryManagementStrings.addCategoryAlertTitle())
        alertBuilder.setView(dialogLayout)

        alertBuilder.setPositiveButton(GenericStrings.save()) { di, _ ->
            listener?.onCategoryAdded(nameEditText.text.toString())
            di.dismiss()
        }
        alertBuilder.setNegativeButton(GenericStrings.cancel()) { di, _ ->
            di.dismiss()
        }

        val dialog = alertBuilder.create()
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        dialog.show()
        // Done after show(), once the dialog's buttons exist, so an empty name cannot be saved.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false

        // Typing "a" enables Save and deleting it disables Save again; a name made only of spaces
        // still counts as non-empty.
        nameEditText.observeTextChanges { text ->
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = text.isNotEmpty()
        }
    }

    fun updateBreadcrumbs() {
        // The root entry always comes first, followed by one entry per category in the parent's
        // treePath, each carrying that category's identifier.
        val breadcrumbPath = mutableListOf(
            BreadcrumbView.PathComponent(CategoryManagementStrings.allCategoriesBreadcrumb())
        )

        parentCategory?.let { parent ->
            breadcrumbPath.addAll(parent.treePath().map { BreadcrumbView.PathComponent(it.name, it.identifier) })
        }

        findViewById<BreadcrumbView>(ViewIds.breadcrumbs).setPath(breadcrumbPath) { pathComponent ->
            listener?.onChildCategoryClicked(pathComponent.id)
        }
    }

    fun updateCategoryList() {
        // Set before the items are assigned, so the list applies the exclusion when it renders
        // them.
        findViewById<CategoryOrRuleList>(ViewIds.category_list).excludedCategoryId = excludingCategoryId
        if (childCategories.isNotEmpty()) {
            findViewById<CategoryOrRuleList>(ViewIds.category_list).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.text_empty_categories_list).visibility = View.GONE
            findViewById<CategoryOrRuleList>(ViewIds.category_list).categoriesOrRules = childCategories
        } else {
            // The list keeps its previous items here and is only hidden.
            findViewById<CategoryOrRuleList>(ViewIds.category_list).visibility = View.GONE
            findViewById<TextView>(ViewIds.text_empty_categories_list).visibility = View.VISIBLE
        }
    }

    // Dims the move button and detaches its click listener while moving is disabled.
    override fun setMoveEnabled(enabled: Boolean) {
        findViewById<TextView>(ViewIds.move_category_button).setTextColor(
            if (enabled) context.resources.getColor(R.color.cobalt) else context.resources.getColor(R.color.cobalt_half_light)
        )
        findViewById<LinearLayout>(ViewIds.move_category_layout).setOnClickListener(
            if (enabled) moveClickListener else null
        )
    }
}
