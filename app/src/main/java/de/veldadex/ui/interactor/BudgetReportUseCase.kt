/*
 * Builds a budget report stream: whenever the loaded budget plans change, every budget is balanced
 * over the given period and report type, and the summed totals are emitted together with the
 * budget list.
 */
package de.veldadex.ui.interactor

import app.util.financialPlanRepository
import app.util.balanceBudget
import app.backup.RealmAccessor as Database
import app.data.model.BankAccountRecord as BudgetRecord
import app.banking.mapping.toBigDecimal
import de.veldadex.kernel.banking.ReportPeriodType
import io.reactivex.Flowable
import java.math.BigDecimal
import java.util.Date

class BudgetReportUseCase : BaseInteractor() {

  fun getBudgetReport(uiRealm: Database, startDate: Date, endDate: Date, reportPeriodType: ReportPeriodType): Flowable<Pair<Triple<BigDecimal, BigDecimal, BigDecimal>, List<BudgetRecord>>> {
    // Results still loading are dropped, so no sum over an unfinished query is emitted.
    return financialPlanRepository(uiRealm).getBudgetPlans(true).asFlowable().filter(LoadedBudgetsFilter).map { budgets ->
      budgets.map { budget ->
        budget.balanceBudget(startDate, endDate, reportPeriodType).let { res ->
          Triple(budget.toBigDecimal(), res.first, res.second)
        }
      }.let {
        // reduce throws on an empty list, so no budgets gives three zeros; otherwise triples add
        // field by field, e.g. (100, 40, 60) and (50, 10, 40) give (150, 50, 100).
        when {
          it.isNotEmpty() -> it.reduce { leftBalance, rightBalance ->
            Triple(
                leftBalance.budgeted.add(rightBalance.budgeted),
                leftBalance.spent.add(rightBalance.spent),
                leftBalance.left.add(rightBalance.left))
          }
          else -> Triple(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO)
        }
      } to budgets
    }
  }
}
