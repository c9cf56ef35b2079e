package de.veldadex.ui.view

import app.data.model.Category3
import java.math.BigDecimal
import java.util.Date

interface TransactionEditView : BaseView {
    interface TransactionEditListener {
        fun onCategoryClicked()
        fun onAmountChanged(amount: BigDecimal)
        fun onDateSelected(date: Date)
        fun onNoteChanged(note: String)
        fun onAddSumClicked()
        fun onTagsClicked()
        fun onRemoveCategoryClicked()
        /**
         * Direction is a Boolean toggle, mirrored on the view by setIncoming.
         */
        fun onIncomingToggled(incoming: Boolean)
        /**
         * Removes one of the entered amounts, which are kept apart from the single current amount
         * set through setCurrentAmount.
         */
        fun onSumRemoved(sum: BigDecimal)
    }

    fun setListener(listener: TransactionEditListener?)
    fun setCurrency(currency: String)

    fun setCurrentAmount(amount: BigDecimal)
    fun setEnteredAmounts(enteredAmounts: List<BigDecimal>)
    fun setCurrentSum(sum: BigDecimal)
    fun setCategory(category: Category3?)
    fun setTags(tags: List<String>)
    fun setNote(note: String)
    fun setIncoming(incoming: Boolean)
    fun setDate(date: Date)

    /** The values last set or entered, read back from the form. */
    fun getListener(): TransactionEditListener?
    fun getCurrency(): String
    fun getCurrentAmount(): BigDecimal
    fun getEnteredAmounts(): List<BigDecimal>
    fun getCurrentSum(): BigDecimal
    fun getCategory(): Category3?
    fun getTags(): List<String>
    fun getNote(): String
    fun isIncoming(): Boolean
    fun getDate(): Date
}
