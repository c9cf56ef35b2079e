/*
 * Declares a financial plan list screen that holds its listener, list data, per-category groups
 * and affiliate tip flag through matching setters and getters. It reports plan clicks, deletions
 * and category clicks back to the listener.
 */
package de.veldadex.ui.view

import app.data.model.BankAccountRecord
import de.veldadex.kernel.banking.FinancialCategory
import de.veldadex.kernel.banking.ModelError
import java.math.BigDecimal

interface FinancialPlanListView : VisibleView {
    interface FinancialPlanListener {
        fun onFinancialPlanClicked(financialPlan: BankAccountRecord)
        fun onFinancialPlanDeleted(financialPlan: BankAccountRecord)
        fun onCategoryClicked(category: FinancialCategory)
    }

    fun showError(error: ModelError)
    fun setListener(listener: FinancialPlanListener?)
    fun getListener(): FinancialPlanListener?
    fun setFinancialPlanListData(
        financialPlanListData:
            Pair<
                Triple<BigDecimal, BigDecimal, BigDecimal>,
                List<BankAccountRecord>
                >?
    )
    /**
     * The result is nullable, matching the setter, so callers must handle the case where no list
     * data is held.
     */
    fun getFinancialPlanListData(): Pair<Triple<BigDecimal, BigDecimal, BigDecimal>, List<BankAccountRecord>>?
    fun setListOfCategoryNamesAndTheirFinancialPlans(
        listOfCategoryNames:
            List<
                Pair<
                    String,
                    List<BankAccountRecord>
                    >
                >
    )
    /**
     * Each pair is a category name with its plans, and the list itself is never null.
     */
    fun getListOfCategoryNamesAndTheirFinancialPlans(): List<Pair<String, List<BankAccountRecord>>>

    fun setAffiliateTipVisible(isVisible: Boolean)
    fun getAffiliateTipVisible(): Boolean
}
