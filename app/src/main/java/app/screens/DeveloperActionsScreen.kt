/*
 * Shows the developer actions for one debug category and shares files that the presenter produces.
 * Launcher.open carries the category in the argument bundle, and it is used for the title and the
 * presenter. The presenter gets a test-menu interactor built on the screen's alert and toast
 * queues and its loading indicator, plus a ShareNavigator. When the presenter navigates to a File,
 * the navigator wraps it in a content URI and opens a share chooser.
 */
package app.screens

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.view.DeveloperActionsView
import de.veldadex.ui.view.SimulationView
import de.veldadex.ui.view.alerts.ToastView
import app.util.argument
import app.navigation2.Navigator
import app.presenter.DeveloperActionsPresenter
import de.veldadex.ui.interactor.TestMenuInteractor
import java.io.File

/**
 * Screen that lists the developer actions of one DebugCategory. The category must be passed as an
 * argument, so open it through Launcher.open().
 */
class DeveloperActionsScreen : BaseScreen<DeveloperActionsPresenter>() {

    companion object Launcher {
        /**
         * Stores the category as a Serializable extra, which actionsType reads back under the same
         * key.
         */
        fun open(navigationContext: NavigationContext, actionsType: SimulationView.DebugCategory) {
            NAVIGATOR.navigate(navigationContext, DeveloperActionsScreen::class.java, Bundle().apply {
                putSerializable(ACTIONS_TYPE_EXTRA_KEY, actionsType)
            })
        }

        private const val ACTIONS_TYPE_EXTRA_KEY = "ACTIONS_TYPE_EXTRA_KEY"
    }

    private val layoutId = R.layout.developer_actions_screen

    /**
     * Nullable because the argument can be absent. onViewCreated force-unwraps it, so opening the
     * screen without Launcher.open() throws.
     */
    val actionsType: SimulationView.DebugCategory? by argument(ACTIONS_TYPE_EXTRA_KEY)

    /* ============================================================================================================== */
    /* Lifecycle                                                                                                      */
    /* ============================================================================================================== */

    override val layoutResId: Int get() = layoutId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHomeAsUpEnabled(true)
        title = actionsType!!.title

        // This view serves both as the presenter's view and as the source of the interactor's
        // context.
        val developerExceptionSimulationView = requireView().findViewById<DeveloperActionsView>(ViewIds.developer_exception_simulation_view)

        presenter = DeveloperActionsPresenter(
                developerActionsView = developerExceptionSimulationView,
                actionsType = actionsType!!,
                developerUseCase = TestMenuInteractor(
                        infoAlertQueue = infoAlertQueue,
                        infoToastQueue = infoToastQueue,
                        context = developerExceptionSimulationView.context,
                        blockingScreenLoadingIndicatorManager = blockingScreenLoadingIndicatorManager
                ),
                navigator = ShareNavigator(),
                blockingScreenLoadingIndicatorManager = blockingScreenLoadingIndicatorManager
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /* ============================================================================================================== */
    /* Screen internals                                                                                               */
    /* ============================================================================================================== */

    inner class ShareNavigator : Navigator {
        /**
         * Targets other than a File are ignored.
         */
        override fun navigate(target: Any?) {
            if (target is File) {
                val sendIntent = Intent().also {
                    it.action = Intent.ACTION_SEND
                    it.type = "application/json"
                    // FileProvider maps the file to a content URI under this authority. The
                    // authority must match a provider declared by the app, and the file must lie
                    // in one of its configured paths, or getUriForFile throws.
                    it.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity!!, "com.norvonor.veldadex.android.provider", target))
                    // Without this grant, the receiving app could not read the content URI.
                    it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    // These flags start the send in a new, cleared task that is kept out of
                    // recents.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                try {
                    // When no activity can handle the chooser, an export-failed toast is shown
                    // instead of letting the exception escape.
                    startActivity(Intent.createChooser(sendIntent, resources.getString(R.string.share_chooser_title)))
                } catch (exception: ActivityNotFoundException) {
                    infoToastQueue.showInfoType(ToastView.MessageType.EXPORT_TO_FILE_FAILED)
                }
            }
        }
    }
}
