package app.banking.mapping

import app.data.model.BankAccountRecord
import de.veldadex.kernel.banking.Contract
import de.veldadex.kernel.banking.Decimal
import de.veldadex.kernel.banking.FinancialPlanRecurrence
import de.veldadex.kernel.banking.PlanDateType
import de.veldadex.kernel.banking.TransactionField
import de.veldadex.kernel.banking.Value

/**
 * Without a systemRule, the identifier, contract hash and transfer reason are empty strings. The
 * plan date type is derived only when creationDate is set; otherwise both are null. Out-of-range
 * recurrence or statusCode values throw.
 */
fun BankAccountRecord.kernelContract(): Contract =
        Contract(
                systemRule?.identifier ?: "",
                // the contract hash is kept in the transaction's metadata under a reserved key
                systemRule?.metaData?.firstOrNull { it.kind == "__MetaContractHash" }?.label
                        ?: "",
                Value(Decimal(mantissa, exponent), currency),
                recurrence.toFinancialPlanRecurrence(),
                "",
                systemRule?.transferReason ?: "",
                obstId,
                HashMap(metaData.map { it.kind to it.toKernelField() }.toMap()),
                HashMap<String, TransactionField>(),
                creationDate,
                if (creationDate == null) null else statusCode.toPlanDateType()
        )



/**
 * Stored values must match the kernel enum's declaration order. toInt keeps only the low 32 bits,
 * so 4294967297 becomes 1 and matches that ordinal. Unknown ordinals throw
 * IllegalArgumentException.
 */
fun Long.toFinancialPlanRecurrence(): FinancialPlanRecurrence {
    val intOrdinal = this.toInt()
    return when (intOrdinal) {
        FinancialPlanRecurrence.WEEKLY.ordinal -> FinancialPlanRecurrence.WEEKLY
        FinancialPlanRecurrence.MONTHLY.ordinal -> FinancialPlanRecurrence.MONTHLY
        FinancialPlanRecurrence.QUARTERLY.ordinal -> FinancialPlanRecurrence.QUARTERLY
        FinancialPlanRecurrence.SEMIANNUALLY.ordinal -> FinancialPlanRecurrence.SEMIANNUALLY
        FinancialPlanRecurrence.ANNUALLY.ordinal -> FinancialPlanRecurrence.ANNUALLY
        FinancialPlanRecurrence.BIWEEKLY.ordinal -> FinancialPlanRecurrence.BIWEEKLY
        FinancialPlanRecurrence.BIMONTHLY.ordinal -> FinancialPlanRecurrence.BIMONTHLY
        else -> throw IllegalArgumentException("No FinancialPlanRecurrence with ordinal $this.")
    }
}


/**
 * Only the ordinals of RENEWS and ENDS are accepted. Any other value throws.
 */
fun Long.toPlanDateType(): PlanDateType {
    val intOrdinal = this.toInt()
    return when (intOrdinal) {
        PlanDateType.RENEWS.ordinal -> PlanDateType.RENEWS
        PlanDateType.ENDS.ordinal -> PlanDateType.ENDS
        else -> throw IllegalArgumentException("No PlanDateType with ordinal $this.")
    }
}
