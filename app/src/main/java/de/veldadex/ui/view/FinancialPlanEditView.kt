/*
 * Declares a financial plan edit form whose values are read and written as properties, with one
 * listener method for each edit. The mode in viewType sets how the form is used, another plan can
 * be held in replacementFinancialPlan, and contract metadata is kept as caption and value pairs.
 */
package de.veldadex.ui.view

import app.data.model.BankAccountRecord
import app.data.model.Transaction2
import de.veldadex.kernel.banking.FinancialCategory
import de.veldadex.kernel.banking.FinancialRecurrence
import de.veldadex.kernel.banking.PlanDateType
import java.math.BigDecimal
import java.util.Date

interface FinancialPlanEditView : BaseView, VisibleView {
    var viewType: EditMode

    interface FinancialPlanEditListener {
        fun onDismissConfirmed()
        fun onReplacementChanged(replacementId: String?)
        fun onChooseTransactionClicked()
        fun onTitleChanged(title: String?)
        fun onAmountChanged(amount: BigDecimal)
        fun onRecurrenceSelected(recurrence: FinancialRecurrence?)
        fun onSelectedTransactionClicked()
        fun onIncomeToggled(income: Boolean)
        fun onCategoryClicked()
        /**
         * Either argument may be null.
         */
        fun onDateSelected(date: Date?, plandDatetype: PlanDateType?)
        fun onReplaceCostClicked()
    }

    enum class EditMode {
        CREATE,
        EDIT,
        CONTRACT_EDIT,
        SUGGESTED_CONTRACT_EDIT
    }

    var financialRecurrence: FinancialRecurrence?
    var financialCategory: FinancialCategory?
    fun setContractMetaData(metaData: List<Pair<String, String>>)
    /**
     * Returns the caption and value pairs; caption() and value() from this package read their two
     * parts.
     */
    fun getContractMetaData(): List<Pair<String, String>>
    var selectedTransaction: Transaction2?
    var enteredTitle: String?
    var transactionsAvailable: Boolean
    var listener: FinancialPlanEditListener?
    var selectedAmount: BigDecimal
    var isIncome: Boolean
    var replacementFinancialPlan: BankAccountRecord?
    var selectedDate: Date?
}
