/*
 * Builds one kernel categorization migration budget per bank account record, keyed by the record's
 * identifier and carrying the obstIDs of its category tags.
 */
package app.banking.mapping

import app.data.model.BankAccountRecord
import app.model.NotificationLevel
import app.util.toArrayList
import de.veldadex.kernel.banking.CategorizationMigrationBudget

fun BankAccountRecord.categorizationMigrationBudget(): CategorizationMigrationBudget =
        CategorizationMigrationBudget(
                this.identifier,
                this.tags.filter {
                    // A record with one CATEGORY tag and one MANUAL tag gives a one-item list;
                    // with no matching tags the list is empty.
                    it.typeRaw == NotificationLevel.CATEGORY.value || it.typeRaw == NotificationLevel.CATEGORY_MUTED.value
                }.map { it.obstID }.toArrayList()
        )




fun List<BankAccountRecord>.categorizationMigrationBudgets(): List<CategorizationMigrationBudget> =
        this.map { it.categorizationMigrationBudget() }
