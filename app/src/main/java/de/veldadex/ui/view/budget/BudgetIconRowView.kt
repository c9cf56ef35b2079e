/*
 * Operations a budget icon row offers: icon lists, a click callback and a selection reset.
 */
package de.veldadex.ui.view.budget

interface BudgetIconRowView {
    fun setListOfIconIdentifiers(identifiers: List<String>)
    fun setListOfIconResourceNames(names: List<String>)
    fun setBudgetIconClickCallback(cb: BudgetIconClickListener)
    fun clearSelection()
}
