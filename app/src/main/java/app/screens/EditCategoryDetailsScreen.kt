/*
 * Hosts the screen for editing a category's details and routes the presenter's navigation requests
 * to other screens and back. The category id, goal and transaction id come from the fragment
 * arguments; the companion navigate writes them under the private keys at the bottom of the file.
 * EditCategoryDetailsPresenter emits navigation values to NavigationListener: known strings close
 * the screen, open the move picker or custom rules, or return a result; a
 * CategorizationPreviewNavigationModel opens the preview; a List opens the system rule picker.
 * Each destination is opened with its own request code (1234, 4321, 3333, 2222). onActivityResult
 * matches on that code and passes the returned extras back into the presenter.
 */
package app.screens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ui.SystemRulePickerActivity
import de.veldadex.kernel.banking.CustomRule
import app.menu.CategorySaveMenuPresenter
import de.veldadex.ui.interactor.CategoryEditInteractor
import de.veldadex.ui.interactor.UpdateRulesAndCategorizeInteractor
import de.veldadex.ui.model.AccessOrigin
import de.veldadex.util.LocalizedStrings.GenericStrings
import app.navigation2.Navigator
import app.presenter.CategorizationPreviewNavigationModel
import app.presenter.EditCategoryDetailsPresenter
import app.presenter.RulesEditAction
import app.util.argumentOrDefault
import kotlinx.android.synthetic.main.edit_category_details_screen.*
import java.io.Serializable
import javax.inject.Inject

class EditCategoryDetailsScreen : BaseScreen<EditCategoryDetailsPresenter>()
{
    override val layoutResId = R.layout.edit_category_details_screen
    override val menuResId = R.menu.menu_edit_category_details_screen
    /**
     * Created together with the screen and made the menuHandler at the moment the presenter is
     * built, so presenter and menu share one instance.
     */
    private var editCategoryMenuController = CategorySaveMenuPresenter()

    @Inject
    lateinit var editCategoryProcessUseCase: CategoryEditInteractor
    @Inject
    lateinit var updateRulesAndCategorizeTransactionsUseCase: UpdateRulesAndCategorizeInteractor

    /**
     * Falls back to STAY_IN_EDIT_CATEGORY_DETAILS_SCREEN when no action argument is found.
     */
    private val goal by argumentOrDefault(EDIT_CATEGORY_DETAILS_SCREEN_EXTRA_ACTION, RulesEditAction.STAY_IN_EDIT_CATEGORY_DETAILS_SCREEN)
    /**
     * An empty string when the screen was opened without a category id argument.
     */
    private val categoryId by argumentOrDefault(EDIT_CATEGORY_DETAILS_SCREEN_EXTRA_ID, "")

    override fun onCreate(savedInstanceState : Bundle?)
    {
        super.onCreate(savedInstanceState)
        Application.accessor.component.inject(this)
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        setHomeAsUpEnabled(true)
        title = GenericStrings.edit()

        // Local delegated property, read from the arguments when the presenter constructor uses
        // it; it is an empty string when absent.
        val transactionId by argumentOrDefault(EDIT_CATEGORY_DETAILS_SCREEN_EXTRA_TRANSACTION, "")

        // Built only after onCreate has injected both interactors; getPresenterState restores the
        // presenter's state from savedInstanceState.
        presenter = EditCategoryDetailsPresenter(
                updateRulesAndCategorizeTransactionsUseCase,
                editCategoryProcessUseCase,
                categoryId,
                transactionId,
                edit_category_details_view,
                editCategoryMenuController.also { menuHandler = it },
                blockingScreenLoadingIndicatorManager,
                analyticsCollector,
                NavigationListener(),
                infoAlertQueue,
                infoToastQueue,
                goal,
                getPresenterState(savedInstanceState),
                injector
        )
    }

    override fun onActivityResult(requestCode : Int, resultCode : Int, data : Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)

        when
        {
            // result of the system rule picker
            requestCode == 2222 ->
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    // Only a successful pick is applied: the pair of id lists goes to the
                    // presenter unchanged, and a cancelled picker leaves the presenter's state as
                    // it was.
                    val r = data?.getSerializableExtra("SELECTED_SYSTEM_RULES") as Pair<List<String>, List<String>>
                    presenter?.updateSystemRuleIds(r)
                }
            }
            // result of the category move picker
            requestCode == 1234 ->
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    // The pair is destructured in order, first the moved child category's id, then
                    // the new parent's id, matching moveCategory's parameters.
                    val (child, parent) = data?.getSerializableExtra("CATEGORY_MOVE_PICKER_DATA") as Pair<String, String>
                    presenter?.moveCategory(child, parent)
                }
                // A cancelled move closes this screen too; after a move the presenter has closed it (a second close
                // broke the back stack).
                else navigationHost?.replaceCurrent()
            }
            // result of the custom rules screen, delivered also when it was cancelled
            requestCode == 4321 ->
            {
                val r = data?.getSerializableExtra("CUSTOM_RULE_FOR_CATEGORY") as List<CustomRule>
                // The list is passed whatever the result code; the flag is true when the result
                // was not RESULT_OK, which tells the presenter that the custom rules screen was
                // cancelled.
                presenter?.updateCustomRules(r, resultCode != Activity.RESULT_OK)
            }
            // Result of the categorization preview opened with code 3333; only RESULT_OK makes the
            // presenter go back or close, and a cancelled preview keeps this screen open.
            requestCode == 3333 ->
            {
               if(resultCode == Activity.RESULT_OK)
                    presenter?.navigateBackOrClose()
            }
        }
    }

    /**
     * Receives navigation requests from [EditCategoryDetailsPresenter].
     */
    private inner class NavigationListener : Navigator
    {
        override fun navigate(value : Any?)
        {
            // The value's type picks the destination; a value of any type not listed throws, so a
            // new navigation value needs a branch here.
            when (value)
            {
                is String ->
                {
                    when (value)
                    {
                        "NAVIGATE_CLOSE" -> navigationHost?.replaceCurrent()
                        "NAVIGATE_MOVE_CATEGORY" ->
                        {
                            // The id comes from the presenter's current state rather than the
                            // screen argument, and falls back to an empty string when no presenter
                            // exists.
                            val uuid = presenter?.getOrCreateState()?.categoryId ?: ""
                            CategoryMovePickerFragment.open(NavigationContexts().ReplaceNavigation(requestCode = 1234), uuid)
                        }
                        "NAVIGATE_CUSTOM_RULES" ->
                        {
                            // Edited rules come first and the suggested rule, if any, is added
                            // last; for example, two edited rules plus a suggestion give three
                            // entries with the suggestion third.
                            val rules = arrayListOf<CustomRule>()
                            presenter?.getOrCreateState()?.editedCustomRules?.forEach { rules.add(it) }
                            presenter?.getOrCreateState()?.suggestedCustomRule?.let { rules.add(it) }

                            CustomRulesScreen.navigateTo(
                                    NavigationContexts().ReplaceNavigation(requestCode = 4321),
                                    presenter?.getOrCreateState()?.categoryId ?: "",
                                    rules,
                                    customRulesActivityAccessEnum = AccessOrigin.ACCESS_FROM_EDIT_CATEGORY_DETAILS_SCREEN
                            )
                        }
                        "NAVIGATE_BACK_AFTER_CATEGORY_WAS_DELETED" ->
                        {
                            // Returns RESULT_OK with an empty bundle, unlike the branch below,
                            // which also carries a parent id.
                            navigationHost?.openCurrentForResult(Activity.RESULT_OK, Bundle())
                        }
                        else ->
                        {
                            // any other string is the id of the deleted category's parent
                            navigationHost?.openCurrentForResult(Activity.RESULT_OK, Bundle().apply {
                                // Stored under the public key, so the receiver of the result can
                                // read the parent's id.
                                putString(DELETED_CATEGORY_PARENT_RESULT_KEY, value)
                            })
                        }
                    }
                }
                is CategorizationPreviewNavigationModel -> CategorizationPreviewFragment.open(NavigationContexts().ReplaceNavigation(requestCode = 3333), value)
                is List<*> ->
                {
                    // The list is taken as ids of system rules and passed to the picker together
                    // with the current category id; the picker's result comes back under code
                    // 2222.
                    startActivityForResult(
                            SystemRulePickerActivity.createIntent(activity!!, value as List<String>, presenter?.getOrCreateState()?.categoryId ?: ""),
                            2222
                    )
                }
                else -> throw IllegalStateException("Unknown EditCategoryDetailsActivityNavigator transition: $value")
            }
        }
    }

    companion object
    {
        /**
         * Launcher for [EditCategoryDetailsScreen].
         */
        fun navigate(navigationContext: NavigationContext, categoryId: String, categoryIds: List<String>? = null, transactionId: String? = null, action: RulesEditAction? = null)
        {
            // categoryIds is stored only when it is not null, while transactionId and action are
            // written even when null.
            val args = Bundle()
            args.putString(EDIT_CATEGORY_DETAILS_SCREEN_EXTRA_ID, categoryId)
            args.putString(EDIT_CATEGORY_DETAILS_SCREEN_EXTRA_TRANSACTION, transactionId)
            if(categoryIds != null)
                args.putSerializable(EDIT_CATEGORY_DETAILS_SCREEN_EXTRA_FINLYTICS_IDS, categoryIds as Serializable)
            args.putSerializable(EDIT_CATEGORY_DETAILS_SCREEN_EXTRA_ACTION, action)
            BaseScreen.navigate(navigationContext, EditCategoryDetailsScreen::class.java, args)
        }
    }
}

private const val EDIT_CATEGORY_DETAILS_SCREEN_EXTRA_ID = "EDIT_CATEGORY_DETAILS_CATEGORY_ID"
private const val EDIT_CATEGORY_DETAILS_SCREEN_EXTRA_TRANSACTION = "EDIT_CATEGORY_DETAILS_TRANSACTION_ID"
private const val EDIT_CATEGORY_DETAILS_SCREEN_EXTRA_FINLYTICS_IDS = "EDIT_CATEGORY_DETAILS_FINLYTICS_CATEGORY_IDS"
private const val EDIT_CATEGORY_DETAILS_SCREEN_EXTRA_ACTION = "GOAL_FOR_EDIT_CATEGORY_DETAILS_SCREEN"

/**
 * Public, unlike the argument keys above, so the screen that receives the deleted-category result
 * can look up the parent's id.
 */
const val DELETED_CATEGORY_PARENT_RESULT_KEY = "DELETED_CATEGORY_PARENT_RESULT_KEY"
