/*
 * Names the financial plan and budget screens, and toString returns the camel-case readable name,
 * so PLAN_EDIT gives "planEdit".
 */
package app.analytics

enum class FinancialPlanScreen(private val readableName: String) {
    PLANS_LIST("plansList"),
    TRANSACTIONS_LIST("transactionsList"),
    PLAN_DETAILS("planDetails"),
    PLAN_EDIT("planEdit"),
    PLAN_NOTIFICATION("planNotification"),
    BUDGETS_LIST("budgetsList"),
    BUDGET_DETAILS("budgetDetails"),
    BUDGET_EDIT("budgetEdit"),
    BUDGET_NOTIFICATION("budgetNotification"),
    TIP_POPUP("tipPopup");

    override fun toString(): String = readableName
}
