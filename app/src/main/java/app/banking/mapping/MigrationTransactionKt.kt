/*
 * Builds kernel categorization-migration records from stored transactions. It reads the
 * automatic-tagging setting in a realm query and keeps only the measurement fields whose kind is
 * requested.
 */
package app.banking.mapping

import app.data.model.SettingKey
import app.data.model.Transaction2
import app.data.model.toKernelValue
import app.model.NotificationLevel
import app.persistence.queryWithRealm
import app.util.settingRepository
import app.util.toArrayList
import de.veldadex.kernel.banking.CategorizationMigrationTransaction

fun Transaction2.toMigrationTransaction(
    requiredFields: List<String>
): CategorizationMigrationTransaction {
    // If the realm query yields null, tagging is treated as disabled.
    val taggingEnabled = queryWithRealm {
        it.settingRepository().findOrDefault(SettingKey.AutomaticTaggingEnabled).isEnabledFlag
    } ?: false

    // Holds the obstIDs of the category-level automatic tags, or an empty list when tagging is
    // off.
    val automaticTags = if (taggingEnabled) {
        automaticTags
            .filter { it.typeRaw == NotificationLevel.CATEGORY.value }
            .map { it.obstID }
    } else {
        emptyList()
    }
    // With tagging disabled, no automatic tag counts as active.
    // With tagging enabled, only unmuted categories count as active.
    val automaticActiveTags = this.automaticTags.run {
        if (taggingEnabled) filter { it.typeRaw == NotificationLevel.CATEGORY.value }
        else emptyList()
    }.map { it.obstID }

    return CategorizationMigrationTransaction(
        this.id,
        automaticTags.toArrayList(),
        automaticActiveTags.toArrayList(),
        this.internalTags.map { it.obstID }.toArrayList(),
        this.toKernelValue(),
        this.transferReason,
        this.fields.filter {
            requiredFields.contains(it.kind)
        }.map { it.toKernelField() }.toArrayList()
    )
}

/**
 * Converts each transaction in order. The tagging setting is queried again for every transaction.
 */
fun List<Transaction2>.toMigrationTransactions(
    requiredFields: List<String>
) = map { it.toMigrationTransaction(requiredFields) }
