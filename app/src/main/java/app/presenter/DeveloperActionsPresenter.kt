/*
 * Shows one category of developer actions from TestMenuInteractor and runs whichever one the user
 * selects. onResume2 picks the list by the DebugCategory passed in. onActionSelected runs the
 * chosen function through runAsync behind a progress indicator and, back on the main thread, hands
 * a present Optional result to the share navigator.
 */
package app.presenter

import app.injection.factories.ProgressIndicator
import app.screens.DeveloperActionsScreen
import app.util.runAsync as async
import de.veldadex.ui.interactor.TestMenuInteractor
import de.veldadex.ui.view.SimulationView
import de.veldadex.util.Optional
import io.reactivex.android.schedulers.AndroidSchedulers

class DeveloperActionsPresenter(
    private val developerActionsView: SimulationView,
    private val actionsType: SimulationView.DebugCategory,
    private val developerUseCase: TestMenuInteractor,
    private val navigator: DeveloperActionsScreen.ShareNavigator,
    private val blockingScreenLoadingIndicatorManager: ProgressIndicator
) : PresenterBase(), SimulationView.ActionListener {

    init {
        developerActionsView.setListener(this)
    }

    override fun onPause() {
        super.onPause()
        developerActionsView.hide()
    }

    /**
     * Dismisses any indicator left from an earlier action before showing the list.
     */
    override fun onResume2() {
        super.onResume2()
        blockingScreenLoadingIndicatorManager.dismiss()
        developerActionsView.show2()
        when (actionsType) {
            SimulationView.DebugCategory.Exceptions -> developerActionsView.setActions(developerUseCase.crashActions)
            SimulationView.DebugCategory.DataGenerators -> developerActionsView.setActions(
                developerUseCase.generatorActions
            )

            SimulationView.DebugCategory.DataManipulators -> developerActionsView.setActions(
                developerUseCase.resetActions
            )

            SimulationView.DebugCategory.UITests -> developerActionsView.setActions(
                developerUseCase.componentTestActions
            )
        }
    }

    /**
     * The pair holds a label and the function to run; only the function is used here.
     */
    override fun onActionSelected(action: Pair<String, () -> Any?>) {
        blockingScreenLoadingIndicatorManager.showDefault()
        // Registered through disposeOnPause rather than subscribed on its own.
        disposeOnPause(
            async { action.second() }
                .observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
                    blockingScreenLoadingIndicatorManager.dismiss()
                    // Any result other than a present Optional, including null, is ignored once
                    // the indicator closes.
                    if (result is Optional<*> && result.isPresent()) {
                        navigator.navigate(result.get())
                    }
                }
        )
    }
}
