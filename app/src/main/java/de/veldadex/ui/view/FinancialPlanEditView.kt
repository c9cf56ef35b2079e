package de.veldadex.ui.view

import app.data.model.BankAccountRecord
import app.data.model.Transaction2
import de.veldadex.kernel.banking.FinancialCategory
import de.veldadex.kernel.banking.FinancialRecurrence
import de.veldadex.kernel.banking.PlanDateType
import java.math.BigDecimal
import java.util.Date

interface FinancialPlanEditView : BaseView {
    /**
     * Nullable, unlike the value passed to setViewType.
     */
    fun getViewType(): EditMode?

    interface FinancialPlanEditListener {
        fun onCancel()
        fun onTitleChanged(title: String)
        fun onStartDateClicked()
        fun onNoteChanged(note: String?)
        fun onAmountChanged(amount: BigDecimal)
        // The recurrence may be null.
        fun onRecurrenceSelected(recurrence: FinancialRecurrence?)
        fun onCategoryClicked()
        fun onIncomeToggled(income: Boolean)
        fun onSaveClicked()
        // Both the date and its PlanDateType may be null.
        fun onDateSelected(date: Date?, plandDatetype: PlanDateType?)
        fun onDeleteClicked()
    }

    /**
     * Creating a plan, editing one, or editing a contract or a suggested contract.
     */
    enum class EditMode {
        CREATE,
        EDIT,
        CONTRACT_EDIT,
        SUGGESTED_CONTRACT_EDIT
    }

    fun setFinancialRecurrence(financialRecurrence: FinancialRecurrence)
    fun setFinancialCategory(financialCategory: FinancialCategory)
    /**
     * Caption/value pairs, read with caption() and value() from CaptionValues; the list and its
     * entries may be null.
     */
    fun setContractMetaData(contractMetaData: List<Pair<String, String>?>?)
    fun setSelectedTransaction(transaction2: Transaction2?)
    fun setEnteredTitle(title: String)
    fun setTransactionsAvailable(transactionsAvailable: Boolean)
    fun setViewType(viewType: EditMode)
    fun setListener(listener: FinancialPlanEditListener)
    fun setSelectedAmount(amount: BigDecimal)
    fun setIncome(income: Boolean)
    fun setReplacementFinancialPlan(replacementFinancialPlan: BankAccountRecord?)
    fun setSelectedDate(date: Date)
}
