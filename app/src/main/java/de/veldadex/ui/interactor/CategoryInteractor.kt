/*
 * Edits categories in the Realm store, each change inside a RealmWriter.runOnWriterThread session
 * that finds categories through categoryRepository and saves them with session.update. It renames
 * a category, moves it under a new parent while logging an analytics event, and rewrites its
 * system rule identifiers and custom rules.
 */
package de.veldadex.ui.interactor

import app.account.offline.RealmWriter
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.data.model.Category3
import app.data.model.Bank
import app.data.model.Condition
import app.data.model.Quote
import app.banking.mapping.asRawValue
import app.util.categoryRepository
import app.util.provideGroupsOrAccounts
import app.util.toRealmList
import app.util.treePath
import app.util.treePathString
import de.veldadex.kernel.banking.CustomRule

class CategoryInteractor(
        private val analyticsCollector: AnalyticsTracker
) : BaseInteractor() {

    fun renameCategory(categoryId: String, categoryName: String) {
        RealmWriter.runOnWriterThread { session ->
            val category = categoryRepository(session.database).findById(categoryId) as Category3
            category.name = categoryName
            session.update(category)
        }
    }

    fun moveCategory(categoryId: String, newParentId: String?): String {
        // Stays "/" unless the write block replaces it with the new parent's tree path string; a
        // null or unfound parent also yields "/".
        var path = "/"
        RealmWriter.runOnWriterThread { session ->
            val category = categoryRepository(session.database).findById(categoryId) as Category3?
            val repository = categoryRepository(session.database)
            // A null newParentId is looked up as an empty ID; when no category matches, the moved
            // category's parent becomes null.
            val newParent = repository.findById(newParentId.orEmpty()) as Category3?
            category!!.parent = newParent
            session.update(category)

            // The level sent is the size of the moved category's tree path, read after the new
            // parent has been set.
            analyticsCollector.trackEventWithSegmentation(AnalyticsEvent.CategoryEvent.toString(),
                    mapOf("action" to "move",
                            "level" to category.treePath().size.toString()))

            path = newParent?.treePathString() ?: "/"
        }
        return path
    }

    fun updateCustomRules(categoryId: String, ruleIdsToAdd: List<String>?, ruleIdsToRemove: List<String>?, customRules: List<CustomRule>) {
        // Identifiers to remove are first deleted from whichever category
        // findBySystemRuleIdentifier returns for each ID, before the target category's own
        // identifiers are cleared and rebuilt.
        RealmWriter.runOnWriterThread { session ->

            ruleIdsToRemove?.forEach { id ->
                categoryRepository(session.database).findBySystemRuleIdentifier(id)?.let { category2 ->
                    category2.systemRuleIdentifiers.find { identifier -> identifier.stringValue == id }?.let {
                        session.delete(it)
                        session.update(category2)
                    }
                }
            }

            (categoryRepository(session.database).findById(categoryId) as Category3?)?.let { category2 ->

                category2.tagList?.let { session.deleteAll(it) }
                // The old identifier objects are deleted, not just unlinked, so a null
                // ruleIdsToAdd leaves the category with no identifiers.
                session.deleteAll(category2.systemRuleIdentifiers)

                ruleIdsToAdd?.map { session.createNew(Quote::class.java).apply { stringValue = it } }?.let {
                    category2.systemRuleIdentifiers = it.toRealmList()
                }

                customRules.forEach { rule ->

                    val realmRule = session.createNew(Bank::class.java)
                    // Each custom rule becomes a new Bank object that points back to the category.
                    realmRule.category = category2

                    realmRule.conditionList = rule.conditions.map { condition ->

                        session.createNew(Condition::class.java).apply {
                            // Each condition keeps its operation's raw value and its value text,
                            // plus the groups and accounts that provideGroupsOrAccounts resolves
                            // through a fresh reader.
                            this.rankValue = condition.operation.asRawValue()
                            this.valueText = condition.value
                            val (groups, accounts) = condition.provideGroupsOrAccounts(session.database.openReader())
                            this.groupList.addAll(groups)
                            this.accountList.addAll(accounts)
                        }
                    }.toRealmList()
                }

                session.update(category2)
            }
        }
    }
}
