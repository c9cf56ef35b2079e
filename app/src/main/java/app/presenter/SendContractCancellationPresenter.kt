/*
 * Drives a screen that previews and sends a contract cancellation letter, moving between a
 * preview, a processing, a success and an error view state. Construction copies the navigation
 * request into the saved state and fetches the cancellation parameter, the model and the e-mail
 * field from the ticket store, and later steps read them from there. The menu's preview action and
 * the view's send callback both assemble the letter from parked tickets and run the model through
 * runAsync, then handle the result on the main thread. Each state change goes through
 * setViewState, which saves the state and redraws both views, and the menu subscription is made in
 * onResume2 and disposed in onPause.
 */
package app.presenter

import android.content.Context
import app.backup.RealmWriter
import app.di.core.FeatureFlags
import app.model.FieldValueResolver
import app.model.OpenPdfFileNavigationModel
import app.menu.BaseMenuPresenter
import app.menu.ToolbarController
import app.menu.VoidMenuStateView
import app.navigation2.Navigator
import app.format.token.ParkingTicketStore
import app.injection.factories.ProgressIndicator
import app.injection.factories.UrlRequestQueue
import app.util.runAsync
import de.veldadex.kernel.LocalizationKey
import de.veldadex.kernel.banking.CancelContractAddress
import de.veldadex.kernel.banking.CancelContractBody
import de.veldadex.kernel.banking.CancelContractModel
import de.veldadex.kernel.banking.CancelContractParameter
import de.veldadex.kernel.banking.CancelContractPreviewResult
import de.veldadex.kernel.banking.InputField
import de.veldadex.kernel.banking.InputFieldValidationResult
import de.veldadex.kernel.banking.Localization
import de.veldadex.kernel.banking.ModelError
import de.veldadex.kernel.licensing.LicenseHandler
import de.veldadex.ui.interactor.CancelContractUseCase
import de.veldadex.ui.model.CancellationRequest
import de.veldadex.ui.model.StubModel
import de.veldadex.ui.view.ModelErrorView
import de.veldadex.ui.view.NoteInputView
import de.veldadex.util.LocalizedStrings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.io.Serializable

/**
 * Acts as the listener for both the note input view and the confirmation view, so callbacks from
 * either view arrive in the overrides below.
 */
class SendContractCancellationPresenter(
  private val dataParkingLot: ParkingTicketStore,
  private val saveFinancialPlanCancellationSettingsUseCase: CancelContractUseCase,
  private val licenseHandler: LicenseHandler,
  private val actionBarController: ToolbarController,
  private val sendContractCancellationView: NoteInputView,
  private val sendContractCancellationConfirmView: ModelErrorView,
  navigationModel: CancellationRequest?,
  private val navigator: Navigator,
  savedState: Serializable?,
  private val menuController: VoidMenuStateView,
  private val cancelContractFieldUtil: FieldValueResolver,
  private val openUrlPipe: UrlRequestQueue,
  private val loadingIndicatorManager: ProgressIndicator,
  context: Context,
  private val isInlineAddressEnabled: Boolean,
  session: RealmWriter?
) : BasePresenter<SendContractCancellationPresenter.SendContractCancellationPresenterState>(session, savedState),
  NoteInputView.NoteInputListener, ModelErrorView.ModelErrorListener {

  /**
   * Replaced with a new instance on every subscribeToActions call, because a disposed
   * CompositeDisposable cannot hold new subscriptions.
   */
  private var compositeDisposable = CompositeDisposable()
  /**
   * Both this and the model below are set only in updateFromNavigationModel. Later code
   * dereferences them with !!, so a missing parked value throws at the first use.
   */
  private var cancelContractParameter: CancelContractParameter? = null
  private var cancelContractModel: CancelContractModel? = null

  /**
   * Registering the listeners before reading the navigation model means both views report to this
   * presenter from the moment it is constructed.
   */
  init {
    this.sendContractCancellationView.setListener(this)
    this.sendContractCancellationConfirmView.setListener(this)

    updateFromNavigationModel(navigationModel)
  }

  override fun onSendClicked() {
    val (addressWithEmailInput, signature, details) = letterToSend()
    setViewState(ViewState.CANCELLATION_CONFIRMATION_PROCESSING_VIEW_STATE)
    // The signature must be parked; a null signature throws inside the async block. Observing on
    // the main thread keeps every view call that follows on the Android UI thread.
    cancelContractModel!!.runAsync {
      sendCancellation(cancelContractParameter!!, addressWithEmailInput, signature!!, details)
    }.observeOn(AndroidSchedulers.mainThread()).subscribe({ result ->
      lastError = result.error
      // A contract's cancellation keeps what the send answers (its delivery address, status title
      // and dates) with the contract.
      val contract = getOrCreateState().cancelContractNavigationModel?.address
      // A result is saved only when the request carries an address and the send returned a result,
      // and it is stored under the id of that address.
      if (contract != null && result.result != null) {
        saveFinancialPlanCancellationSettingsUseCase.saveSendResult(contract.id, result.result!!)
      }
      // The choice of view depends only on result.error. For example, a result with a null error
      // leads to the success view even when result.result is also null.
      setViewState(if (result.error == null) ViewState.CANCELLATION_CONFIRMATION_SUCCESS_VIEW_STATE
        else ViewState.CANCELLATION_CONFIRMATION_ERROR_VIEW_STATE)
    }, { _ ->
      setViewState(ViewState.CANCELLATION_PREVIEW_VIEW_STATE)
    })
  }

  /**
   * Renders whatever viewState is currently saved. It is called from setViewState and from
   * onResume2, so redrawing after a restore needs no further calls.
   */
  private fun updateViewForState() {
    when (getOrCreateState().viewState) {
      ViewState.CANCELLATION_PREVIEW_VIEW_STATE -> {
        sendContractCancellationView.show2()
        sendContractCancellationConfirmView.hide()
        actionBarController.setTitleVisible(true)
        actionBarController.setTitle(Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSENDSCREENTITLE))
        if (isInlineAddressEnabled && !FeatureFlags.flagReader.isEnabled()) {
          // In the inline-address branch with default state (null token, not pending), neither
          // setAccounts call runs and the view keeps its earlier accounts.
          if (!getOrCreateState().unconsumedPurchaseToken.isNullOrEmpty()) {
            sendContractCancellationView.setAccounts(
              getOrCreateState().eligibleSkuDetailsViewModel,
              getOrCreateState().eligibleSkuDetailsViewModel,
              true,
              getOrCreateState().purchaseStateIsPending
            )
          } else if (getOrCreateState().purchaseStateIsPending) {
            sendContractCancellationView.setAccounts(
              getOrCreateState().eligibleSkuDetailsViewModel,
              getOrCreateState().eligibleSkuDetailsViewModel,
              false,
              true
            )
          }
        } else {
          // Without the inline-address path the accounts are always cleared, and the third
          // argument is true.
          sendContractCancellationView.setAccounts(null, null, true, false)
        }
        sendContractCancellationView.setReadyHint(cancelContractParameter!!.getReadyHint())
        // The InputField is read back from the ticket parked in updateFromNavigationModel and
        // shown next to the current e-mail value.
        sendContractCancellationView.showFieldValidation(
          dataParkingLot.get<Any>(getOrCreateState().emailCancelContractFieldParkingTicket) as InputField?,
          getOrCreateState().emailCancelContractFieldValue
        )
        sendContractCancellationView.setNoteDescription(
          Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSENDABOALARMNOTESDESCRIPTION)
        )

        val warranty = cancelContractParameter!!.getWarranty()
        val deliveryLegal = cancelContractParameter!!.getDeliveryLegal()
        val deliveryHint = cancelContractParameter!!.getDeliveryHint()
        val partnerContent = cancelContractParameter!!.getPartnerContent()
        sendContractCancellationView.showLinkText(
          warranty,
          deliveryLegal,
          deliveryHint,
          partnerContent
        )
        // The send button's pending flag follows purchaseStateIsPending only in the inline-address
        // path and is otherwise always false.
        if (isInlineAddressEnabled && !FeatureFlags.flagReader.isEnabled()) {
          sendContractCancellationView.setConfirmationState(
            Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSENDSENDCANCELLATIONBUTTONTITLE),
            getOrCreateState().purchaseStateIsPending
          )
        } else {
          sendContractCancellationView.setConfirmationState(
            Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSENDSENDCANCELLATIONBUTTONTITLE),
            false
          )
        }
      }
      ViewState.CANCELLATION_CONFIRMATION_PROCESSING_VIEW_STATE -> {
        sendContractCancellationView.hide()
        sendContractCancellationConfirmView.clearError()
      }
      ViewState.CANCELLATION_CONFIRMATION_SUCCESS_VIEW_STATE -> {
        sendContractCancellationView.hide()
        // This requires a non-null e-mail value; onFieldChanged can store null, and a null value
        // here throws.
        sendContractCancellationConfirmView.showMessage(getOrCreateState().emailCancelContractFieldValue!!)
      }
      ViewState.CANCELLATION_CONFIRMATION_ERROR_VIEW_STATE -> {
        sendContractCancellationView.hide()
        // lastError lives in the companion object, so every instance of this presenter reads and
        // writes the same value.
        val error = lastError
        if (error != null) {
          sendContractCancellationConfirmView.showError(error)
        } else {
          // With no stored error, the error state falls back to the preview and redraws through
          // setViewState.
          setViewState(ViewState.CANCELLATION_PREVIEW_VIEW_STATE)
        }
      }
    }
  }

  private fun subscribeToActions() {
    // Disposing first means a second resume without a pause does not leave two subscriptions to
    // the menu's action events.
    disposeSubscriptions()
    compositeDisposable = CompositeDisposable()
    compositeDisposable.add(
      menuController.actionEvents()
        .subscribe(Consumer { action -> handleAction(action) })
    )
  }

  private fun disposeSubscriptions() {
    if (!compositeDisposable.isDisposed) {
      compositeDisposable.dispose()
    }
  }

  /**
   * This returns true while any confirmation state (processing, success or error) is shown, and
   * false only on the preview.
   */
  override fun onBackPressed3(): Boolean {
    return when (getOrCreateState().viewState) {
      ViewState.CANCELLATION_CONFIRMATION_SUCCESS_VIEW_STATE,
      ViewState.CANCELLATION_CONFIRMATION_PROCESSING_VIEW_STATE,
      ViewState.CANCELLATION_CONFIRMATION_ERROR_VIEW_STATE -> {
        true
      }
      ViewState.CANCELLATION_PREVIEW_VIEW_STATE -> {
        false
      }
    }
  }

  /**
   * Returning to the preview leaves lastError as it was; a later send overwrites it.
   */
  override fun onRetry() {
    setViewState(ViewState.CANCELLATION_PREVIEW_VIEW_STATE)
  }

  /**
   * This pairs with onResume2. Menu actions that arrive while the screen is paused are not
   * handled.
   */
  override fun onPause() {
    disposeSubscriptions()
  }

  /**
   * The preview title is set together with ACTION_PREVIEW, which is the only action handleAction
   * reacts to.
   */
  override fun onResume2() {
    subscribeToActions()
    menuController.setActionTitle(
      LocalizedStrings.CancelContractStrings.sendPreviewButtonTitle(),
      BaseMenuPresenter.MenuAction.ACTION_PREVIEW
    )
    updateViewForState()
  }

  /** The sender address with the e-mail entered, the body and the fields that the letter is made of. */
  private fun letterToSend(): Triple<CancelContractAddress, CancelContractBody?, ArrayList<InputField>> {
    // The address must be parked; a missing one fails the cast and throws.
    val address =
      dataParkingLot.get<Any>(getOrCreateState().cancelContractNavigationModel!!.note) as CancelContractAddress
    // sender address with the e-mail entered by the user
    val addressWithEmailInput = CancelContractAddress(
      "",
      getOrCreateState().emailCancelContractFieldValue.orEmpty(),
      address.getName(),
      address.getStreet(),
      address.getZipCity(),
      ""
    )
    // The signature cast allows null, but both callers apply !! to it.
    val signature =
      dataParkingLot.get<Any>(getOrCreateState().cancelContractNavigationModel!!.signature) as CancelContractBody?
    val details =
      dataParkingLot.get<Any>(getOrCreateState().cancelContractNavigationModel!!.subject) as ArrayList<InputField>
    return Triple(addressWithEmailInput, signature, details)
  }

  /**
   * The loading indicator is closed on both paths: doOnError covers a thrown failure, and map
   * covers a result that carries an error.
   */
  private fun sendPreviewRequest() {
    val (addressWithEmailInput, signature, details) = letterToSend()
    loadingIndicatorManager.showDefault()
    cancelContractModel?.let { cancelContractModel ->
      cancelContractModel.runAsync {
        preview(cancelContractParameter!!, addressWithEmailInput, signature!!, details)
      }
    }!!.observeOn(AndroidSchedulers.mainThread()).doOnError(Consumer<Throwable> { throwable ->
      loadingIndicatorManager.close()
    }).map(Function<CancelContractPreviewResult, Unit> { cancelContractPreviewResult ->
      loadingIndicatorManager.close()
      // A model error is shown on the input view without leaving the preview. On success the PDF
      // result is parked and the PDF screen opens with the new ticket.
      if (cancelContractPreviewResult.error != null) {
        sendContractCancellationView.showError(cancelContractPreviewResult.error)
      } else {
        navigator.navigate(
          OpenPdfFileNavigationModel(
            dataParkingLot.store(cancelContractPreviewResult.result),
            Localization.BKLocalizedKey(LocalizationKey.CANCELCONTRACTSENDPREVIEWBUTTONTITLE),
            null
          )
        )
      }
    })
      .subscribe(Consumer<Unit> { }, Consumer<Throwable> { })
  }

  override fun onCancel() {
    // Removing every ticket of the process before closing also drops the e-mail field parked in
    // updateFromNavigationModel.
    dataParkingLot.removeTicketsForProcess(ParkingTicketStore.ParkingProcess.CANCEL_CONTRACT_PROCESS)
    navigator.navigate("NAVIGATE_CLOSE")
  }

  /**
   * The field argument is ignored, so any field change is stored as the e-mail value, including
   * null.
   */
  override fun onFieldChanged(field: InputField?, value: String?) {
    updateState(getOrCreateState().copy(emailCancelContractFieldValue = value))
  }

  /**
   * Any URL is queued as a simple request without extra data, and the method returns true for
   * every input.
   */
  override fun isValidText(url: String): Boolean {
    openUrlPipe.addSimpleUrlRequest(UrlRequestQueue.SimpleUrlRequest(url, null))
    return true
  }

  /**
   * Validation is left entirely to the model, which must already be set.
   */
  override fun validateField(field: InputField, newValue: String): InputFieldValidationResult {
    val validationResult = cancelContractModel!!.validateInput(newValue, field)
    return validationResult
  }

  /**
   * Every action other than preview is ignored.
   */
  private fun handleAction(action: BaseMenuPresenter.MenuAction) {
    when (action) {
      BaseMenuPresenter.MenuAction.ACTION_PREVIEW -> sendPreviewRequest()
      else -> {
        /* do nothing */
      }
    }
  }

  private fun updateFromNavigationModel(navigationModel: CancellationRequest?) {
    // The request is saved first because the lookups below read it back through getOrCreateState.
    // A null request makes the first !! throw.
    updateState(
      getOrCreateState().copy(
        cancelContractNavigationModel = navigationModel
      )
    )
    cancelContractParameter =
      dataParkingLot.get<Any>(getOrCreateState().cancelContractNavigationModel!!.iban) as CancelContractParameter?
    cancelContractModel =
      dataParkingLot.get<Any>(getOrCreateState().cancelContractNavigationModel!!.contractNumber) as CancelContractModel?

    val emailField = cancelContractModel?.let {
      // emailField is null when the model or its sender fields are missing, and both resolve calls
      // below then throw on emailField!!.
      it.senderFields(cancelContractParameter!!)?.email
    }

    // The e-mail is resolved with the address id when an address exists, with an empty id when
    // only fieldInformation exists, and stays "" otherwise.
    var emailFieldValue = ""
    getOrCreateState().cancelContractNavigationModel!!.address?.let {
      emailFieldValue = cancelContractFieldUtil.resolveFieldValue(emailField!!, it.id)
    } ?: run {
      if (getOrCreateState().cancelContractNavigationModel!!.fieldInformation != null) {
        emailFieldValue = cancelContractFieldUtil.resolveFieldValue(emailField!!, "")
      }
    }

    // The email field is parked under CANCEL_CONTRACT_PROCESS, so onCancel's remove() drops it
    // together with the rest of that process's data.
    updateState(
      getOrCreateState().copy(
        cancelContractNavigationModel = navigationModel,
        emailCancelContractFieldParkingTicket = dataParkingLot.storeForProcess(
          emailField,
          ParkingTicketStore.ParkingProcess.CANCEL_CONTRACT_PROCESS
        ),
        emailCancelContractFieldValue = getOrCreateState().emailCancelContractFieldValue ?: emailFieldValue
      )
    )
  }

  /**
   * Every view-state change goes through here so that the saved state and the views never
   * disagree.
   */
  private fun setViewState(viewState: ViewState) {
    updateState(getOrCreateState().copy(viewState = viewState))
    updateViewForState()
  }

  /**
   * A fresh state starts on the preview with no e-mail value, which lets updateFromNavigationModel
   * fill in the resolved one.
   */
  override fun createInitialState() = SendContractCancellationPresenterState()

  enum class ViewState {
    CANCELLATION_CONFIRMATION_PROCESSING_VIEW_STATE,
    CANCELLATION_CONFIRMATION_SUCCESS_VIEW_STATE,
    CANCELLATION_CONFIRMATION_ERROR_VIEW_STATE,
    CANCELLATION_PREVIEW_VIEW_STATE
  }

  data class SendContractCancellationPresenterState(
    val viewState: ViewState = ViewState.CANCELLATION_PREVIEW_VIEW_STATE,
    val cancelContractNavigationModel: CancellationRequest? = null,
    val emailCancelContractFieldParkingTicket: String? = null,
    val emailCancelContractFieldValue: String? = null,
    val eligibleSkuDetailsViewModel: StubModel? = null,
    val unconsumedPurchaseToken: String? = null,
    val purchaseStateIsPending: Boolean = false
  ) : Serializable

  companion object PresenterCompanion {

    private var lastError: ModelError? = null
  }
}
