/*
 * Builds a kernel Rule from a Bank record's first transaction and its tags.
 */
package app.banking.mapping

import app.data.model.Bank
import app.model.NotificationLevel
import de.veldadex.kernel.banking.Rule

/**
 * An empty transactions list makes first() throw; MANUAL tag names and the obstIDs of category
 * tags fill the two lists.
 */
fun Bank.kernelRule(): Rule =
        Rule(
                this.transactions.first()!!.toKernelTransaction(),
                ArrayList(this.tags.filter { it.typeRaw == NotificationLevel.MANUAL.value }
                        .map { it.name }),
                ArrayList(this.tags.filter {
                    it.typeRaw == NotificationLevel.CATEGORY_MUTED.value ||
                            it.typeRaw == NotificationLevel.CATEGORY.value
                }.map { it.obstID })
        )
