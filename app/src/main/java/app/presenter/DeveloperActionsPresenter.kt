package app.presenter

import app.injection.factories.ProgressIndicator
import app.screens.DeveloperActionsScreen
import app.util.async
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
     * Dismisses any indicator still showing, then fills the list for the configured category.
     */
    override fun onResume2() {
        super.onResume2()
        blockingScreenLoadingIndicatorManager.dismiss()
        developerActionsView.show2()
        when (actionsType) {
            SimulationView.DebugCategory.Exceptions -> developerActionsView.setActions(developerUseCase.getCrashActions())
            SimulationView.DebugCategory.DataGenerators -> developerActionsView.setActions(
                developerUseCase.getGeneratorActions()
            )

            SimulationView.DebugCategory.DataManipulators -> developerActionsView.setActions(
                developerUseCase.getResetActions()
            )

            SimulationView.DebugCategory.UITests -> developerActionsView.setActions(
                developerUseCase.getComponentTestActions()
            )
        }
    }

    /**
     * The action runs off the main thread. Only a non-empty Optional result is passed to the
     * navigator; every other result is dropped.
     */
    override fun onActionSelected(action: Pair<String, () -> Any>) {
        blockingScreenLoadingIndicatorManager.showDefault()
        // Registered through addPauseDisposable rather than subscribed on its own.
        addPauseDisposable(
            async { action.second() }
                .observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
                    blockingScreenLoadingIndicatorManager.dismiss()
                    if (result is Optional<*> && result.isPresent()) {
                        navigator.navigate(result.get())
                    }
                }
        )
    }
}
