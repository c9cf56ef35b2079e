/*
 * A custom FrameLayout that shows one category's editing screen: its name, its subcategories, its
 * system and custom rules, and a switch for including it in reports. Callers push data in through
 * the overridden properties, and each setter stores the value and redraws only its own section.
 * User actions such as renaming, adding a subcategory, editing rules, deleting, moving and
 * toggling reporting go out through the listener, which also supplies the shown category name. The
 * init block inflates the layout before any lookup, and every later findViewById call depends on
 * that layout's ids.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat

import com.norvonor.veldadex.android.R

import de.veldadex.kernel.banking.CustomRule
import de.veldadex.kernel.banking.SystemRule
import de.veldadex.ui.widget.CategoryOrRuleList
import de.veldadex.util.LocalizedStrings

import app.data.model.Category3 as SitCategory
import app.data.model.CustomRuleWrapper
import app.data.model.SystemRuleWrapper
import app.format.token.CheckedChangeTouchListener
import app.util.isImplicitlyExcludedFromReports
import app.util.observeTextChanges
import app.util.setVisible

class EditCategoryDetailsView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), CategoryRulesView {

    /**
     * Setting the listener also hands the same object to the three child lists, so their item
     * events reach it directly; with no listener, every action and name lookup in this view does
     * nothing.
     */
    override var listener: CategoryRulesView.CategoryRulesListener? = null
        set(value) {
            field = value
            findViewById<CategoryOrRuleList>(R.id.edit_category_details_view_subcategory_list).listener = listener
            findViewById<CategoryOrRuleList>(R.id.edit_category_details_view_system_rules_list).listener = listener
            findViewById<CategoryOrRuleList>(R.id.edit_category_details_view_custom_rules_list).listener = listener
        }

    /**
     * The switch state also reads sitCategory, but the sitCategory setter does not redraw the
     * switch, so sitCategory should be set before this flag for the switch to reflect it.
     */
    override var isIncludedInReporting: Boolean = false
        set(value) {
            field = value
            refreshIncludedInReportingSwitch()
        }

    /**
     * Each assignment replaces the whole list and redraws the system-rules section; the default
     * empty list keeps the separator lines hidden until real rules arrive.
     */
    override var systemRuleList: List<SystemRule> = ArrayList()
        set(value) {
            field = value
            refreshSystemRules()
        }

    override var customRulesList: List<CustomRule> = ArrayList()
        set(value) {
            field = value
            refreshCustomRules()
        }

    override var subCategories: List<SitCategory> = ArrayList()
        set(value) {
            field = value
            refreshSubCategories()
        }

    /**
     * This setter refreshes only the name and description, and those texts come from the listener,
     * not from this object.
     */
    override var sitCategory: SitCategory? = null
        set(value) {
            field = value
            refreshRules()
        }

    override fun show() {
        setVisible(this, true)
    }

    override fun hide() {
        setVisible(this, false)
    }

    /**
     * Subcategories go to the list unwrapped, unlike rules, which are wrapped before display.
     */
    fun refreshSubCategories() {
        findViewById<CategoryOrRuleList>(R.id.edit_category_details_view_subcategory_list).categoriesOrRules = subCategories
    }

    fun refreshSystemRules() {
        // Each rule is wrapped in SystemRuleWrapper so the shared list widget can show it beside
        // categories.
        findViewById<CategoryOrRuleList>(R.id.edit_category_details_view_system_rules_list).categoriesOrRules = systemRuleList.map { SystemRuleWrapper(it) }
        // The separator lines above and below the list are shown only when there is at least one
        // rule; an empty list hides both.
        setVisible(findViewById<View>(R.id.edit_category_details_view_system_rules_list_top_line), !systemRuleList.isEmpty())
        setVisible(findViewById<View>(R.id.edit_category_details_view_system_rules_list_bottom_line), !systemRuleList.isEmpty())
        // Asks the surrounding layout to redraw after the list and line visibility change.
        findViewById<LinearLayout>(R.id.edit_category_details_view_system_rules_layout).invalidate()
    }

    override fun refreshRules() {
        // If the listener is null, the name text is cleared and the description below is built
        // from an empty name.
        findViewById<TextView>(R.id.category_name).text = listener?.getCategoryName()
        findViewById<TextView>(R.id.edit_category_details_view_system_rules_description).text = LocalizedStrings.CategoryManagementStrings.systemRulesDescription(listener?.getCategoryName() ?: "")
    }

    private fun refreshCustomRules() {
        // Same pattern as the system rules, using CustomRuleWrapper, but the layout is not
        // invalidated afterwards.
        findViewById<CategoryOrRuleList>(R.id.edit_category_details_view_custom_rules_list).categoriesOrRules = customRulesList.map { CustomRuleWrapper(it) }
        setVisible(findViewById<View>(R.id.edit_category_details_view_custom_rules_list_top_line), !customRulesList.isEmpty())
        setVisible(findViewById<View>(R.id.edit_category_details_view_custom_rules_list_bottom_line), !customRulesList.isEmpty())
    }
    
    // A category that is implicitly excluded from reports can't be switched back on.
    private fun refreshIncludedInReportingSwitch() {
        // The switch is checked only when the flag is true and the category is not implicitly
        // excluded. For example, with the flag true and an excluded category, it shows unchecked;
        // with no sitCategory, it simply mirrors the flag.
        findViewById<SwitchCompat>(R.id.edit_category_details_view_include_in_reporting_switch).isChecked = isIncludedInReporting && (sitCategory == null || !isImplicitlyExcludedFromReports(sitCategory!!))
        // The switch is disabled only when a category is set and is implicitly excluded from
        // reports, so it cannot be toggled back on.
        findViewById<SwitchCompat>(R.id.edit_category_details_view_include_in_reporting_switch).isEnabled = !(sitCategory != null && isImplicitlyExcludedFromReports(sitCategory!!))
        // The title is greyed out in exactly the case where the switch is disabled.
        findViewById<TextView>(R.id.edit_category_details_view_include_in_reporting_title).setTextColor(
            context.getColor(
                if (sitCategory != null && isImplicitlyExcludedFromReports(sitCategory!!))
                    R.color.ash_light
                else
                    R.color.coal
            )
        )
        // The description explains that a parent is excluded when the switch is locked, and
        // otherwise gives the normal inclusion text.
        findViewById<TextView>(R.id.edit_category_details_view_include_in_reporting_description).setText(
            if (sitCategory != null && isImplicitlyExcludedFromReports(sitCategory!!))
                LocalizedStrings.CategoryManagementStrings.parentCategoryExcludedFromReportingDescription()
            else
                LocalizedStrings.CategoryManagementStrings.includeInReportingDescription()
        )
    }

    /**
     * A null categoryId means adding a subcategory under sitCategory. Otherwise it is a rename,
     * and categoryId is passed back to identify what is renamed.
     */
    private fun openNameDialog(categoryId: String?, currentName: String = "") {
        // Passing this as parent with attachToRoot false gives the inflated view layout params
        // without adding it to this view.
        val editTextDialogView = LayoutInflater.from(context).inflate(R.layout.edit_textfield_dialog, this, false)
        val nameEditText = editTextDialogView.findViewById<EditText>(R.id.title_edit_text)
        nameEditText.hint = LocalizedStrings.CategoryManagementStrings.addCategoryPlaceholder()
        nameEditText.setText(currentName)
        // Places the cursor after the prefilled name so typing continues at its end.
        nameEditText.setSelection(nameEditText.text.toString().length)

        val builder = AlertDialog.Builder(context)
        builder.setTitle(
            when (categoryId) {
                null -> LocalizedStrings.CategoryManagementStrings.addCategoryAlertTitle()
                else -> LocalizedStrings.CategoryManagementStrings.renameCategoryAlertTitle()
            }
        )
        builder.setMessage(
            when (categoryId) {
                // For an add, the message names the parent category, or uses an empty name when no
                // sitCategory is set.
                null -> LocalizedStrings.CategoryManagementStrings.addCategoryAlertMessageSubLevel(sitCategory?.name ?: "")
                else -> LocalizedStrings.CategoryManagementStrings.renameCategoryAlertMessage()
            }
        )
        builder.setView(editTextDialogView)
        builder.setPositiveButton(LocalizedStrings.GenericStrings.ok()) { dialog, _ ->
            when (categoryId) {
                // The text is passed exactly as typed, with no trimming; the listener decides what
                // to do with it.
                null -> listener?.onCategoryAdded(nameEditText.text.toString())
                else -> listener?.onCategoryRenamed(categoryId, nameEditText.text.toString())
            }
            dialog.dismiss()
        }
        builder.setNegativeButton(LocalizedStrings.GenericStrings.cancel()) { dialog, _ ->
            dialog.dismiss()
        }
        val categoryCreationDialog = builder.create()
        // Asks for the soft keyboard to be visible as soon as the dialog opens.
        categoryCreationDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        categoryCreationDialog.show()
        // getButton is read after show(), because the dialog's buttons are built only when it is
        // shown.
        val positiveButton = categoryCreationDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // OK starts disabled, even for a rename prefilled with the current name, and is re-enabled
        // below only when a text change reports non-empty text.
        positiveButton.isEnabled = false

        // The callback enables OK whenever the text is non-empty, so clearing the field disables
        // it again.
        observeTextChanges(nameEditText) {
            positiveButton.isEnabled = it.isNotEmpty()
        }
    }

    init {
        // Attaches the inflated layout to this FrameLayout; every findViewById in this class
        // depends on it.
        LayoutInflater.from(context).inflate(R.layout.edit_category_details_view, this, true)

        findViewById<CategoryOrRuleList>(R.id.edit_category_details_view_subcategory_list).isEditMode = true
        findViewById<LinearLayout>(R.id.category_name_layout_holder).setOnClickListener {
            // A tap on the name opens a rename dialog prefilled with the listener's name and keyed
            // by the category identifier; nothing opens while sitCategory is null.
            sitCategory?.let { openNameDialog(it.identifier, listener?.getCategoryName() ?: "") }
        }
        findViewById<CategoryOrRuleList>(R.id.edit_category_details_view_subcategory_list).isEditMode = true
        findViewById<TextView>(R.id.add_sub_category_text).text = LocalizedStrings.CategoryManagementStrings.addSubcategoryTitle()
        // Passing a null id makes openNameDialog add a subcategory instead of renaming.
        findViewById<LinearLayout>(R.id.add_sub_category_layout).setOnClickListener { openNameDialog(null) }
        findViewById<TextView>(R.id.edit_category_details_view_system_rules_text).text = LocalizedStrings.CategoryManagementStrings.editSystemRulesTitle()
        findViewById<LinearLayout>(R.id.edit_category_details_view_system_rules_text_layout).setOnClickListener { listener?.onEditSystemRulesClicked() }
        findViewById<LinearLayout>(R.id.edit_category_details_view_custom_rules_text_layout).setOnClickListener { listener?.onEditCustomRulesClicked() }
        findViewById<TextView>(R.id.delete_category_text).text = LocalizedStrings.CategoryManagementStrings.deleteCategoryButtonTitle()
        findViewById<LinearLayout>(R.id.delete_category_layout).setOnClickListener { listener?.onDeleteCategoryClicked() }
        findViewById<TextView>(R.id.move_category_text).text = LocalizedStrings.CategoryManagementStrings.moveCategoryButtonTitle()
        // The rule lists are editable but not selectable, and they hide their content info.
        findViewById<CategoryOrRuleList>(R.id.edit_category_details_view_system_rules_list).isEditMode = true
        findViewById<CategoryOrRuleList>(R.id.edit_category_details_view_system_rules_list).isSelectionMode = false
        findViewById<CategoryOrRuleList>(R.id.edit_category_details_view_system_rules_list).contentInfoVisible = false
        findViewById<CategoryOrRuleList>(R.id.edit_category_details_view_custom_rules_list).isEditMode = true
        findViewById<CategoryOrRuleList>(R.id.edit_category_details_view_custom_rules_list).isSelectionMode = false
        findViewById<CategoryOrRuleList>(R.id.edit_category_details_view_custom_rules_list).contentInfoVisible = false
        findViewById<TextView>(R.id.edit_category_details_view_custom_rules_title).text = LocalizedStrings.CategoryManagementStrings.customRulesTitle()
        findViewById<TextView>(R.id.edit_category_details_view_custom_rules_text).text = LocalizedStrings.CategoryManagementStrings.editCustomRulesTitle()
        findViewById<TextView>(R.id.edit_category_details_view_system_rules_title).text = LocalizedStrings.CategoryManagementStrings.systemRulesTitle()
        findViewById<TextView>(R.id.edit_category_details_view_system_rules_text).text = LocalizedStrings.CategoryManagementStrings.editSystemRulesTitle()
        findViewById<TextView>(R.id.edit_category_details_view_include_in_reporting_title).text = LocalizedStrings.CategoryManagementStrings.includeInReportingSwitch()
        findViewById<LinearLayout>(R.id.move_category_layout).setOnClickListener { listener?.onMoveCategoryClicked() }
        // User toggles of the reporting switch are forwarded to the listener with the new checked
        // state.
        CheckedChangeTouchListener.bind(findViewById<SwitchCompat>(R.id.edit_category_details_view_include_in_reporting_switch),
            CompoundButton.OnCheckedChangeListener { _, isChecked ->
                listener?.onIncludedInReportingChanged(isChecked)
            }
        )
    }
}
