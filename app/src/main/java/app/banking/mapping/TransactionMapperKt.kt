/*
 * Converts stored transactions into the kernel's full Transaction and its slimmer
 * ReportTransaction. The full mapping reads the automatic-tagging setting and uses it only to pick
 * the active automatic tags. Fields and metadata go through toKernelField, and tags are passed by
 * name. A missing category becomes an empty identifier.
 */
package app.banking.mapping

import app.backup.RealmWriter
import app.data.model.SettingKey
import app.data.model.Transaction2
import app.data.model.Category2 as TransactionTag
import app.util.settingRepository
import app.util.toRealmWriter
import app.util.unmutedCategories
import de.veldadex.kernel.banking.Decimal
import de.veldadex.kernel.banking.ReportTransaction
import de.veldadex.kernel.banking.Transaction
import de.veldadex.kernel.banking.Value

/**
 * Maps this transaction to the kernel's transaction. Automatic tagging is looked up in the transaction's own realm,
 * or in [realmProvider] if the transaction is no longer valid.
 */
fun Transaction2.toKernelTransaction(realmProvider: RealmWriter? = null): Transaction {
    val identifier = this.id
    // A null anywhere in either chain compares unequal to true and counts as disabled. This
    // includes an invalid object with no realmProvider.
    val automaticTaggingEnabled = when {
        isValid() -> realm?.toRealmWriter()?.settingRepository()
            ?.findOrDefault(SettingKey.AutomaticTaggingEnabled)?.isEnabledFlag == true
        else -> realmProvider?.settingRepository()?.findOrDefault(
            SettingKey.AutomaticTaggingEnabled
        )?.isEnabledFlag == true
    }

    // Automatic and internal tags are always passed by obstID, whatever the setting is.
    val (automaticTags, internalTags) = this.automaticTags.map { it.obstID } to
            this.internalTags.map { it.obstID }

    return Transaction(
        RawValueMappings.transactionTypeFromRawValue(this.typeRaw),
        identifier,
        this.transactionID,
        Value(Decimal(this.mantissa, this.exponent), this.currency),
        this.date,
        this.valuta,
        this.transferReason,
        this.locked,
        this.archived,
        ArrayList(this.fields.map { field -> field.toKernelField() }),
        ArrayList(this.tags.map(TransactionTag::name)),
        this.timestamp,
        ArrayList(automaticTags),

        // Only the unmuted categories are active, and only while automatic tagging is enabled
        ArrayList(if (automaticTaggingEnabled) {
            this.automaticTags.unmutedCategories()
                .map { it.obstID }
        } else {
            listOf()
        }),

        ArrayList(internalTags),
        this.note,
        this.searchString,
        HashMap(this.metaData.associate { m -> m.kind to m.toKernelField() }),

        this.category?.identifier ?: "",
        this.finlyticsCategoryId,
        this.checked,
    )
}

/**
 * Carries only the id, amount, date, tag names and category identifier, and reads no setting.
 */
fun Transaction2.toReportTransaction() = ReportTransaction(
    this.id,
    Value(Decimal(this.mantissa, this.exponent), this.currency),
    this.date,
    ArrayList(this.tags.map(TransactionTag::name)),
    this.category?.identifier ?: ""
)

/**
 * The same realmProvider is passed for every transaction in the list. It is consulted only for the
 * transactions that are no longer valid.
 */
fun List<Transaction2>.toKernelTransactions(realmProvider: RealmWriter? = null) = map { it.toKernelTransaction(realmProvider) }
