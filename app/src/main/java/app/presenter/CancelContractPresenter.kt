/*
 * Collects the values of a contract-cancellation form and, on the next action, turns them into a
 * CancellationRequest for the navigator. Objects live in the ParkingTicketStore, and the
 * serializable state keeps only their ticket strings: a mutable field-to-value map parked at
 * construction, and a FieldInformation grouping parked the first time fields are built. onResume2
 * loads the parameter and model from the store, builds or reloads the fields, shows them and
 * subscribes to menu actions. onFieldChanged writes edits into the parked map, submitForm
 * validates every field before building the request, and onPause drops the menu subscription.
 */
package app.presenter

import app.format.token.ParkingTicketStore
import app.format.token.ParkingTicketStore.ParkingProcess.CANCEL_CONTRACT_PROCESS
import app.menu.BaseMenuPresenter.MenuAction
import app.menu.BaseMenuPresenter.MenuAction.ACTION_NEXT
import app.menu.ToolbarController
import app.menu.VoidMenuStateView
import app.model.FieldValueResolver
import app.backup.RealmWriter
import app.navigation2.Navigator
import de.veldadex.kernel.banking.CancelContractAddress
import de.veldadex.kernel.banking.CancelContractBody
import de.veldadex.kernel.banking.CancelContractModel
import de.veldadex.kernel.banking.CancelContractParameter
import de.veldadex.kernel.banking.InputField
import de.veldadex.ui.model.CancellationRequest
import de.veldadex.ui.model.FieldInformation
import de.veldadex.ui.view.CancelContractFieldsView
import de.veldadex.util.LocalizedStrings
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable
import java.util.HashMap

class CancelContractPresenter(
        private val dataParkingLot: ParkingTicketStore,
        private val cancelContractActionBarController: ToolbarController,
        private val cancelContractView: CancelContractFieldsView,
        cancelContractNavigationModel: CancellationRequest?,
        private val cancelContractNavigator: Navigator,
        savedState: Serializable?,
        private val cancelContractPresenterMenuController: VoidMenuStateView,
        private val cancelContractFieldUtil: FieldValueResolver,
        realmWriter: RealmWriter?
) : BasePresenter<CancelContractPresenter.CancelContractPresenterState>(realmWriter, savedState), CancelContractFieldsView.CancelContractFieldListener {
    /**
     * Both are set in onResume2, and initializeFields and submitForm dereference them with !!, so
     * those calls throw if they run before a resume has loaded them.
     */
    private var cancelContractParameter: CancelContractParameter? = null
    private var cancelContractModel: CancelContractModel? = null
    /**
     * bindActions replaces this on every resume and disposes the old one first, so at most one
     * menu subscription is live at a time.
     */
    private var disposables: CompositeDisposable

    init {
        this.disposables = CompositeDisposable()
        // Registering here lets onFieldChanged receive the user's edits.
        this.cancelContractView.listener = this
        // Stores the incoming navigation model; the overload also parks an empty value map if the
        // state has no map ticket yet.
        updateState(cancelContractNavigationModel)
    }

    /**
     * Called from onResume2 after the parameter and model are loaded.
     */
    private fun initializeFields() {
        val mutableFields: MutableList<InputField> = mutableListOf()
        @Suppress("UNCHECKED_CAST")
        val fieldValueMap = dataParkingLot.get<Any>(getOrCreateState().fieldValueMapParkingTicket)!! as MutableMap<InputField, String>
        val fieldsList: List<InputField>
        // The map's emptiness decides, not the presence of a FieldInformation ticket: if the first
        // pass stored no values, the next resume builds and parks the fields again.
        if (fieldValueMap.isEmpty()) {
            val fieldInformation = FieldInformation()
            val senderFields = cancelContractModel!!.senderFields(cancelContractParameter!!)
            // Name field
            val nameField = senderFields.name
            mutableFields.add(nameField)
            fieldInformation.nameField = nameField
            // Street field
            val streetField = senderFields.street
            mutableFields.add(streetField)
            fieldInformation.streetField = streetField
            // Zip/City field
            val cityField = senderFields.zipCity
            mutableFields.add(cityField)
            fieldInformation.zipCityField = cityField
            // parameterCustomFields
            val customFields = cancelContractParameter!!.fields
            mutableFields.addAll(customFields)
            fieldInformation.parameterCustomFields = customFields
            // Message field
            val messageField = senderFields.message
            mutableFields.add(messageField)
            fieldInformation.messageField = messageField
            // allCancellationFields
            fieldsList = mutableFields
            fieldInformation.allCancellationFields = fieldsList
            // Each field gets a prefilled value keyed by the address id when the navigation model
            // has an address, or by an empty string when it has only fieldInformation; with
            // neither, the map stays empty.
            for (field in fieldsList) {
                if (getOrCreateState().cancelContractNavigationModel!!.address != null) {
                    val fieldValue = cancelContractFieldUtil.resolveFieldValue(
                            field, getOrCreateState().cancelContractNavigationModel!!.address.id)
                    fieldValueMap[field] = fieldValue
                } else if (getOrCreateState().cancelContractNavigationModel!!.fieldInformation != null) {
                    val fieldValue = cancelContractFieldUtil.resolveFieldValue(
                            field, "")
                    fieldValueMap[field] = fieldValue
                }
            }
            // Saves the grouping's ticket so submitForm and later resumes can read the same
            // FieldInformation.
            updateState(
                getOrCreateState().copy(
                    fieldInformationParkingTicket = dataParkingLot.storeForProcess(
                        fieldInformation,
                        CANCEL_CONTRACT_PROCESS
                    )
                )
            )
        } else {
            // The map already holds values, so the field list comes from the FieldInformation
            // parked on an earlier pass.
            val fieldInformation =
                dataParkingLot.get<Any>(getOrCreateState().fieldInformationParkingTicket) as FieldInformation?
            fieldsList = fieldInformation!!.allCancellationFields
        }
        // The view gets the same map instance the presenter keeps in the store.
        cancelContractView.showCancelFields(fieldValueMap, fieldsList, cancelContractModel)
    }

    private fun bindActions() {
        // Disposes the previous subscription so a second resume without a pause cannot make one
        // ACTION_NEXT call submitForm twice.
        disposeActionSubscription()
        disposables = CompositeDisposable()
        disposables.add(cancelContractPresenterMenuController.actionEvents().subscribe({ action -> handleAction(action) }))
    }

    private fun submitForm() {
        // Before submitting the form, the format is validated
        @Suppress("UNCHECKED_CAST")
        val fieldValueMap = dataParkingLot.get<Any>(getOrCreateState().fieldValueMapParkingTicket)!! as MutableMap<InputField, String>
        val fieldInformation =
            dataParkingLot.get<Any>(getOrCreateState().fieldInformationParkingTicket) as FieldInformation?
        val errorMutableList: MutableList<CharSequence> = ArrayList()
        // A field without an entry in the value map is validated as empty.
        for (field in fieldInformation!!.allCancellationFields) {
            // A field that has no entry in the map is validated as an empty string.
            val validationResult = cancelContractModel!!.validateInput(fieldValueMap[field] ?: "", field)
            val continueError = validationResult.continueError
            if (!continueError.isNullOrEmpty()) {
                errorMutableList.add(continueError)
            }
        }
        // Messages are joined with blank lines, e.g. errors "A" and "B" give "A\n\nB"; any error
        // is shown and the method returns before anything is parked or navigated.
        if (errorMutableList.size > 0) {
            var errorString = ""
            var additional = ""
            val iterator = errorMutableList.iterator()
            while (iterator.hasNext()) {
                errorString += additional + iterator.next() as String
                additional = "\n\n"
            }
            cancelContractView.showError(errorString)
            return
        }
        // Initialize cancelContractAddress
        val nameField = fieldValueMap[fieldInformation.nameField] ?: ""
        val streetField = fieldValueMap[fieldInformation.streetField] ?: ""
        val zipCityField = fieldValueMap[fieldInformation.zipCityField] ?: ""
        // Name, street and zip/city go into the third to fifth constructor slots; the other three
        // slots are empty strings.
        val cancelContractAddress = CancelContractAddress(
            "",
            "",
            nameField,
            streetField,
            zipCityField, ""
        )
        // Initialize body with message
        val messageField = fieldInformation.messageField.let { InputField(it.id, it.key, fieldValueMap[it] ?: "", it.placeholder, it.keyPaths, it.keyboardType, it.validation, it.infoLink) }
        val body = CancelContractBody(messageField)
        // Retrieve subjects values
        val subjectFieldsList = mutableListOf<InputField>()
        // parameterCustomFields
        for (parameterCustomFields in fieldInformation.parameterCustomFields) {
            subjectFieldsList.add(
                InputField(
                    parameterCustomFields.id,
                    parameterCustomFields.key,
                    fieldValueMap[parameterCustomFields] ?: "",
                    parameterCustomFields.placeholder,
                    parameterCustomFields.keyPaths,
                    parameterCustomFields.keyboardType,
                    parameterCustomFields.validation,
                    parameterCustomFields.infoLink
                )
            )
        }
        val cancelContractNavigationModel =
            getOrCreateState().cancelContractNavigationModel
        // The builder starts from the stored navigation model; note, signature and subject receive
        // tickets for the address, body and custom fields, all parked under
        // CANCEL_CONTRACT_PROCESS, and referenceCode receives the FieldInformation ticket.
        val cancellationRequestBuilder = CancellationRequest.Builder(cancelContractNavigationModel)
        cancellationRequestBuilder.note(dataParkingLot.storeForProcess(cancelContractAddress, CANCEL_CONTRACT_PROCESS))
        cancellationRequestBuilder.signature(dataParkingLot.storeForProcess(body, CANCEL_CONTRACT_PROCESS))
        cancellationRequestBuilder.subject(
            dataParkingLot.storeForProcess(
                subjectFieldsList,
                CANCEL_CONTRACT_PROCESS
            )
        )
        cancellationRequestBuilder.referenceCode(getOrCreateState().fieldInformationParkingTicket)
        cancelContractNavigator.navigate(cancellationRequestBuilder.build())
    }

    /**
     * Order matters: the parameter and model must be loaded before initializeFields uses them, and
     * actions are bound last.
     */
    override fun onResume2() {
        cancelContractActionBarController.setTitleVisible(true)
        cancelContractActionBarController.setTitle(LocalizedStrings.CancelContractStrings.contractDataInputScreenTitle())
        cancelContractPresenterMenuController.setActionTitle(LocalizedStrings.CancelContractStrings.screenNextButtonTitle(),
            ACTION_NEXT
        )
        val cancelContractNavigationModel =
            getOrCreateState().cancelContractNavigationModel
        // The parameter and model are looked up using the ticket values held in the navigation
        // model's iban and contractNumber properties.
        cancelContractParameter = dataParkingLot.get<Any>(cancelContractNavigationModel!!.iban) as CancelContractParameter?
        cancelContractModel = dataParkingLot.get<Any>(cancelContractNavigationModel.contractNumber) as CancelContractModel?
        cancelContractView.setFieldValues(cancelContractNavigationModel.address, cancelContractNavigationModel.fieldInformation)
        initializeFields()
        bindActions()
    }

    /**
     * A disposed CompositeDisposable disposes anything added later, which is why bindActions
     * creates a new one.
     */
    private fun disposeActionSubscription() {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    override fun onPause() {
        disposeActionSubscription()
    }

    override fun onBackPressed3(): Boolean {
        return false
    }

    /**
     * The map ticket is created only once, so a state restored from savedState keeps its existing
     * map.
     */
    private fun updateState(cancelContractNavigationModel: CancellationRequest?) {
        updateState(getOrCreateState().copy(cancelContractNavigationModel = cancelContractNavigationModel))
        if (getOrCreateState().fieldValueMapParkingTicket == null) {
            updateState(
                getOrCreateState().copy(
                    fieldValueMapParkingTicket = dataParkingLot.storeForProcess(
                        HashMap<InputField, String>(),
                        CANCEL_CONTRACT_PROCESS
                    )
                )
            )
        }
    }

    override fun createInitialState() = CancelContractPresenterState()

    /**
     * Only ACTION_NEXT submits; any other menu action is ignored.
     */
    private fun handleAction(action: MenuAction) {
        when (action) {
            ACTION_NEXT -> submitForm()
            else -> return
        }
    }

    /**
     * Serializable so it can be restored from savedState; it holds the navigation model plus two
     * ticket strings, not the objects themselves.
     */
    data class CancelContractPresenterState(
        val cancelContractNavigationModel: CancellationRequest? = null,
        val fieldValueMapParkingTicket: String? = null,
        val fieldInformationParkingTicket: String? = null
    ) : Serializable {
    }

    /**
     * Updates the parked map in place, so the ticket in state stays valid and no state update is
     * needed.
     */
    override fun onFieldChanged(field: InputField, newValue: String) {
        @Suppress("UNCHECKED_CAST")
        val fieldValueMap = dataParkingLot.get<Any>(getOrCreateState().fieldValueMapParkingTicket)!! as MutableMap<InputField, String>
        fieldValueMap[field] = newValue
    }
}
