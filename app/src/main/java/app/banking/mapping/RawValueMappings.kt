/*
 * Converts several kernel enum types to and from Long raw values, with one private table per enum
 * keyed by the raw value. Decoding a Long is a direct map lookup. Encoding an enum scans the same
 * table's entries for the first matching value, so the two directions agree as long as each enum
 * value appears once. Any Long or enum value missing from a table throws IllegalArgumentException.
 * The RawValueMappings object forwards to these extensions: it covers encoding for all seven types
 * and decoding for four.
 */
package app.banking.mapping

import de.veldadex.kernel.banking.BalanceType
import de.veldadex.kernel.banking.CustomRuleConditionOperation
import de.veldadex.kernel.banking.FinancialPlanRecurrence
import de.veldadex.kernel.banking.PlanDateType
import de.veldadex.kernel.banking.TransactionFieldValueType
import de.veldadex.kernel.banking.TransactionType
import de.veldadex.kernel.banking.UpdatedDataType

/*
 * Mappings between raw Long values and the corresponding Kernel enum values.
 */

private val fieldValueTypeByRaw: Map<Long, TransactionFieldValueType> = mapOf(
    0L to TransactionFieldValueType.BOOL,
    1L to TransactionFieldValueType.STRING,
    2L to TransactionFieldValueType.DATE,
    3L to TransactionFieldValueType.DECIMAL,
    4L to TransactionFieldValueType.VALUE,
    5L to TransactionFieldValueType.PERCENTVALUE
)

/**
 * 3L decodes to TEMPLATE, and TEMPLATE encodes back to 3L.
 */
private val transactionTypeByRaw: Map<Long, TransactionType> = mapOf(
    0L to TransactionType.REGULAR,
    1L to TransactionType.SENT,
    2L to TransactionType.PENDING,
    3L to TransactionType.TEMPLATE
)

/**
 * Only the encoding direction reads this table; STRING encodes to 2L.
 */
private val updatedDataTypeByRaw: Map<Long, UpdatedDataType> = mapOf(
    0L to UpdatedDataType.EMPTY,
    1L to UpdatedDataType.DATE,
    2L to UpdatedDataType.STRING
)

/**
 * Changing a key here changes what an existing Long decodes to, and what the enum encodes to; for
 * example, 8L is PERCENTPROFIT.
 */
private val balanceTypeByRaw: Map<Long, BalanceType> = mapOf(
    0L to BalanceType.CUSTOM,
    1L to BalanceType.BALANCE,
    2L to BalanceType.PENDINGTRANSACTIONS,
    3L to BalanceType.OVERLIMIT,
    4L to BalanceType.AVAILABLEFUNDS,
    5L to BalanceType.AMOUNTALREADYDRAWNON,
    6L to BalanceType.CONTRACTVALUE,
    7L to BalanceType.PROFIT,
    8L to BalanceType.PERCENTPROFIT
)

/**
 * The raw order does not follow frequency: BIWEEKLY is 5L and BIMONTHLY is 6L, both after ANNUALLY
 * at 4L.
 */
private val recurrenceByRaw: Map<Long, FinancialPlanRecurrence> = mapOf(
    0L to FinancialPlanRecurrence.WEEKLY,
    1L to FinancialPlanRecurrence.MONTHLY,
    2L to FinancialPlanRecurrence.QUARTERLY,
    3L to FinancialPlanRecurrence.SEMIANNUALLY,
    4L to FinancialPlanRecurrence.ANNUALLY,
    5L to FinancialPlanRecurrence.BIWEEKLY,
    6L to FinancialPlanRecurrence.BIMONTHLY
)

/**
 * Only 0L and 1L are valid; any other Long passed to toPlanDateType throws.
 */
private val planDateTypeByRaw: Map<Long, PlanDateType> = mapOf(
    0L to PlanDateType.RENEWS,
    1L to PlanDateType.ENDS
)

/**
 * 5L decodes to ACCOUNTS, and 6L or any other unlisted value throws.
 */
private val conditionOperationByRaw: Map<Long, CustomRuleConditionOperation> = mapOf(
    0L to CustomRuleConditionOperation.CONTAINSALLWORDS,
    1L to CustomRuleConditionOperation.CONTAINSANYWORD,
    2L to CustomRuleConditionOperation.CONTAINSNOTANYWORD,
    3L to CustomRuleConditionOperation.AMOUNT,
    4L to CustomRuleConditionOperation.LOWPRIORITY,
    5L to CustomRuleConditionOperation.ACCOUNTS
)

/**
 * Linear search over the six entries, so PERCENTVALUE yields 5L; an enum constant the table lacks
 * throws instead of getting a default.
 */
fun TransactionFieldValueType.asRawValue(): Long {
    return fieldValueTypeByRaw.entries.firstOrNull { it.value == this }?.key
        ?: throw IllegalArgumentException("No raw value found with TransactionFieldValueType $this.")
}

/**
 * Direct lookup: 5L gives PERCENTVALUE, while 6L or -1L throws; the word ordinal in the message
 * refers to this raw key.
 */
fun Long.toTransactionFieldValueType(): TransactionFieldValueType {
    return fieldValueTypeByRaw[this]
        ?: throw IllegalArgumentException("No TransactionFieldValueType found with ordinal $this.")
}

fun Long.toPlanDateType(): PlanDateType {
    return planDateTypeByRaw[this]
        ?: throw IllegalArgumentException("No PlanDateType found with ordinal $this.")
}

fun Long.toTransactionType(): TransactionType {
    return transactionTypeByRaw[this]
        ?: throw IllegalArgumentException("No TransactionType found with ordinal $this.")
}

/**
 * 6L gives BIMONTHLY; 7L and above, or any negative value, throws.
 */
fun Long.toFinancialPlanRecurrence(): FinancialPlanRecurrence {
    return recurrenceByRaw[this]
        ?: throw IllegalArgumentException("No FinancialPlanRecurrence found with ordinal $this.")
}

fun Long.toBalanceType(): BalanceType {
    return balanceTypeByRaw[this]
        ?: throw IllegalArgumentException("No BalanceType found with ordinal $this.")
}

fun TransactionType.asRawValue(): Long {
    return transactionTypeByRaw.entries.firstOrNull { it.value == this }?.key
        ?: throw IllegalArgumentException("No raw value found with TransactionType $this.")
}

fun UpdatedDataType.asRawValue(): Long {
    return updatedDataTypeByRaw.entries.firstOrNull { it.value == this }?.key
        ?: throw IllegalArgumentException("No raw value found with UpdatedDataType $this.")
}

fun BalanceType.asRawValue(): Long {
    return balanceTypeByRaw.entries.firstOrNull { it.value == this }?.key
        ?: throw IllegalArgumentException("No raw value found with BalanceType $this.")
}

fun FinancialPlanRecurrence.asRawValue(): Long {
    return recurrenceByRaw.entries.firstOrNull { it.value == this }?.key
        ?: throw IllegalArgumentException("No raw value found with FinancialPlanRecurrence $this.")
}

fun PlanDateType.asRawValue(): Long {
    return planDateTypeByRaw.entries.firstOrNull { it.value == this }?.key
        ?: throw IllegalArgumentException("No raw value found with PlanDateType $this.")
}

/**
 * Decodes a custom rule's condition operation through the same table that asRawValue below scans.
 */
fun Long.toCustomRuleConditionOperation(): CustomRuleConditionOperation {
    return conditionOperationByRaw[this]
        ?: throw IllegalArgumentException("No CustomRuleConditionOperation found with ordinal $this.")
}

fun CustomRuleConditionOperation.asRawValue(): Long {
    return conditionOperationByRaw.entries.firstOrNull { it.value == this }?.key
        ?: throw IllegalArgumentException("No raw value found with CustomRuleConditionOperation $this.")
}

/**
 * The mappings above as members, for callers that name them on RawValueMappings.
 */
object RawValueMappings {
    /**
     * The overload is chosen by the argument's static type, and each one throws the same exception
     * as the extension it forwards to.
     */
    fun asRawValue(value: TransactionFieldValueType) = value.asRawValue()
    fun asRawValue(value: TransactionType) = value.asRawValue()
    fun asRawValue(value: UpdatedDataType) = value.asRawValue()
    fun asRawValue(value: BalanceType) = value.asRawValue()
    fun asRawValue(value: FinancialPlanRecurrence) = value.asRawValue()
    fun asRawValue(value: PlanDateType) = value.asRawValue()
    fun asRawValue(value: CustomRuleConditionOperation) = value.asRawValue()
    /**
     * Decoding here covers only field value, plan date, transaction and balance types; for the
     * other types, call the Long extensions directly.
     */
    fun fieldValueTypeFromRawValue(value: Long) = value.toTransactionFieldValueType()
    fun planDateTypeFromRawValue(value: Long) = value.toPlanDateType()
    fun transactionTypeFromRawValue(value: Long) = value.toTransactionType()
    fun balanceTypeFromRawValue(value: Long) = value.toBalanceType()
}
