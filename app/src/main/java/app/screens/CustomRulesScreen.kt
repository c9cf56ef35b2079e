/*
 * Edits the custom rules of one category. navigateTo stores the category id, the rules, an
 * optional transaction id and the access origin, and the delegated arguments read them back with
 * defaults. onCreate injects the three interactors, and onViewCreated hands them to
 * CustomRulesPresenter along with the view, a done-menu presenter, the refresh handler and a
 * Navigator listener. The listener opens the condition picker (request 1234) or the categorization
 * preview (request 2345), or closes with the current rules. onActivityResult feeds picked
 * conditions back into the presenter and closes the screen after a confirmed preview.
 */
package app.screens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.menu.BaseMenuPresenter.MenuAction
import app.menu.DoneStatePresenter
import app.navigation2.Navigator
import app.presenter.CategorizationPreviewNavigationModel
import app.presenter.CustomRulesPresenter
import app.util.argument
import app.util.argumentOrDefault
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.CustomRule
import de.veldadex.kernel.banking.CustomRuleCondition
import de.veldadex.kernel.banking.CustomRuleConditionOperation
import de.veldadex.ui.interactor.CategoryEditInteractor
import de.veldadex.ui.interactor.TransactionCategoryInteractor
import de.veldadex.ui.interactor.UpdateRulesAndCategorizeInteractor
import de.veldadex.ui.model.AccessOrigin
import de.veldadex.ui.view.CustomRulesView
import de.veldadex.util.LocalizedStrings.CategorizationStrings
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings
import de.veldadex.util.LocalizedStrings.GenericStrings
import org.apache.commons.lang3.tuple.ImmutablePair
import java.io.Serializable

class CustomRulesScreen : BaseScreen<CustomRulesPresenter>() {

    public companion object CustomRulesNavigator {

        public fun navigateTo(navigationContext: NavigationContext, categoryId: String, customRules: List<CustomRule>, transactionId: String? = null, customRulesActivityAccessEnum: AccessOrigin) {
            val bundle: Bundle = Bundle()
            bundle.putString("CATEGORY_DETAILS_CATEGORY_ID", categoryId)
            // The cast works only if the runtime list class implements Serializable, as ArrayList
            // does; any other list makes it throw ClassCastException.
            bundle.putSerializable("CUSTOM_RULE_FOR_CATEGORY", customRules as Serializable)
            // When transactionId is null the key is left out entirely, so transactionArgument has
            // nothing to read.
            transactionId?.let {
                bundle.putString("TRANSACTION_EXTRA", it)
            }
            bundle.putSerializable("ACCESSED_FROM", customRulesActivityAccessEnum)
            BaseScreen.navigate(navigationContext, CustomRulesScreen::class.java, bundle)
        }
    }

    /**
     * These lateinit interactors are filled by the inject call in onCreate. Reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var categorizeTransactionsUseCase: TransactionCategoryInteractor
    lateinit var editCategoryProcessUseCase: CategoryEditInteractor
    lateinit var updateRulesAndCategorizeTransactionsUseCase: UpdateRulesAndCategorizeInteractor
    override val layoutResId: Int
        get() = R.layout.custom_rules_screen

    override val menuResId: Int
        get() = R.menu.menu_custom_rules_screen

    /**
     * Defaults used when a key is absent: ACCESS_ORIGIN_UNDEFINED here, an empty rule list and an
     * empty category id below.
     */
    private val accessOriginArgument by argumentOrDefault("ACCESSED_FROM", AccessOrigin.ACCESS_ORIGIN_UNDEFINED)
    private val customRuleForCategoryArgument by argumentOrDefault("CUSTOM_RULE_FOR_CATEGORY", emptyList<CustomRule>())
    private val categoryIdArgument by argumentOrDefault("CATEGORY_DETAILS_CATEGORY_ID", "")
    private val transactionArgument by argument<String>("TRANSACTION_EXTRA")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run in onCreate because the fragment lifecycle calls it before onViewCreated,
        // which reads the injected fields.
        Application.accessor.component.inject(this)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        title = CategoryManagementStrings.customRulesViewTitle()

        val categoryId: String = categoryIdArgument
        val oldCustomRules: List<CustomRule> = customRuleForCategoryArgument

        val transactionId: String? = transactionArgument

        val accessedFrom: AccessOrigin = accessOriginArgument

        val customRulesView: CustomRulesView = view.findViewById(ViewIds.custom_rules_view)
        val updateRulesAndCategorizeTransactionsInteractor: UpdateRulesAndCategorizeInteractor = updateRulesAndCategorizeTransactionsUseCase
        val categorizeTransactionsInteractor: TransactionCategoryInteractor = categorizeTransactionsUseCase
        val editCategoryProcessInteractor: CategoryEditInteractor = editCategoryProcessUseCase
        val progressIndicatorHolder = blockingScreenLoadingIndicatorManager
        val customRulesListener: Navigator = CustomRulesListener()
        val finishStatePresenter: DoneStatePresenter = DoneStatePresenter().apply { menuHandler = this }
        // The action title depends on where the screen was opened.
        // ACCESS_FROM_TRANSACTION_DETAILS_SCREEN gets the preview title, and every other origin,
        // ACCESS_ORIGIN_UNDEFINED included, gets the generic done title. Either way the action is
        // ACTION_DONE.
        finishStatePresenter.setActionTitle(
            when (accessOriginArgument) {
                AccessOrigin.ACCESS_FROM_TRANSACTION_DETAILS_SCREEN -> CategorizationStrings.previewTitle()
                else -> GenericStrings.done()
            },
            MenuAction.ACTION_DONE
        )
        // The !! throws NullPointerException if no refresh handler is set by this point.
        val actionBarController1 = this.refreshHandler!!
        val realmWriter = injector
        val infoAlertQueue1 = infoAlertQueue
        // This is null on a first start and holds the saved presenter state after recreation.
        val presenterState: Serializable? = getPresenterState(savedInstanceState)
        presenter = (
            CustomRulesPresenter(
                categoryId,
                oldCustomRules,
                transactionId,
                accessedFrom,
                customRulesView,
                updateRulesAndCategorizeTransactionsInteractor,
                categorizeTransactionsInteractor,
                editCategoryProcessInteractor,
                progressIndicatorHolder,
                customRulesListener,
                finishStatePresenter,
                actionBarController1,
                realmWriter,
                infoAlertQueue1,
                presenterState
            )
        )
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Unlike the picker screen, super is called for every request code before this one handles
        // its own.
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            // Code 1234 matches the ReturnNavigation the listener uses to open
            // CustomRuleConditionPickerScreen.
            1234 ->
                // a user selected a new {@link CustomRuleCondition}
                resultCode.takeIf { it == Activity.RESULT_OK }?.let {
                    val extras: Bundle? = intent?.extras
                    (extras?.getSerializable("CUSTOM_RULES_CONDITION_DATA") as? CustomRuleCondition)?.let { customRuleCondition: CustomRuleCondition ->
                        // a blank condition is only kept for low priority or a non-empty account selection
                        if (customRuleCondition.value.isBlank() && customRuleCondition.operation != CustomRuleConditionOperation.LOWPRIORITY) {
                            // Worked cases: a blank ACCOUNTS condition with no account ids returns
                            // here, and so does a blank condition with any operation other than
                            // ACCOUNTS or LOWPRIORITY. A blank LOWPRIORITY condition, a blank
                            // ACCOUNTS condition with ids, and any non-blank condition all reach
                            // the presenter. The return leaves the whole method, which is harmless
                            // because nothing follows.
                            if (customRuleCondition.operation != CustomRuleConditionOperation.ACCOUNTS) return
                            if (customRuleCondition.accountDatabaseIDs.isEmpty()) return
                        }

                        // If the presenter is gone, the condition is dropped without notice.
                        presenter?.addOrUpdateCondition(customRuleCondition)
                    }
                }

            // Code 2345 matches the ReplaceNavigation used to open the preview. Any result other
            // than RESULT_OK leaves this screen open.
            2345 ->
                // user has either confirmed or dismissed the {@link CategorizationPreviewFragment}
                if (resultCode == Activity.RESULT_OK) {
                    // just pop back to close the screen
                    navigationHost?.replaceCurrent()
                }
        }
    }

    private inner class CustomRulesListener : Navigator {

        /**
         * String actions close the screen, finish it with RESULT_OK, or dismiss it with
         * RESULT_CANCELED. An ImmutablePair opens the condition picker, with the left value as the
         * condition list and the right as the condition to preselect or null. A
         * CategorizationPreviewNavigationModel opens the preview. Other objects are ignored.
         */
        public override fun navigate(`object`: Any?) {
            when (`object`) {
                is String ->
                    when (`object`) {
                        "NAVIGATE_CLOSE" -> navigationHost?.replaceCurrent()
                        "NAVIGATE_DONE_WITH_CUSTOM_RULES" -> Bundle().apply {
                            // Only rules with at least one condition are returned: rules with 2, 0
                            // and 1 conditions yield two. filter builds an ArrayList, so the
                            // Serializable cast holds. A missing presenter puts null under the
                            // key.
                            putSerializable(
                                "CUSTOM_RULE_FOR_CATEGORY",
                                (presenter?.getOrCreateState() as CustomRulesPresenter.CustomRulesPresenterState?)?.customRules
                                    ?.filter { it.conditions.isNotEmpty() } as? Serializable
                            )
                        }.let {
                            // Done finishes the screen with RESULT_OK and the filtered rules.
                            navigationHost?.openCurrentForResult(Activity.RESULT_OK, it)
                        }
                        "NAVIGATE_DISMISS_CUSTOM_RULES" -> Bundle().apply {
                            putSerializable(
                                "CUSTOM_RULE_FOR_CATEGORY",
                                (presenter?.getOrCreateState() as CustomRulesPresenter.CustomRulesPresenterState?)?.customRules
                                    ?.filter { it.conditions.isNotEmpty() } as? Serializable
                            )
                        }.let {
                            // Dismiss still carries the same filtered rules but reports
                            // RESULT_CANCELED, so the caller can tell the two apart by result
                            // code.
                            navigationHost?.openCurrentForResult(Activity.RESULT_CANCELED, it)
                        }
                    }

                is ImmutablePair<*, *> -> CustomRuleConditionPickerScreen.navigateTo(
                    NavigationContexts().ReturnNavigation(requestCode = 1234),
                    `object`.left as ArrayList<CustomRuleCondition>,
                    `object`.right as CustomRuleCondition?
                )
                is CategorizationPreviewNavigationModel ->
                    CategorizationPreviewFragment.open(
                        NavigationContexts().ReplaceNavigation(requestCode = 2345),
                        `object`
                    )
            }
        }
    }
}
