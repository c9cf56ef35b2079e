/*
 * Shows the contract cancellation form for a CancellationRequest that open stores as a
 * Serializable argument. onViewCreated reads the request back and falls back to an empty built
 * request if it is missing. It then builds a CancelContractPresenter from the cancel view, a
 * BaseVoidMenuPresenter that is also installed as menuHandler, a FieldValueResolver and the saved
 * state. When the presenter emits a CancellationRequest, the navigator replaces this screen with
 * the send-cancellation screen.
 */
package app.screens

import android.os.Bundle
import android.view.View
import app.util.argumentOrDefault
import app.model.FieldValueResolver
import app.menu.BaseVoidMenuPresenter
import app.navigation2.Navigator
import app.presenter.CancelContractPresenter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.model.CancellationRequest
import de.veldadex.ui.view.CancelContractView

/**
 * Screen for cancelling a contract.
 */
class CancelContractFragment : BaseScreen<CancelContractPresenter>() {

    private val layoutId = R.layout.cancel_contract_screen
    private val menuId = R.menu.menu_cancel_contract

    override val menuResId: Int get() {
        return menuId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.accessor.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val contractCancellationView: CancelContractView = view.findViewById(ViewIds.cancel_contract_view)
        val fieldValueResolver = FieldValueResolver()
        // A local delegated property, so its getter is called on each access. If the argument is
        // missing, CancellationRequest.Builder().build() is used instead.
        val cancelContractNavigationModel: CancellationRequest by argumentOrDefault(NAVIGATION_MODEL_EXTRA_KEY, CancellationRequest.Builder().build())

        val cancelContractNavigator = CancelContractNavigator()
        val handler = BaseVoidMenuPresenter()
        menuHandler = handler
        val presenterState = getPresenterState(savedInstanceState)

        // refreshHandler must already be set at this point; the !! throws otherwise. The same
        // handler instance is passed both here and as menuHandler.
        presenter = (CancelContractPresenter(
            dataParkingLot,
            refreshHandler!!,
            contractCancellationView,
            cancelContractNavigationModel,
            cancelContractNavigator,
            presenterState,
            handler,
            fieldValueResolver,
            injector
        ))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override val layoutResId: Int get() {
        return layoutId
    }

    private inner class CancelContractNavigator : Navigator {
        override fun navigate(navigationModel: Any?) {
            // Other model types are ignored, so this navigator only moves forward, and only when
            // it receives a request.
            if (navigationModel is CancellationRequest) {
                SendContractCancellationFragment.open(NavigationContexts().ReplaceNavigation(), navigationModel)
            }
        }
    }

    companion object {

        /**
         * open and onViewCreated both use this key, so the key written and the key read stay the
         * same.
         */
        private val NAVIGATION_MODEL_EXTRA_KEY = "NAVIGATION_MODEL_EXTRA_KEY"

        fun open(navigationContext: NavigationContext, cancelContractNavigationModel: CancellationRequest) {
            val args = Bundle()
            args.putSerializable(NAVIGATION_MODEL_EXTRA_KEY, cancelContractNavigationModel)
            BaseScreen.NAVIGATOR.navigate(navigationContext, CancelContractFragment::class.java, args)
        }
    }
}
