/*
 * Brings a stored transaction in line with the kernel's latest results inside one write. It
 * records a contract when the metadata carries a hash, stamps the timestamp and replaces the
 * automatic category tags. It then deletes, updates and inserts measurements to match the kernel
 * fields. Only the live copy from writeElement is changed, and a null copy ends the write early.
 */
package de.veldadex.ui.interactor

import app.account.offline.RealmWriter
import app.account.offline.TransactionScope
import app.banking.mapping.RawValueMappings
import app.data.model.BankAccountRecord
import app.data.model.Category2
import app.data.model.Measurement
import app.data.model.Transaction2
import app.format.token.LocalizationKey2
import app.model.NotificationLevel
import app.model.SubscriptionType
import app.util.disjunct
import app.util.financialPlanRepository
import app.util.tagRepository
import app.util.updateFromKernelField
import de.veldadex.kernel.banking.Localization
import de.veldadex.kernel.banking.TransactionField

internal class TransactionCategoryInteractor2 {

    fun syncAutomaticCategories(
        transaction: Transaction2,
        timestamp: Long,
        automaticCategories: List<String>,
        kernelMetaData: List<TransactionField>
    ) {

        RealmWriter.writeElement(transaction) { liveTransaction, session ->
            liveTransaction ?: return@writeElement

            // The hash is taken from the first kernel field of type "__MetaContractHash"; a null
            // or empty value skips contract handling.
            val subscriptionHash = kernelMetaData.firstOrNull { it.type == "__MetaContractHash" }?.string
            if (subscriptionHash != null && subscriptionHash.isNotEmpty()) {
                handleSubscription(liveTransaction, subscriptionHash, session)
            }

            liveTransaction.timestamp = timestamp
            // When there are no non-empty category names, all automatic tags are cleared and saved
            // at once.
            if (automaticCategories.filter { it.isNotEmpty() }.isEmpty()) {
                liveTransaction.automaticTags.clear()
                session.update(liveTransaction)
            }

            // The first part of the result is removed from the tags, and each name in its second
            // part is attached below.
            val automaticCategoriesToAdd = liveTransaction.automaticTags.disjunct(automaticCategories.filter { it.isNotEmpty() }, CategoryNameMatcher)

            liveTransaction.automaticTags.removeAll(automaticCategoriesToAdd.first)
            automaticCategoriesToAdd.second.forEach { categoryToAdd ->
                val tagRepo = tagRepository(session.database)

                // An identifier with no stored category gets a new one, named by localizing the
                // prefix key plus the identifier, and that category is inserted before it is
                // attached.
                var category = tagRepo.findByIdentifier(categoryToAdd)
                if (category == null) {
                    category = Category2(name = buildAutomaticTagName(categoryToAdd), status = NotificationLevel.CATEGORY.value, identifier = categoryToAdd)
                    category = session.insert(category)
                }

                liveTransaction.automaticTags.add(category)
            }

            val kernelMeasurement = liveTransaction.metaData

            // A kernel field matches a measurement when the kind equals the field type and the
            // revision equals the raw value of its value type.
            fun TransactionField.matches(v: Measurement) = v.kind == this.type && v.revision == RawValueMappings.asRawValue(this.valueType)

            // Each kernel field is paired with at most one stored field, so matched ones are taken out of the copy
            val unmatchedForRemoval = mutableListOf(*kernelMetaData.toTypedArray())
            // Stored measurements with no kernel partner are deleted. For example, stored [A, A]
            // against kernel [A] marks the second A for removal.
            val removeFields = kernelMeasurement.filter { v ->
                val w = unmatchedForRemoval.firstOrNull { it.matches(v) }
                if (w != null) {
                    unmatchedForRemoval.remove(w)
                }
                w == null
            }

            val unmatchedForUpdate = mutableListOf(*kernelMetaData.toTypedArray())
            // This pass repeats the pairing on a fresh copy, updating each matched measurement in
            // place from its kernel field.
            val updateFields = kernelMeasurement.mapNotNull { v ->
                val w = unmatchedForUpdate.firstOrNull { it.matches(v) }
                if (w != null) {
                    unmatchedForUpdate.remove(w)
                    v.updateFromKernelField(w)
                    v
                } else {
                    null
                }
            }

            // A kernel field becomes a new measurement only when no stored measurement matches it
            // at all.
            val insertFields = kernelMetaData.mapNotNull { v ->
                val w = kernelMeasurement.firstOrNull { v.matches(it) }

                if (w == null) {
                    val measurement = Measurement()
                    measurement.updateFromKernelField(v)
                    measurement
                } else {
                    null
                }
            }

            // Deletes run before updates and inserts, and only the objects returned by insertAll
            // are appended to the transaction.
            with(session) {
                deleteAll(removeFields, true)
                updateAll(updateFields)
                val insertedInsertFields = insertAll(insertFields)
                liveTransaction.metaData.addAll(insertedInsertFields)
            }
        }
    }

    private fun handleSubscription(transaction: Transaction2, subscriptionHash: String, session: TransactionScope) {
        // A plan already found for this hash needs no record. Otherwise a new record marks the
        // transaction as an unhandled contract.
        val plan = financialPlanRepository(session.database).getPlansByDocutainAccessKey(subscriptionHash)

        if (plan != null) {
            return
        }

        val bankAccountRecord = session.createNew(BankAccountRecord::class.java)
        bankAccountRecord?.let {
            it.statusCode = SubscriptionType.UNHANDLED_CONTRACT.typeRaw
            it.systemRule = transaction
        }
    }

    private fun buildAutomaticTagName(categoryIdentifier: String) : String {
        val prefix = LocalizationKey2.AutomaticTagName_Prefix.toString()
        val localizationKey = prefix + categoryIdentifier
        return Localization.BKLocalizedString(localizationKey)
    }

}
