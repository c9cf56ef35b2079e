/*
 * Reshapes kernel automatic categories, whose children live inside sections. Most helpers build on
 * childCategories, which gathers children across sections, while flattenToSingleSubCategories
 * instead splits each parent into one-child copies.
 */
package app.banking.mapping

import de.veldadex.kernel.banking.AutomaticCategory
import de.veldadex.kernel.banking.AutomaticCategorySection
import de.veldadex.kernel.banking.AutomaticChildCategory
import app.data.model.Category2
import app.model.NotificationLevel
import java.util.UUID

/**
 * A random identifier is drawn on each call, so repeated calls yield distinct tags.
 */
internal fun AutomaticCategory.toNewTag(): Category2 {
    return Category2(
        identifier = UUID.randomUUID().toString(),
        name = localization,
        obstID = identifier,
        status = NotificationLevel.CATEGORY.value,
    )
}

/**
 * Children come in section order; a category with no sections gives an empty list.
 */
fun AutomaticCategory.childCategories(): List<AutomaticChildCategory> {
    val allChildren = mutableListOf<AutomaticChildCategory>()
    childCategorySections.forEach { section: AutomaticCategorySection ->
        allChildren.addAll(section.childCategories)
    }
    return allChildren
}

/**
 * Throws NoSuchElementException if no section holds a child.
 */
fun AutomaticCategory.singleChild(): AutomaticChildCategory {
    return childCategories().first()
}

/**
 * The promoted copy has no sections, so any nested children are dropped.
 */
fun AutomaticChildCategory.asMainCategory(): AutomaticCategory {
    return AutomaticCategory(
        identifier,
        localization,
        iconName,
        arrayListOf()
    )
}

/**
 * Example: parent P with children A and B yields P, A and B.
 */
fun List<AutomaticCategory>.flattenCategories(): List<AutomaticCategory> {
    return flatMap {
        // Add Main category itself
        mutableListOf(it).apply {
            // Add Sub categories as main categories
            this += it.childCategories().map { it.asMainCategory() }
        }
    }
}

/**
 * Example: P with children A and B yields two copies of P, one per child; parents without children
 * vanish.
 */
fun List<AutomaticCategory>.flattenToSingleSubCategories(): List<AutomaticCategory> {
    return flatMap {
        it.childCategorySections.flatMap { section ->
            // One copy of the parent per child category, each holding only that child
            section.childCategories.map { subcategory ->
                AutomaticCategory(
                    it.identifier,
                    it.localization,
                    it.iconName,
                    arrayListOf(
                        AutomaticCategorySection(
                            section.initial,
                            arrayListOf(
                                subcategory
                            )
                        )
                    )
                )
            }
        }
    }
}
