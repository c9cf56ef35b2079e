/*
 * Callback through which a row of budget icons reports a tapped icon as a string.
 */
package de.veldadex.ui.view.budget

interface BudgetIconClickListener {
    fun onIconClicked(iconIdentifier: String)
}
