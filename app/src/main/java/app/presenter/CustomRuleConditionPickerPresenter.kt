/*
 * Edits one custom rule condition: the user picks an operation, enters a text, choice or account
 * value, and the done action navigates back with the result. The serializable state keeps one
 * draft per operation plus the operation now open, so each draft survives switching, and
 * text-field operations share one value. onResume2 wires the done action, seeds the draft from
 * originalCondition when nothing is open yet, and passes the operations, the already added
 * conditions and the draft to the view. For accounts, the presenter navigates out with the current
 * account identifiers, and the choice comes back through applyPickerResult.
 */
package app.presenter

import app.backup.RealmWriter
import app.data.model.Account2
import app.menu.BaseMenuPresenter
import app.menu.BaseVoidMenuPresenter
import app.navigation2.Navigator
import app.transaction.filter.AccountTransactionFilter
import app.transaction.filter.findAccounts
import app.util.accountRepository
import app.util.copy
import app.util.toArrayList
import app.util.valueType
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.AvailableRuleOperation
import de.veldadex.kernel.banking.CustomRuleCondition
import de.veldadex.kernel.banking.CustomRuleConditionOperation
import de.veldadex.kernel.banking.CustomRuleConditionValueType
import de.veldadex.ui.view.CustomRuleConditionView
import de.veldadex.util.LocalizedStrings
import java.io.Serializable

class CustomRuleConditionPickerPresenter(
    private val customRuleConditionPickerView: CustomRuleConditionView,
    private val customRuleConditionPickerNavigator: Navigator,
    private val customRuleConditions: ArrayList<CustomRuleCondition>,
    private val originalCondition: CustomRuleCondition?,
    private val menuController: BaseVoidMenuPresenter,
    session: RealmWriter?,
    state: Serializable?
) : BasePresenter<CustomRuleConditionPickerPresenter.CustomRuleConditionPickerPresenterState>(session, state),
    CustomRuleConditionView.CustomRuleConditionListener {
    /**
     * Filled from the banking kernel in each onResume2.
     */
    private var availableOperations: ArrayList<AvailableRuleOperation> = ArrayList()

    init {
        customRuleConditionPickerView.listener = this
    }

    /**
     * Returning false leaves back handling to the caller, and no draft is returned.
     */
    override fun onBackPressed3(): Boolean {
        return false
    }

    override fun onOperationSelected(customRuleCondition: AvailableRuleOperation) {
        // Opens that operation's draft, creating it if absent, then shows it.
        getOrCreateState().setOperation(customRuleCondition)
        customRuleConditionPickerView.editingCustomRuleCondition = getOrCreateState().currentRuleCondition
    }

    override fun onValueChanged(value: String) {
        // Only the state is updated; unlike onValueEntered, the view is not given the draft again.
        getOrCreateState().updateValue(value)
    }

    override fun onValueEntered(selectionId: String) {
        getOrCreateState().updateValue(selectionId)
        customRuleConditionPickerView.editingCustomRuleCondition = getOrCreateState().currentRuleCondition
    }

    fun returnCondition() {
        // Sends the open draft, or null when no operation has been opened.
        customRuleConditionPickerNavigator.navigate(getOrCreateState().currentRuleCondition as CustomRuleCondition?)
    }

    override fun onAccountsClicked() {
        // Runs only with a draft open; the stored database ids are mapped to account identifiers,
        // and the result is null without a session.
        getOrCreateState().currentRuleCondition?.let { editingCondition ->
            val accounts: List<String>? = session?.accountRepository()?.findByIds(editingCondition.accountDatabaseIDs)?.map { it.identifier }
            customRuleConditionPickerNavigator.navigate(accounts)
        }
    }

    fun setAvailableOperations(value: ArrayList<AvailableRuleOperation>) {
        // Each call gives the view the operations, the existing conditions and the current draft
        // together.
        availableOperations = value
        customRuleConditionPickerView.availableCustomRuleConditions = availableOperations
        customRuleConditionPickerView.alreadyAddedConditions = customRuleConditions
        customRuleConditionPickerView.editingCustomRuleCondition = getOrCreateState().currentRuleCondition
    }

    override fun getEditedCondition(): CustomRuleCondition? {
        return getOrCreateState().currentRuleCondition
    }

    override fun onResume2() {
        super.onResume2()
        menuController.setActionTitle(LocalizedStrings.GenericStrings.done(), BaseMenuPresenter.MenuAction.ACTION_SAVE)
        menuController.actionEvents().subscribe {
            returnCondition()
        }.disposeOnPause()

        // While no draft is open, the condition being edited is taken out of customRuleConditions
        // before that list goes to the view as alreadyAddedConditions. Once a draft is open on
        // later resumes, this is skipped.
        if (getOrCreateState().currentRuleCondition == null) {
            originalCondition?.run { customRuleConditions.remove(this) }
        }
        val operations = BankingKernelProvider.bankingAPI.availableCustomRuleOperations()
        // Seeds a draft from the original: it opens the operation of the same type, then copies
        // its value or account ids through updateValue with a null string. If no available
        // operation matches, nothing is opened.
        if (getOrCreateState().currentRuleCondition == null && originalCondition != null) {
            operations.find { it.type == originalCondition?.operation }?.let { ruleType ->
                getOrCreateState().setOperation(ruleType)
                getOrCreateState().updateValue(null, originalCondition)
            }
        }
        // The view is told whether an existing condition is being edited or a new one added.
        customRuleConditionPickerView.editExistingCondition = originalCondition != null
        setAvailableOperations(operations)
    }

    fun applyPickerResult(accountFilter: AccountTransactionFilter?) {
        // A null filter changes nothing. Accounts are only resolved with a session, and
        // updateAccounts only affects an open ACCOUNTS draft.
        accountFilter?.let { filter ->
            val accounts = session?.let { findAccounts(filter, it) }

            if(accounts != null) {
                getOrCreateState().updateAccounts(accounts)
            }
            customRuleConditionPickerView.editingCustomRuleCondition = getOrCreateState().currentRuleCondition
        }
    }

    override fun createInitialState(): CustomRuleConditionPickerPresenterState {
        return CustomRuleConditionPickerPresenterState()
    }

    /**
     * Drafts are keyed by operation, so at most one exists per operation.
     * currentlyOpenRuleCondition selects the one being edited.
     */
    data class CustomRuleConditionPickerPresenterState(
        val editingCustomRuleConditions: MutableMap<CustomRuleConditionOperation, CustomRuleCondition?> = mutableMapOf(),
        var currentlyOpenRuleCondition: CustomRuleConditionOperation? = null
    ) : Serializable {
        /**
         * Null when no operation is open or the open one has no draft.
         */
        val currentRuleCondition: CustomRuleCondition?
            get() = this.currentlyOpenRuleCondition?.let {
                editingCustomRuleConditions[it]
            }

        fun setOperation(customRuleCondition: AvailableRuleOperation) {
            currentlyOpenRuleCondition = customRuleCondition.type
            // An existing draft is kept as it is. A new TEXTFIELD draft takes the value of the
            // first text-field draft in insertion order; any other new draft starts with "". Both
            // id lists start empty. Example: if text draft A holds "rent", opening text operation
            // B creates B with "rent".
            if (currentlyOpenRuleCondition != null && editingCustomRuleConditions[currentlyOpenRuleCondition!!] == null) {
                val currentTextField = (editingCustomRuleConditions.values
                    .firstOrNull { it?.operation?.valueType == CustomRuleConditionValueType.TEXTFIELD }
                    ?.value ?: "")
                editingCustomRuleConditions[currentlyOpenRuleCondition!!] = CustomRuleCondition(currentlyOpenRuleCondition!!,//type
                    //if valueType == CustomRuleConditionValueType.TEXTFIELD take the first shared TextField value else ""
                    (if (customRuleCondition.valueType == CustomRuleConditionValueType.TEXTFIELD) currentTextField else ""),
                    ArrayList(),
                    ArrayList())
            }
        }

        /**
         * A non-null s wins over the condition's value, with "" as the final fallback. For
         * ACCOUNTS only the condition is read and s is ignored. A null condition there keeps both
         * id lists.
         */
        fun updateValue(s: String?, condition: CustomRuleCondition? = null) {
            // TEXTFIELD writes the value into every text-field draft, so entering "abc" while A is
            // open sets both A and B to "abc". filter builds a separate map, so the loop does not
            // walk the map it assigns into. CHOICE changes only the open draft. With no operation
            // open, valueType is null and the else branch applies.
            when (currentlyOpenRuleCondition?.valueType) {
                //valueType == CustomRuleConditionValueType.TEXTFIELD: update all operations that uses textfield values, they should share the same textfield value
                CustomRuleConditionValueType.TEXTFIELD -> editingCustomRuleConditions.filter { it.value?.operation?.valueType == CustomRuleConditionValueType.TEXTFIELD }.forEach {
                    editingCustomRuleConditions[it.key] = editingCustomRuleConditions[it.key]?.copy(value = (s ?: condition?.value ?: ""))
                }
                //valueType == CustomRuleConditionValueType.CHOICE: update value
                CustomRuleConditionValueType.CHOICE -> editingCustomRuleConditions[currentlyOpenRuleCondition!!] = editingCustomRuleConditions[currentlyOpenRuleCondition!!]?.copy(value = (s ?: condition?.value ?: ""))
                //valueType == CustomRuleConditionValueType.ACCOUNTS: update the selected account IDs
                CustomRuleConditionValueType.ACCOUNTS -> if (condition != null) {
                    // Both id lists are taken from the given condition and replace the draft's
                    // lists.
                    val selectedAccounts = condition?.accountDatabaseIDs
                    val selectedKernelids = condition?.accountKernelObjectIDs
                    editingCustomRuleConditions[currentlyOpenRuleCondition!!] = editingCustomRuleConditions[currentlyOpenRuleCondition]?.copy(
                        accountDatabaseIDs = selectedAccounts,
                        accountKernelObjectIDs = selectedKernelids
                    )
                }
                else -> {
                    //do nothing
                }
            }
        }

        fun updateAccounts(accounts: List<Account2>) {
            // Only an open ACCOUNTS draft changes. Both lists are rebuilt from accounts in the
            // same order, one entry per account.
            if (currentlyOpenRuleCondition?.valueType == CustomRuleConditionValueType.ACCOUNTS) {
                editingCustomRuleConditions[currentlyOpenRuleCondition!!] = editingCustomRuleConditions[currentlyOpenRuleCondition!!]?.copy(
                    accountDatabaseIDs = accounts.map { it.identifier }.toArrayList(),
                    accountKernelObjectIDs = accounts.map { it.kernelObjectID }.toArrayList()
                )
            }
        }
    }
}
