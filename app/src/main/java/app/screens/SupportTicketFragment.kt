/*
 * Runs a screen for composing a support ticket. It injects dependencies in onCreate, then in
 * onViewCreated builds a CreateSupportTicketPresenter around the layout's CreateSupportTicketView
 * and hands it a listener for navigation requests. The listener branches on each command's runtime
 * type: a TransactionFilter opens account filtering, certain strings close the screen, an Int asks
 * for an image, and a list of strings opens help links. Results from the filter screen and the
 * image picker return through onActivityResult and go to the presenter.
 */
package app.screens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.transaction.filter.TransactionFilter
import app.navigation2.Navigator
import app.presenter.CreateSupportTicketPresenter
import app.presenter.FilterAccountsPresenter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.ui.SupportHelpLinksActivity
import de.veldadex.ui.interactor.SupportTicketInteractor
import de.veldadex.ui.view.CreateSupportTicketView
import de.veldadex.ui.view.alerts.ToastView
import javax.inject.Inject

class SupportTicketFragment : BaseScreen<CreateSupportTicketPresenter>() {

    private val layoutId: Int = R.layout.create_support_ticket_screen

    @Inject
    lateinit var sendSupportTicketUseCase: SupportTicketInteractor

    companion object {
        fun open(navigationContext: NavigationContext) {
            BaseFragment.navigate(navigationContext, SupportTicketFragment::class.java)
        }

        const val REQUEST_CODE_SELECT_ACCOUNT_FILTER: Int = 5714
        const val REQUEST_CODE_SELECT_FILE: Int = 456
    }

    override val layoutResId: Int get() {
        return layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Inject field; this must run before onViewCreated passes
        // sendSupportTicketUseCase to the presenter, or reading the lateinit field throws.
        Application.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHomeAsUpEnabled(true)
        this.title = resources.getString(R.string.report_problem_title)

        val sendSupportTicketView = requireView().findViewById<CreateSupportTicketView>(ViewIds.create_support_ticket_view)
        // A new presenter is built each time the view is created;
        // getPresenterState(savedInstanceState) gives it any saved state so a recreated view can
        // restore it.
        this.presenter = CreateSupportTicketPresenter(
            sendSupportTicketView,
            this.sendSupportTicketUseCase,
            this.lockAppUseCase,
            ActionListener(),
            this.blockingScreenLoadingIndicatorManager,
            this.infoAlertQueue,
            this.getPresenterState(savedInstanceState),
            this.injector
        )
    }

    /**
     * Turns the presenter's untyped commands into navigation; a command matching no branch does
     * nothing.
     */
    private inner class ActionListener : Navigator {
        override fun navigate(command: Any?) {

            if (command is TransactionFilter) {

                // The return navigation carries REQUEST_CODE_SELECT_ACCOUNT_FILTER, so the chosen
                // filter arrives in onActivityResult.
                FilterAccountsFragment.navigate(
                    NavigationContexts().ReturnNavigation(requestCode = REQUEST_CODE_SELECT_ACCOUNT_FILTER),
                    command,
                    true,
                    FilterAccountsPresenter.FilterAccountsSettings(
                        false,
                        applyButtonText = resources.getString(R.string.save_selection_button_title)
                    )
                )

            } else if (command is String) {

                if (command == "NAVIGATE_CLOSE") {

                    navigationHost?.replaceCurrent()

                } else if (command == "NAVIGATE_SUPPORT_TICKET_SENT") {

                    // After a successful send, a confirmation toast is queued before the screen is
                    // closed.
                    infoToastQueue.showInfoType(ToastView.MessageType.SUPPORT_TICKET_SENT_SUCCESSFULLY)
                    navigationHost?.replaceCurrent()

                }
            } else if (command is Int) {

                // 123 asks for an image to be picked as attachment
                if (command == 123) {

                    // The picked image comes back in onActivityResult under
                    // REQUEST_CODE_SELECT_FILE.
                    startActivityForResult(
                        Intent()
                            .setAction(Intent.ACTION_PICK)
                            .setType("image/*"),
                        REQUEST_CODE_SELECT_FILE
                    )

                }
            } else if (command is List<*> && command.isNotEmpty() && command[0] is String) {

                // Reached only for a non-empty list whose first element is a String; the list is
                // passed on as help links.
                val links = command as List<String>
                startActivity(SupportHelpLinksActivity.newIntent(activity!!, links))

            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes, or without RESULT_OK, fall through and are ignored.
        when {
            requestCode == REQUEST_CODE_SELECT_ACCOUNT_FILTER && resultCode == Activity.RESULT_OK -> {
                // The filter is read under the key "RESULTING_FILTER_REQUEST_MODEL" and applied by
                // the presenter.
                val filter = data!!.getSerializableExtra("RESULTING_FILTER_REQUEST_MODEL") as TransactionFilter
                presenter?.applyAccountFilter(filter)
            }
            requestCode == REQUEST_CODE_SELECT_FILE && resultCode == Activity.RESULT_OK && data != null -> {
                // The picked item's URI string becomes the attachment; a null dataString adds
                // nothing.
                data.dataString?.let {
                    presenter?.addAttachment(it)
                }
            }
        }
    }

}
