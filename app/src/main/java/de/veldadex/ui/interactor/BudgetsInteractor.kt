/*
 * Streams the records that budget lists display, paired with a Triple of totals. Both public
 * methods delegate to observeDataForPurpose. That method combines a purpose-specific plan query
 * with the budget-plan query, each held back until loaded, and rebuilds the pair whenever either
 * query changes. Only the financial-plans purpose sums the budget plans, prepends an aggregate
 * all-budgets record and computes totals with balanceIncomeAndOutcome. The cancellable-contracts
 * purpose returns zeros.
 */
package de.veldadex.ui.interactor

import app.backup.RealmWriter
import app.data.model.BankAccountRecord
import app.banking.mapping.toBigDecimal
import app.model.SubscriptionType
import app.util.financialPlanRepository
import app.util.balanceIncomeAndOutcome
import app.banking.mapping.asRawValue
import de.veldadex.kernel.banking.FinancialPlanRecurrence
import de.veldadex.kernel.banking.PlanDateType
import de.veldadex.util.AllBudgetsLabelProvider
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Predicate
import io.realm.RealmResults
import java.math.BigDecimal

/**
 * Set to -2, the same number the aggregate all-budgets record below uses as its accountNumber.
 */
const val ALL_BUDGETS_ID: Long = -2L

/**
 * budgetsTextProvider is used only for the label of the aggregate all-budgets record.
 */
class BudgetsInteractor(private val budgetsTextProvider: AllBudgetsLabelProvider) : BaseInteractor() {

    /**
     * Selects which plan query feeds the combination and whether totals and the aggregate record
     * are built.
     */
    enum class DataPurpose {
        FINANCIAL_PLANS_VIEW_DATA, CANCELLABLE_CONTRACTS_LIST_DATA
    }

    /**
     * This filter and the two after it pass only RealmResults that report isLoaded, so unloaded
     * results never reach the combiner.
     */
    private object LoadedFinancialPlansFilter : Predicate<RealmResults<BankAccountRecord>> {
        override fun test(it: RealmResults<BankAccountRecord>): Boolean {
            return it.isLoaded
        }
    }

    private object LoadedCancellableContractsFilter : Predicate<RealmResults<BankAccountRecord>> {
        override fun test(it: RealmResults<BankAccountRecord>): Boolean {
            return it.isLoaded
        }
    }

    private object LoadedFinancialPlanRepoFilter : Predicate<RealmResults<BankAccountRecord>> {
        override fun test(it: RealmResults<BankAccountRecord>): Boolean {
            return it.isLoaded
        }
    }

    //region data observation

    fun observeFinancialPlansViewData(uiRealm: RealmWriter): Flowable<Pair<Triple<BigDecimal, BigDecimal, BigDecimal>, List<BankAccountRecord>>> {
        return observeDataForPurpose(uiRealm, DataPurpose.FINANCIAL_PLANS_VIEW_DATA)
    }

    fun observeCancellableContracts(uiRealm: RealmWriter): Flowable<Pair<Triple<BigDecimal, BigDecimal, BigDecimal>, List<BankAccountRecord>>> {
        return observeDataForPurpose(uiRealm, DataPurpose.CANCELLABLE_CONTRACTS_LIST_DATA)
    }

    /**
     * Both branches share the budget-plan stream, so the result is recomputed whenever the purpose
     * records or the budget plans change.
     */
    private fun observeDataForPurpose(uiRealm: RealmWriter, dataPurpose: DataPurpose)
            : Flowable<Pair<Triple<BigDecimal, BigDecimal, BigDecimal>, List<BankAccountRecord>>> {

        // The financial-plans view includes cancelled plans, while the cancellable-contracts list
        // uses regular plans only.
        val purposeFlowable: Flowable<RealmResults<BankAccountRecord>> = when (dataPurpose) {
            DataPurpose.FINANCIAL_PLANS_VIEW_DATA -> {
                uiRealm.financialPlanRepository().getRegularAndCancelledPlans(true).asFlowable().filter(LoadedFinancialPlansFilter)
            }
            DataPurpose.CANCELLABLE_CONTRACTS_LIST_DATA -> {
                uiRealm.financialPlanRepository().getRegularPlans(true).asFlowable().filter(LoadedCancellableContractsFilter)
            }
        }

        // This stream is needed even for the cancellable-contracts purpose, because combineLatest
        // must receive it before emitting anything.
        val financialPlanFlowable = uiRealm.financialPlanRepository()
                .getBudgetPlans(true)
                .asFlowable()
                .filter(LoadedFinancialPlanRepoFilter)

        // combineLatest emits nothing until both streams have produced a loaded result, then emits
        // again on each later emission of either stream.
        return Flowable
                .combineLatest(
                        purposeFlowable,
                        financialPlanFlowable,
                        BiFunction {
                            purposeRecords: RealmResults<BankAccountRecord>,
                            planRecords: RealmResults<BankAccountRecord> ->

                            when (dataPurpose) {
                                DataPurpose.FINANCIAL_PLANS_VIEW_DATA -> {
                                    // The emptiness check is required because reduce throws on an
                                    // empty collection. For example, plans of 10.00 and 2.50 give
                                    // 12.50.
                                    val plansTotal = if (!planRecords.isEmpty()) {
                                        planRecords.map { it.toBigDecimal() }.reduce { left, right -> left.add(right) }
                                    } else {
                                        BigDecimal.ZERO
                                    }

                                    // aggregate entry covering all budgets
                                    val allBudget: MutableList<BankAccountRecord> = if (!planRecords.isEmpty()) {
                                        // bankCode holds the total in hundredths, negated and
                                        // truncated by toLong. For example, 12.50 becomes -1250
                                        // and 12.505 becomes -1250.
                                        mutableListOf(BankAccountRecord(obstID = "budget",
                                                aliasName = budgetsTextProvider.allBudgetsLabel,
                                                bankCode = plansTotal.multiply(BigDecimal(100)).negate().toLong(),
                                                accountNumber = -2,
                                                flags = FinancialPlanRecurrence.MONTHLY.asRawValue(),
                                                accountType = PlanDateType.RENEWS.asRawValue(),
                                                statusCode = SubscriptionType.REGULAR.typeRaw))
                                    } else {
                                        // With no budget plans, no aggregate record is added and
                                        // the list holds only the purpose records.
                                        ArrayList()
                                    }

                                    // The aggregate record, when present, stays first, ahead of
                                    // the purpose records.
                                    allBudget.addAll(purposeRecords)
                                    // The totals are computed over the whole list, so the
                                    // aggregate record's amount is included alongside the purpose
                                    // records.
                                    Pair(allBudget.balanceIncomeAndOutcome(), allBudget)
                                }
                                // The records are passed through unchanged, and all three values
                                // in the Triple are zero.
                                DataPurpose.CANCELLABLE_CONTRACTS_LIST_DATA -> Pair(
                                        Triple(
                                                BigDecimal.ZERO,
                                                BigDecimal.ZERO,
                                                BigDecimal.ZERO),
                                        purposeRecords)
                            }
                        }
                )
    }

}
//endregion
