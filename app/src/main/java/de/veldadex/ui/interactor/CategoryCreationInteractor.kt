package de.veldadex.ui.interactor

import app.account.offline.RealmWriter
import app.data.model.Category3
import app.data.model.Quote
import app.data.model.SettingKey
import app.persistence.queryWithRealm
import app.util.categoryRepository
import app.banking.mapping.resolveCategoryId
import app.util.setIncludedInReports
import app.util.settingRepository
import de.veldadex.kernel.banking.CategoryCreation
import java.util.LinkedHashMap

/**
 * Interactor for creating categories from [CategoryCreation]s.
 */
class CategoryCreationInteractor : BaseInteractor() {

    /**
     * Creates categories from the given [CategoryCreation]s, if automatic tagging is enabled.
     *
     * @param categoryCreations The [CategoryCreation]s describing the categories, which will be created.
     * @return A mapping between the creation identifiers and the identifiers of the created categories,
     * or an empty map if automatic tagging is disabled.
     */
    fun createCategories(categoryCreations: List<CategoryCreation>): Map<String, String> {

        // The setting is read in its own query before any write, so a disabled setting never opens
        // the write session below.
        val enabled = queryWithRealm {
            it.settingRepository().findOrDefault(SettingKey.AutomaticTaggingEnabled).isEnabledFlag
        }

        // Compared with true so that a null result, such as a missing setting value, counts as
        // disabled.
        return if (enabled == true) {
            // LinkedHashMap keeps the results in the same order as the given creations.
            val map = LinkedHashMap<String, String>()
            fillCategoryMap(categoryCreations, map)
            map
        } else {
            emptyMap()
        }
    }

    /**
     * Creates the categories and stores each creation identifier with the identifier
     * of its new category in [resultsMap].
     */
    fun fillCategoryMap(categoryCreations: List<CategoryCreation>, resultsMap: MutableMap<String, String>) {

        // All categories of one call are inserted inside a single write session.
        RealmWriter.write { session ->
            categoryCreations.forEach { creation ->

                val newCategory = session.createNew(Category3::class.java).apply {

                    name = creation.name

                    creation.systemRuleIdentifiers.forEach { systemRuleIdentifier ->
                        val rule = session.createNew(Quote::class.java)
                        rule.stringValue = systemRuleIdentifier
                        systemRuleIdentifiers.add(rule)
                    }

                    // resultsMap is passed so that a parent ID can refer to a category created
                    // earlier in this loop. The parent must therefore appear before its children
                    // in the list. A null ID leaves the category without a parent.
                    parent = (
                        creation.parentCategoryID.resolveCategoryId(resultsMap)?.let {
                            session.database.categoryRepository().findById(it)
                        }
                    )
                    setIncludedInReports(creation.isIncludedInReporting)
                }

                // Recorded right after the insert so later creations can use this one as a parent.
                // A duplicate creation identifier overwrites the earlier entry.
                resultsMap[creation.identifier] = newCategory.identifier
            }
        }
    }
}
