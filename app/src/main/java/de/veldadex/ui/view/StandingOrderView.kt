/*
 * Standing order form contract built on PaymentFieldView2. The view exposes dialogs, form clearing
 * and validation, and it hands the interval, amount and reason back to callers. The listener
 * receives recurrence, date, interval, amount, template, parameter, limit and balance callbacks.
 */
package de.veldadex.ui.view

import app.data.model.Account2
import app.payment.auth.PaymentPresenter
import de.veldadex.kernel.banking.PaymentFieldValidationResponse
import de.veldadex.kernel.banking.PaymentSelectableParameter
import de.veldadex.kernel.banking.PaymentSelectableStandingOrderInterval
import java.math.BigDecimal
import java.util.Date

interface StandingOrderView : PaymentFieldView2 {

    fun showIntervalDialog()
    fun onFrequencyClicked()
    fun onEndDateClicked()
    fun onNextClicked()
    fun showInvalidAmountDialog()
    fun onInfoClicked()
    fun showOverLimitDialog()
    fun clearForm()
    /**
     * Validates against a single response and returns a Boolean, unlike the multi-field
     * validateFields in PaymentPartnerView.
     */
    fun validateField(response: PaymentFieldValidationResponse): Boolean
    fun applyScheduleParameter(paymentState: PaymentPresenter.PaymentState, sourceAccount: Account2)
    fun isFormValid(): Boolean
    /**
     * The interval may be null, while the amount and reason getters below have non-null return
     * types.
     */
    fun getInterval(): PaymentSelectableStandingOrderInterval?
    fun getTransferAmount(): BigDecimal
    fun getTransferReason(): String
    fun onTemplateClicked()
    fun showDayOfMonthDialog()

    interface StandingOrderListener : PaymentFieldView2.PaymentFieldListener {
        fun onRecurringToggled(isRecurring: Boolean)
        fun onExecutionDateClicked()
        fun onExecutionDateSelected(date: Date)
        fun onIntervalClicked()
        fun onIntervalSelected(interval: PaymentSelectableStandingOrderInterval)
        // This is the only date callback that accepts null; the execution and end date callbacks
        // require a date.
        fun onLastExecutionDateSelected(date: Date?)
        fun onEndDateSelected(date: Date)
        fun onLinkClicked()
        fun onTemplateSelected()
        fun onParameterSelected(parameter: PaymentSelectableParameter)
        fun onAmountChanged(amount: BigDecimal)
        fun onSaveTemplateClicked()
        fun onOverLimitConfirmed()
        fun onNoAmountEntered()
        fun onNegativeBalance()
    }

    /**
     * Accepts null, so the view has to handle having no listener.
     */
    fun setListener(listener: StandingOrderListener?)
}
