/*
 * Matches a category to a name by comparing its identifier for equality.
 */
package de.veldadex.ui.interactor

import app.data.model.Category2

internal object CategoryNameMatcher : Function2<Category2, String, Boolean> {
    override fun invoke(category: Category2, right: String): Boolean {
        return category.identifier == right
    }
}
