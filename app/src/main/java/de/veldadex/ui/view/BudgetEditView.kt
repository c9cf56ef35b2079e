/*
 * Declares a budget edit form: title, amount, icon, categories, tags and the notification flag are
 * pushed in, and title and amount can also be edited in dialogs. The listener gets each edit back,
 * with amounts as BigDecimal.
 */
package de.veldadex.ui.view

import app.data.model.Category2
import app.data.model.Category3
import java.math.BigDecimal

interface BudgetEditView : BaseView {
    fun setListener(listener: BudgetEditListener)

    interface BudgetEditListener {
        fun onIconClicked()
        fun setCurrentAmount(amount: BigDecimal)
        fun onNameChanged(name: String)
        fun onCategoriesClicked()
        fun onAmountClicked()
        fun onTitleClicked()
        fun onTagsClicked()
        fun setNotificationsActive(active: Boolean)
    }

    fun setTitle(title: String)
    fun setAmount(amount: BigDecimal)
    fun setBudgetIcon(icon: String)
    fun showTitleDialog(title: String)
    fun showAmountDialog(amount: BigDecimal)
    fun setCategories(categories: List<Category3>)
    fun setTags(tags: List<Category2>)
    fun setNotificationsActive(active: Boolean)
}
