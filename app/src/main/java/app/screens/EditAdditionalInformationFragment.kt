/*
 * Edits one additional account field, either card number or notes, as chosen by the
 * AccountSettingsRequest argument. onViewCreated picks the title from the request's type. It then
 * builds a save-menu presenter that also becomes this fragment's menuHandler, and gives the
 * request, the menu presenter and a close listener to the edit presenter. The only transition
 * accepted back is NAVIGATE_CLOSE.
 */
package app.screens

import android.os.Bundle
import android.view.View
import app.menu.SaveAdditionalFieldsMenuPresenter
import app.navigation2.Navigator
import app.presenter.EditAccountAdditionalInformationPresenter
import app.screens.AccountSettingsFragment.AccountSettingsRequest
import app.util.argument
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.util.LocalizedStrings

class EditAdditionalInformationFragment : BaseScreen<EditAccountAdditionalInformationPresenter>() {

    override val layoutResId = R.layout.edit_account_additional_information_screen
    override val menuResId = R.menu.menu_save_additional_fields

    /**
     * Read from the Serializable that EditAdditionalInformationNavigator.open stores under the
     * same key.
     */
    val editAccountAdditionalInformationModel by argument<AccountSettingsRequest>(
        EDIT_ACCOUNT_ACTIVITY_ADDITIONAL_INFORMATION_MODEL
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any type other than CardNumber gets the notes title, including a missing argument where
        // the safe call yields null.
        title = if (editAccountAdditionalInformationModel?.type === EditAdditionalInformationNavigator.AdditionalInformationType.CardNumber)
            LocalizedStrings.AccountSettingsStrings.cardNumberTitle()
        else
            LocalizedStrings.AccountSettingsStrings.notesTitle()

        setHomeAsUpEnabled()
        presenter = EditAccountAdditionalInformationPresenter(
            requireView().findViewById(ViewIds.edit_account_additional_information_view),
            editAccountAdditionalInformationModel,
            SaveAdditionalFieldsMenuPresenter().apply {
                menuHandler = this
            },
            EditAdditionalInformationActionListener(),
            getPresenterState(savedInstanceState),
            injector
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class EditAdditionalInformationActionListener : Navigator {

        override fun navigate(transition: Any?) {
            // The cast throws ClassCastException for null or non-String transitions. Any string
            // other than NAVIGATE_CLOSE throws IllegalStateException.
            when (transition as String) {
                "NAVIGATE_CLOSE" -> navigationHost?.replaceCurrent()
                else -> throw IllegalStateException()
            }
        }
    }

    object EditAdditionalInformationNavigator {

        fun open(navigationContext: NavigationContext, additionalInformationNavigationModel: AccountSettingsRequest) {
            val parameters = Bundle()
            parameters.putSerializable(
                EDIT_ACCOUNT_ACTIVITY_ADDITIONAL_INFORMATION_MODEL,
                additionalInformationNavigationModel
            )
            // Navigation goes through the shared NAVIGATOR, with the request as the only argument.
            NAVIGATOR.navigate(navigationContext, EditAdditionalInformationFragment::class.java, parameters)
        }

        /**
         * Compared by identity in onViewCreated to choose the title.
         */
        enum class AdditionalInformationType {
            CardNumber,
            Notes
        }
    }

    companion object {
        private const val EDIT_ACCOUNT_ACTIVITY_ADDITIONAL_INFORMATION_MODEL = "EDIT_ACCOUNT_ACTIVITY_ADDITIONAL_INFORMATION_MODEL"
    }
}
