/*
 * Names the main tabs, and toString yields display text, so FINANCIAL_PLAN prints "Financial
 * Plan".
 */
package app.analytics

internal enum class MainTab(private val readableName: String) {
    ACCOUNTS("Accounts"),
    FINANCIAL_PLAN("Financial Plan"),
    ADD_NEW("Add New"),
    REPORTS("Reports"),
    SETTINGS("Settings");

    override fun toString(): String = readableName
}
