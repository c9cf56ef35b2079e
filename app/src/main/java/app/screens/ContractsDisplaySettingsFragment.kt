/*
 * Hosts a ContractsDisplaySettingsView. After the base screen's view setup, it sets the title and
 * up navigation and looks the view up in the inflated layout. It then builds the presenter from
 * that view, the restored state and the injector. The companion open() pushes the fragment through
 * NAVIGATOR.
 */
package app.screens

import android.os.Bundle
import android.view.View
import app.presenter.ContractsDisplaySettingsPresenter
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.view.ContractsDisplaySettingsView

class ContractsDisplaySettingsFragment :
    BaseScreen<ContractsDisplaySettingsPresenter>() {


    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        title = resources.getString(R.string.menu_contracts_inbox)
        setHomeAsUpEnabled(true)
        val settingsView =
            contentView.findViewById<ContractsDisplaySettingsView>(ViewIds.contracts_display_settings_activity_view)
        // state is null on a first creation and holds saved data after recreation.
        val presenterState =
            getPresenterState(state)
        presenter = ContractsDisplaySettingsPresenter(
            settingsView,
            state = presenterState,
            session = injector,

        )
    }

    override val layoutResId = R.layout.contracts_display_settings_screen


    companion object {
        fun open(navigationContext: NavigationContext) {
            NAVIGATOR.navigate(
                navigationContext,
                ContractsDisplaySettingsFragment::class.java
            )
        }
    }
}
