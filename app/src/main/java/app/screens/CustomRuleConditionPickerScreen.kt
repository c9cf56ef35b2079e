/*
 * Shows a list of custom rule conditions to pick from and returns the chosen condition to the
 * screen that opened it. navigateTo packs the condition list and an optional preselected condition
 * into a bundle, and the two delegated arguments read them back under the same keys. onViewCreated
 * builds the presenter from the view, a Navigator listener and a menu presenter. The listener
 * either closes with the picked condition as a result or opens an account filter with request code
 * 0, whose result onActivityResult passes back to the presenter.
 */
package app.screens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.menu.BaseVoidMenuPresenter
import app.navigation2.Navigator
import app.presenter.CustomRuleConditionPickerPresenter
import app.presenter.FilterAccountsPresenter
import app.transaction.filter.AccountTransactionFilter
import app.util.argument
import app.util.argumentOrDefault
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.CustomRuleCondition
import de.veldadex.ui.view.CustomRuleConditionPickerView
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings

class CustomRuleConditionPickerScreen : BaseScreen<CustomRuleConditionPickerPresenter>() {

    public companion object CustomRuleConditionPickerNavigator {

        public fun navigateTo(
            navigationContext: NavigationContext,
            customRuleConditions: ArrayList<CustomRuleCondition>,
            condition: CustomRuleCondition?
        ) {
            val bundle = Bundle()
            // This key is shared three ways: conditionsArgument reads it, the listener reuses it
            // for the single picked condition, and CustomRulesScreen reads that condition from it
            // under request 1234.
            bundle.putSerializable("CUSTOM_RULES_CONDITION_DATA", customRuleConditions)
            // The condition may be null; it is stored under its own key and read by
            // preselectedConditionArgument.
            bundle.putSerializable("CUSTOM_RULES_PRESELECTED_CONDITION", condition)
            BaseScreen.navigate(
                navigationContext,
                CustomRuleConditionPickerScreen::class.java,
                bundle
            )
        }
    }

    override val layoutResId: Int
        get() = R.layout.custom_rule_condition_picker_screen

    override val menuResId: Int
        get() = R.menu.menu_custom_rules_condition_picker

    /**
     * If the key is absent, the presenter gets an empty list instead of failing.
     */
    private val conditionsArgument by argumentOrDefault(
        "CUSTOM_RULES_CONDITION_DATA",
        arrayListOf<CustomRuleCondition>()
    )
    private val preselectedConditionArgument by argument<CustomRuleCondition>(
        "CUSTOM_RULES_PRESELECTED_CONDITION"
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this the fragment would not take part in the options menu, so menuResId would
        // never be inflated.
        setHasOptionsMenu(true)

        title = CategoryManagementStrings.customRuleConditionPickerTitle()

        val customRuleConditionPickerView: CustomRuleConditionPickerView = view.findViewById(
            ViewIds.custom_rule_condition_picker_view
        )
        val customRuleConditionPickerListener: Navigator = CustomRuleConditionPickerListener()
        // getPresenterState(savedInstanceState) feeds earlier state into the new presenter after
        // recreation, and the new menu presenter is also assigned to menuHandler.
        presenter = (
            CustomRuleConditionPickerPresenter(
                customRuleConditionPickerView,
                customRuleConditionPickerListener,
                conditionsArgument,
                preselectedConditionArgument,
                BaseVoidMenuPresenter().apply { menuHandler = this },
                injector,
                getPresenterState(savedInstanceState)
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            // Code 0 matches the ReturnNavigation(requestCode = 0) used to open
            // FilterAccountsFragment. Any result other than RESULT_OK is ignored, and a missing or
            // non-filter extra reaches applyPickerResult as null through the safe cast.
            0 ->
                // the user finished selecting accounts
                resultCode.takeIf { resultCode == Activity.RESULT_OK }?.let {
                    presenter?.applyPickerResult(
                        intent?.getSerializableExtra("RESULTING_FILTER_REQUEST_MODEL") as? AccountTransactionFilter
                    )
                }
            else -> super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    /**
     * Turns presenter navigation models into screen transitions. It is an inner class so it can
     * reach navigationHost and requireContext of this fragment.
     */
    private inner class CustomRuleConditionPickerListener : Navigator {

        /**
         * A CustomRuleCondition closes this screen with RESULT_OK. A List is taken as account ids
         * and opens FilterAccountsFragment with emptySelectionMeansAll, selectingAllEnabled and
         * ungroupedAccountsSelectable all false and a save button title. Any other model,
         * including null, does nothing.
         */
        override fun navigate(model: Any?) {
            when (model) {
                is CustomRuleCondition ->
                    Bundle().apply {
                        putSerializable("CUSTOM_RULES_CONDITION_DATA", model)
                    }.let { bundle ->
                        navigationHost?.openCurrentForResult(Activity.RESULT_OK, bundle)
                    }
                is List<*> ->
                    FilterAccountsFragment.navigate(
                        NavigationContexts().ReturnNavigation(requestCode = 0),
                        transactionFilter = AccountTransactionFilter(accountIds = model as List<String>),
                        withTransactionIncapableAccounts = false,
                        filterAccountsSettings = FilterAccountsPresenter.FilterAccountsSettings(
                            emptySelectionMeansAll = false,
                            applyButtonText = requireContext().getString(R.string.save_selection_button_title),
                            selectingAllEnabled = false,
                            ungroupedAccountsSelectable = false
                        )
                    )
            }
        }
    }
}
