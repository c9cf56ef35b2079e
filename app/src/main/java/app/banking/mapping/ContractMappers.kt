package app.banking.mapping

import app.data.model.BankAccountRecord
import de.veldadex.kernel.banking.Contract
import de.veldadex.kernel.banking.Decimal
import de.veldadex.kernel.banking.TransactionField
import de.veldadex.kernel.banking.Value

/**
 * Without a systemRule, the identifier, contract hash and transfer reason are empty strings. The
 * plan date type is derived only when creationDate is set; otherwise both are null. Out-of-range
 * recurrence or plan date type values throw.
 */
fun BankAccountRecord.kernelContract(): Contract =
        Contract(
                systemRule?.identifier ?: "",
                // the contract hash is kept in the transaction's metadata under a reserved key
                systemRule?.metaData?.firstOrNull { it.kind == "__MetaContractHash" }?.label
                        ?: "",
                Value(Decimal(mantissa, exponent), currency),
                flags.toFinancialPlanRecurrence(),
                "",
                systemRule?.transferReason ?: "",
                obstID,
                HashMap(metaData.map { it.kind to it.toKernelField() }.toMap()),
                HashMap<String, TransactionField>(),
                creationDate,
                if (creationDate == null) null else accountType.toPlanDateType()
        )

