/*
 * Extensions that derive contract and budget facts from BankAccountRecord plans: monthly values,
 * budget balance, notification dates, cancellation and switch status, and income and outcome
 * totals for a list. Most values come from the record's settings through settingForKey and
 * setSetting, from its system rule, or from calls to BankingKernelProvider.bankingAPI.
 * balanceIncomeAndOutcome builds on isEndDatePassed and recurrenceBasedValue. externalInfos
 * combines switchContractModel with the cancellation getters in a fixed order of priority.
 */
package app.util

import app.transaction.filter.BudgetTransactionFilter
import app.data.model.BankAccountRecord
import app.data.model.Measurement
import app.data.model.SettingKey
import app.data.model.Transaction2
import app.data.model.settingForKey
import app.data.model.setSetting
import app.banking.mapping.toBigDecimal
import app.banking.mapping.budgetMultiplier
import app.banking.mapping.toFinancialPlanRecurrence
import app.banking.mapping.occurrencesPerMonth
import app.banking.mapping.RawValueMappings.planDateTypeFromRawValue
import app.banking.mapping.toAccountTransaction
import app.banking.mapping.kernelContract
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.InputFieldDelegateImpl
import de.veldadex.kernel.banking.CancelContractModel
import de.veldadex.kernel.banking.CancelContractStatusModel
import de.veldadex.kernel.banking.FinancialCategory
import de.veldadex.kernel.banking.FinancialRecurrence
import de.veldadex.kernel.banking.PlanDateType
import de.veldadex.kernel.banking.ReportPeriodType
import de.veldadex.kernel.banking.SwitchContractModel
import de.veldadex.kernel.banking.SwitchContractSignupDateTargetView
import de.veldadex.ui.model.SwitchResult
import de.veldadex.ui.model.SwitchResult.SwitchState
import de.veldadex.util.LocalizedStrings
import io.realm.RealmQuery
import io.realm.RealmResults
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date

/**
 * Monthly equivalent of the amount: the value times occurrencesPerMonth for the recurrence in
 * flags, e.g. 30 at 2 occurrences gives 60. Building the BigDecimal from the string keeps
 * the rate's printed digits.
 */
val BankAccountRecord.recurrenceBasedValue: BigDecimal
    get() {
        val value = toBigDecimal()
        val occurrencesPerMonth = flags.toFinancialPlanRecurrence().occurrencesPerMonth
        return value.multiply(BigDecimal(occurrencesPerMonth.toString()))
    }

/**
 * A plan is a contract when a recurring transaction (its system rule) stands behind it.
 */
fun BankAccountRecord.isContract(): Boolean = systemRule != null

val BankAccountRecord.reminderEnabled: Boolean
    get() {
        // True only when the stored setting's isEnabledFlag is set.
        return settingForKey(SettingKey.FinancialPlanReminderEnabledBool).isEnabledFlag
    }

/**
 * Defaults cover the current calendar month with a monthly period. The result is the pair
 * (expenses, savings).
 */
fun BankAccountRecord.balanceBudget(begin: Date = Date().beginOfMonth, end: Date = Date().endOfMonth, reportPeriodType: ReportPeriodType = ReportPeriodType.MONTHLY): Pair<BigDecimal, BigDecimal> {
    // The budget is the base amount scaled by the period's budgetMultiplier.
    val budget = toBigDecimal().multiply(BigDecimal(reportPeriodType.budgetMultiplier()))
    // Sums the transactions matching BudgetTransactionFilter for this plan between begin and end,
    // in "EUR".
    var balance = transactionRepository(createReader(this.realm))
            .queryByFilter(BudgetTransactionFilter(this.identifier)).balance(begin, end, "EUR")
    // Expenses is the negative part of the balance, so a positive balance gives zero expenses.
    val expenses = balance.negate().max(BigDecimal.ZERO)

    // A negative balance counts only through expenses. With budget 100 and balance -30, expenses
    // are 30 and savings 70. With balance 20, expenses are 0 and savings 120.
    if (balance < 0L) balance = BigDecimal.ZERO
    val savings = budget + balance - expenses

    return Pair(expenses, savings)
}

/**
 * Held as epoch milliseconds in a Double setting; the getter truncates it back to Long.
 */
var BankAccountRecord.dateOfLastOver90PercentNotificationSent: Date
    get() = Date(settingForKey(SettingKey.BudgetLastOver90PercentNotificationSentDouble).amountOrZero.toLong())
    set(value) {
        setSetting(SettingKey.BudgetLastOver90PercentNotificationSentDouble, value.time.toDouble())
    }

/**
 * Same storage as the 90 percent date, under the 100 percent key.
 */
var BankAccountRecord.dateOfLastOver100PercentNotificationSent: Date
    get() = Date(settingForKey(SettingKey.BudgetLastOver100PercentNotificationSentDouble).amountOrZero.toLong())
    set(value) {
        setSetting(SettingKey.BudgetLastOver100PercentNotificationSentDouble, value.time.toDouble())
    }

val BankAccountRecord.identifiedAutomatically: Boolean
    get() {
        // Without a system rule this is false. Otherwise it is true only if the rule's metaData
        // holds a Measurement whose type is "__MetaContractHash".
        return systemRule?.let { rule ->
            val query: RealmQuery<Measurement> = rule.metaData.where()
            query.equalTo("type", "__MetaContractHash")
            query.findFirst() != null
        } ?: false
    }

val BankAccountRecord.financialCategory: FinancialCategory
    get() {
        // Looked up by obstID; the !! throws if the kernel returns no category.
        return BankingKernelProvider.bankingAPI.financialCategory(this.obstID)!!
    }

val BankAccountRecord.financialRecurrence: FinancialRecurrence?
    get() {
        // Matches the enum ordinal of each recurrence against flags as an Int, and gives null when
        // none matches.
        return financialCategory.recurrences.firstOrNull { it.recurrence.ordinal == flags.toInt() }
    }

val BankAccountRecord.isLinkedWithDocutain: Boolean
    get() {
        // Only the setting's presence counts; its value is not read.
        return settingForKey("__!!DocutainAccessKey") != null
    }

val BankAccountRecord.metaDataVersion: Int
    get() {
        // Uses the first metaData entry of that kind converted to Int, or -1 when there is none.
        return (this.metaData.firstOrNull { it.kind == "BK_metaDataVersion" })?.toBigDecimal()?.toInt() ?: -1
    }

val BankAccountRecord.isEndDatePassed: Boolean
    get() {
        // Renewing plans never count as ended, and neither does a plan without creationDate, which
        // serves here as the end date.
        if (planDateTypeFromRawValue(this.accountType) == PlanDateType.RENEWS) return false
        if (creationDate == null) return false

        // Despite its name, this Calendar holds the current moment. Both Calendars use the default
        // time zone.
        val lastPaymentDate = Calendar.getInstance()
        val endDate = Calendar.getInstance().apply { time = creationDate ?: Date(Long.MAX_VALUE) }
        // an end date falling on today also counts as passed
        return (creationDate ?: Date(Long.MAX_VALUE)).time < lastPaymentDate.timeInMillis ||
                (endDate.get(Calendar.YEAR) == lastPaymentDate.get(Calendar.YEAR)
                        && endDate.get(Calendar.DAY_OF_YEAR) == lastPaymentDate.get(Calendar.DAY_OF_YEAR))
    }

/**
 * Returns (income, outcome, net) over plans whose end date has not passed, each converted to its
 * monthly value.
 */
fun List<BankAccountRecord>.balanceIncomeAndOutcome(): Triple<BigDecimal, BigDecimal, BigDecimal> {
    val income =
            filter { !it.isEndDatePassed }
                    .filter { it.mantissa >= 0 }
                    .map { it.recurrenceBasedValue }
                    .takeIf { it.isNotNullOrEmpty() }?.reduce { acc, element -> acc + element }
                    ?: BigDecimal.ZERO
    val outcome =
            filter { !it.isEndDatePassed }
                    .filter { it.mantissa < 0 }
                    .map { it.recurrenceBasedValue }
                    .takeIf { it.isNotNullOrEmpty() }?.reduce { acc, element -> acc + element }
                    ?: BigDecimal.ZERO

    // Outcome keeps its negative sign, so net subtracts its absolute value. For 60 and -20 the
    // result is (60, -20, 40).
    return Triple(income, outcome, income - outcome.abs())
}

val BankAccountRecord.isCancellationRequested: Boolean
    get() {
        // A cancellation counts as requested once a delivery URL setting exists.
        return settingForKey("cancelContractDeliveryURL") != null
    }

val BankAccountRecord.cancelContractStatusTitle: String?
    get() {
        return settingForKey("cancelContractStatusTitle")?.stringValueOrNull
    }

val BankAccountRecord.cancelContractStatusModel: CancelContractStatusModel?
    get() {
        // The same delivery URL setting, as a string, is passed to the kernel to fetch the status
        // model.
        return settingForKey("cancelContractDeliveryURL")?.let { BankingKernelProvider.bankingAPI.cancelContractStatusModel(it.stringValue) }
    }

// stored as seconds since the epoch
val BankAccountRecord.cancelContractCreateDate: Date?
    get() {
        return settingForKey("cancelContractCreatedDate")?.let { Date(it.amountOrZero.toLong() * 1000) }
    }

// stored as seconds since the epoch
val BankAccountRecord.cancelContractSentDate: Date?
    get() {
        return settingForKey("cancelContractSentDate")?.let { Date(it.amountOrZero.toLong() * 1000) }
    }

val BankAccountRecord.cancelContractModel: CancelContractModel?
    get() {
        // With no system rule there is no model; otherwise the rule is converted to an account
        // transaction for the kernel.
        val rule = systemRule ?: return null
        val transaction = rule.toAccountTransaction()
        return BankingKernelProvider.bankingAPI.cancelContractModel(transaction)
    }

val BankAccountRecord.switchContractModel: SwitchContractModel?
    get() = BankingKernelProvider.bankingAPI.switchContractModel(this.kernelContract(), InputFieldDelegateImpl(identifier))

val BankAccountRecord.externalInfos: SwitchResult
    get() {
        // Read once into a local, because the property calls the kernel each time it is accessed.
        val switchContractModel = switchContractModel
        val switchSignupDate = switchContractModel?.signupDate(SwitchContractSignupDateTargetView.LIST)
        // A switch signup date takes priority and marks the plan SWITCHED. Otherwise a requested
        // cancellation gives CANCELLED; otherwise the result is NONE with no title.
        return when {
            switchSignupDate != null -> {
                SwitchResult(switchSignupDate.title, SwitchState.SWITCHED)
            }
            isCancellationRequested -> {
                when {
                    // Inside a cancellation, the stored status title comes first, then the
                    // sent-date badge, then the requested badge.
                    !cancelContractStatusTitle.isNullOrEmpty() -> SwitchResult(cancelContractStatusTitle, SwitchState.CANCELLED)
                    cancelContractSentDate != null -> SwitchResult(LocalizedStrings.FinancialPlanStrings.cancellationSentDateBadgeTitle(), SwitchState.CANCELLED)
                    else -> SwitchResult(LocalizedStrings.FinancialPlanStrings.cancellationRequestedBadgeTitle(), SwitchState.CANCELLED)
                }
            }
            else -> SwitchResult(null, SwitchState.NONE)
        }
    }

val BankAccountRecord.contractTransactions: RealmResults<Transaction2>
    get() {
        // A reader on the record's own realm queries the transactions assigned to this plan's
        // identifier.
        val transactionRepository = transactionRepository(createReader(realm))
        return transactionRepository.queryByFinancialPlanId(this.identifier)
    }
