/*
 * Handles a confirmed master password during onboarding. It records two analytics events and shows
 * a blocking indicator, then runs one chain in order: store the password, disable the app lock,
 * initialize the logger and the app, finish initialization with the password when that succeeded,
 * and fetch the license. The outcome is shown on the main thread. Success navigates to the
 * crash-log opt-in screen, and a known error status or any thrown error shows an alert whose
 * button closes the app.
 */
package app.presenter

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.backup.PasswordSubject.Password
import app.injection.factories.ProgressIndicator
import app.di.presenters.AlertQueue
import app.di.presenters.AlertQueue.InfoAlert
import app.model.InitializationResult.InitializationStatus.ERROR
import app.model.InitializationResult.InitializationStatus.ERROR_INITIALIZING_UNIFIED_LOGGER
import app.model.InitializationResult.InitializationStatus.ERROR_NOT_ENOUGH_STORAGE_FOR_GC
import app.model.InitializationResult.InitializationStatus.SUCCESS
import app.di.storage.LockScreenGate
import app.navigation2.Navigator
import de.veldadex.ui.interactor.FetchLicenseInteractor
import de.veldadex.ui.interactor.InitializeAppUseCase
import de.veldadex.ui.interactor.assembly.StorePasswordUseCase
import de.veldadex.ui.view.ItemSelectionView
import de.veldadex.ui.view.alerts.ErrorMessages.ErrorType
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EnterPasswordPresenter(
  private val view: ItemSelectionView,
  private val createMasterPasswordNavigator: Navigator,
  private val initializeAppUseCase: InitializeAppUseCase,
  private val storePasswordUseCase: StorePasswordUseCase,
  private val licenceHandlerUseCase: FetchLicenseInteractor,
  private val appLocker: LockScreenGate,
  private val blockingIndicator: ProgressIndicator,
  private val analyticsCollector: AnalyticsTracker,
  private val infoAlertQueue: AlertQueue
) : BasePresenter2(), ItemSelectionView.ItemSelectionListener {

  override fun onBackPressed3(): Boolean = false

  override fun onPasswordConfirmed(password: Password) {
    analyticsCollector.trackEvent(AnalyticsEvent.ONB_CreateVault_PWDEntered.toString())
    analyticsCollector.trackEvent(AnalyticsEvent.ONB_CreateVault_PWDRetyped.toString())

    blockingIndicator.showDefault()
    // Each step starts only after the previous one succeeds, and any error skips straight to the
    // error callback.
    disposeOnDestroy(storePasswordUseCase.storePassword(password)
      .doOnSuccess { appLocker.disable() }
      .flatMap { initializeAppUseCase.initUnifiedLogger() }
      .flatMap { initializeAppUseCase.initializeApp() }
      .flatMap {
        // Only SUCCESS moves on to initializeWithPassword. Any other status passes through
        // unchanged so the subscriber can report it.
        when(it.status){
          SUCCESS -> {
            initializeAppUseCase.initializeWithPassword()
              .filter(NonMigrationFilter)
              .firstOrError()
          }
          else -> { Single.just(it) }
        }
      }
      .flatMap { initializationResult -> licenceHandlerUseCase.fetchLicense()
        .map(ResultPairMapper(initializationResult))
      }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe({ (initialisationResult, _) ->
        blockingIndicator.close()
        // A status outside these four only closes the indicator, with no navigation and no alert.
        when (initialisationResult.status) {
          SUCCESS -> createMasterPasswordNavigator.navigate("NAVIGATE_CRASHLOGS_OPT_IN_SCREEN")
          ERROR -> infoAlertQueue.showAlert(InfoAlert(ErrorType.UNKNOWN_INITIALIZATION_ERROR, positiveButtonAction = { createMasterPasswordNavigator.navigate("NAVIGATE_CLOSE_APP") }))
          ERROR_NOT_ENOUGH_STORAGE_FOR_GC -> infoAlertQueue.showAlert(InfoAlert(ErrorType.NOT_ENOUGH_STORAGE, positiveButtonAction = { createMasterPasswordNavigator.navigate("NAVIGATE_CLOSE_APP") }))
          ERROR_INITIALIZING_UNIFIED_LOGGER -> infoAlertQueue.showAlert(InfoAlert(ErrorType.ERROR_INITIALIZING_UNIFIED_LOGGER, positiveButtonAction = { createMasterPasswordNavigator.navigate("NAVIGATE_CLOSE_APP") }))
          else -> {
          }
        }
      }, {
        // The indicator is closed first so the alert is not left behind it.
        blockingIndicator.close()
        infoAlertQueue.showAlert(InfoAlert(ErrorType.UNKNOWN_INITIALIZATION_ERROR, positiveButtonAction = { createMasterPasswordNavigator.navigate("NAVIGATE_CLOSE_APP") }))
      }))
  }

  init {
    view.listener = this
  }
}
