/*
 * Maps stored categories into kernel Category objects with their custom rules, system rule
 * identifiers and, when asked, nested subcategories, and offers a copy that replaces the rule
 * lists.
 */
package app.banking.mapping

import app.data.model.RealmCategory
import app.util.isIncludedInReports
import app.util.toArrayList
import de.veldadex.kernel.banking.Category
import de.veldadex.kernel.banking.CustomRule

/**
 * A null tagList or categories becomes an empty list; with withSubCategories true the whole
 * subtree is mapped recursively with the same flag, otherwise subcategories are left empty.
 */
fun RealmCategory.kernelCategory(withSubCategories: Boolean): Category =
        Category(
                this.identifier,
                ArrayList(this.tagList?.kernelRules() ?: emptyList()),
                ArrayList(this.systemRuleIdentifiers.map { it.stringValue }),
                if (withSubCategories) ArrayList(this.categories?.kernelCategories(withSubCategories)
                        ?: emptyList()) else arrayListOf(),
                this.name,
                this.isIncludedInReports()
        )


/**
 * Each argument left null keeps the current list, and given lists are turned into ArrayLists; the
 * database ID, subcategories, name and reporting flag are always carried over.
 */
fun Category.copy(
        customRules: List<CustomRule>? = null,
        systemRuleIdentifiers: List<String>? = null
): Category =
        Category(
                this.categoryDatabaseID,
                customRules?.toArrayList() ?: this.customRules,
                systemRuleIdentifiers?.toArrayList()
                        ?: this.systemRuleIdentifiers,
                this.subCategories,
                this.name,
                this.isIncludedInReporting
        )


fun List<RealmCategory>.kernelCategories(withSubCategories: Boolean): List<Category> =
        this.map { it.kernelCategory(withSubCategories) }
