/*
 * Lists the user's groups and opens a group screen for viewing or creating one. onCreate injects
 * dependencies before onViewCreated builds the presenter with the view, a sort menu, the refresh
 * handler, saved state and shared data. TransitionListener maps the presenter's transitions: the
 * close string replaces the current screen, a UserGroupRecord opens GroupActivity for that
 * record's identifier, and the create-group route opens GroupActivity with no identifier.
 */
package app.screens

import android.os.Bundle
import android.view.View
import app.data.model.UserGroupRecord
import app.menu.SortGroupsMenuPresenter
import app.navigation2.Navigator
import app.presenter.ManageGroupsPresenter
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.ui.GroupActivity
import de.veldadex.ui.view.ManageGroupsView

class ManageGroupsFragment : BaseScreen<ManageGroupsPresenter>() {

    override val layoutResId: Int = R.layout.manage_groups_screen

    override val menuResId: Int = R.menu.menu_manage_groups

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.setHomeAsUpEnabled(true)
        this.title = resources.getString(R.string.Grouping_GroupOverview_title)

        // Assigned before the presenter is built, because the constructor call casts menuHandler
        // back to SortGroupsMenuPresenter.
        this.menuHandler = SortGroupsMenuPresenter()
        // refreshHandler!! throws a NullPointerException if no refresh handler is set at this
        // point.
        presenter = ManageGroupsPresenter(
                contentView.findViewById<ManageGroupsView>(ViewIds.manage_groups_view),
                TransitionListener(),
                menuHandler as SortGroupsMenuPresenter,
                refreshHandler!!,
                getPresenterState(savedInstanceState),
                analyticsCollector,
                dataParkingLot,
                injector)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.component.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class TransitionListener : Navigator {
        /**
         * navigate to given transition.
         *
         * @param transition transition describing the next view of the navigation.
         */
        override fun navigate(transition: Any?) {
            // With the literal on the left, a null transition does not throw here; it moves on to
            // the final branch.
            if ("NAVIGATE_CLOSE" == transition) {
                // Closing passes no result bundle, unlike the picker screens.
                navigationHost?.replaceCurrent()
            } else if (transition is UserGroupRecord) {
                val o1 = transition as UserGroupRecord
                startActivity(GroupActivity.createIntent(activity!!, o1.identifier))
            } else {
                // Anything that is not the close string, a group record or the create route
                // throws, so each new transition must be added here.
                if (ManageGroupsPresenter.getCreateNewGroupRoute() != transition) {
                    throw IllegalStateException("Unknown transition: " + transition)
                }
                startActivity(GroupActivity.createIntent(activity!!))

            }
        }

    }

    companion object {

        fun open(navigationContext: NavigationContext) {
            BaseScreen.NAVIGATOR.navigate(navigationContext, ManageGroupsFragment::class.java)
        }
    }
}
