/*
 * Hosts the category picker: it inflates its layout into itself, labels the sections and decides
 * which of the most-used list, the category tree and the uncategorized row are shown. Each
 * assignment to mode, searchActive or uncategorized re-runs updateVisibility, so the three
 * together set the visibility and the checkmark tint. Row clicks and the add-category dialog's
 * save buttons report through the nullable listener.
 */
package de.veldadex.ui.view

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.data.model.Category3
import app.util.observeTextChanges
import app.util.setVisible
import com.norvonor.veldadex.android.R
import de.veldadex.ui.widget.CategoryOrRuleList
import de.veldadex.ui.widget.TreeItemListView
import de.veldadex.util.LocalizedStrings.AlertsStrings
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings
import de.veldadex.util.LocalizedStrings.CategoryPickerStrings
import de.veldadex.util.LocalizedStrings.GenericStrings

class CategorySelectionView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), CategorySelectionView2 {

    override var mode: CategorySelectionView2.CategorySelectionMode = CategorySelectionView2.CategorySelectionMode.BudgetCategorySelection
        set(value) {

            field = value
            updateVisibility()
        }
    override var searchActive: Boolean = false
        set(value) {
            field = value
            updateVisibility()
        }
    override var listener: CategorySelectionView2.CategorySelectionListener? = null

    override var uncategorized: Boolean = false
        set(value) {
            field = value
            updateVisibility()
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.category_selection_view, this, true)
        findViewById<TextView>(R.id.most_used_title).text =
                CategoryPickerStrings.mostUsedTitle()
        findViewById<TextView>(R.id.categories_title).text =
                CategoryPickerStrings.categoriesTitle()
        findViewById<TextView>(R.id.uncategorized_title).text =
                CategoryManagementStrings.uncategorizedTransactionListTitle()
        // Unlike the initializer, this assignment goes through the setter and runs the first
        // updateVisibility, so it must follow the inflate call that creates the children it looks
        // up.
        mode = CategorySelectionView2.CategorySelectionMode.TransactionCategorization

        findViewById<RelativeLayout>(R.id.uncategorized_layout).setOnClickListener {
            val uncategorizedCheckMark = findViewById<ImageView>(R.id.uncategorized_checkmark)
            // Tints the checkmark directly without setting uncategorized, so the next
            // updateVisibility call re-tints it from that field.
            uncategorizedCheckMark.setColorFilter(context.getColor(R.color.leafy))
            listener?.onUncategorizedClicked()
        }
    }

    private fun updateVisibility() {
        findViewById<TextView>(R.id.most_used_title).setVisible(mode.mostUsedVisible && !searchActive)
        // This list also shows search results in Flat search mode; for example, searchActive with
        // Flat shows this list while both titles and the tree are hidden.
        findViewById<CategoryOrRuleList>(R.id.most_used_list).setVisible(mode.mostUsedVisible && !searchActive || searchActive && mode.searchMode == CategorySelectionView2.CategorySelectionMode.SearchMode.Flat)

        findViewById<TextView>(R.id.categories_title).setVisible(mode.mostUsedVisible && !searchActive)
        // The tree is shown outside search and is reused for results in Tree search mode.
        findViewById<TreeItemListView>(R.id.category_tree_list).setVisible(!searchActive || searchActive && mode.searchMode == CategorySelectionView2.CategorySelectionMode.SearchMode.Tree)

        // Uncategorization is offered only when the mode allows it and no search is running.
        findViewById<RelativeLayout>(R.id.uncategorized_layout).setVisible(mode.allowsUncategorization && !searchActive)

        val uncategorizedCheckmark = findViewById<ImageView>(R.id.uncategorized_checkmark)
        val tint = if (uncategorized) R.color.leafy else R.color.aluminium
        uncategorizedCheckmark.setColorFilter(context.getColor(tint))
    }

    override fun showAddCategoryDialog(category: Category3?) {
        // Inflated against this view to get layout params but not attached to it; the dialog hosts
        // it through setView.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.edit_textfield_dialog, this, false)
        val titleEditText = dialogView.findViewById<EditText>(R.id.title_edit_text)
        titleEditText.hint = CategoryManagementStrings.addCategoryPlaceholder()
        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.apply {
            // A null category means a new top-level category; otherwise the new one becomes its
            // subcategory, and its name goes into the message.
            setTitle(if (category != null) CategoryManagementStrings.addSubcategoryTitle() else CategoryManagementStrings.addCategoryTitle())
            setMessage(if (category != null) CategoryManagementStrings.addCategoryAlertMessageSubLevel(category.name)
            else CategoryManagementStrings.addCategoryAlertMessageTopLevel())
            setView(dialogView)
            // Save-and-apply closes with the new category picked; the neutral button passes false.
            setPositiveButton(AlertsStrings.saveAndApplyButtonTitle()) { di, _ ->
                listener?.onCategoryAdded(category, titleEditText.text.toString(), closeAfterSave = true)
                di.dismiss()
            }
            setNegativeButton(GenericStrings.cancel(), DismissClickListener.DISMISS_LISTENER)
            setNeutralButton(AlertsStrings.saveAndAddSubcategoryButtonTitle()) { di, _ ->
                listener?.onCategoryAdded(category, titleEditText.text.toString(), closeAfterSave = false)

                di.dismiss()
            }
        }

        val alertDialog = dialogBuilder.create()
        // Requests the soft keyboard as soon as the dialog opens, so the name can be typed
        // straight away.
        alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        // Buttons can only be fetched and disabled after show(), because AlertDialog creates them
        // when it is first shown.
        alertDialog.show()
        // Buttons stay disabled until a name has been entered
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = false
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).isEnabled = false

        // From here on each text change enables or disables both save buttons, so clearing the
        // field disables them again.
        titleEditText.observeTextChanges(CategoryNameWatcher(alertDialog))
    }

    override fun show2() {
        this.setVisible(true)
    }

    override fun hide() {
        this.setVisible(false)
    }
}
