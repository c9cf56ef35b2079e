/*
 * Describes one row of a transaction details screen through optional texts and boolean flags, and
 * every field has a default so callers pass only what applies. The tags list is marked @Transient,
 * so Java serialization leaves it out of the stream.
 */
package de.veldadex.ui.model

import app.data.model.Category2
import java.io.Serializable

data class TransactionFieldViewModel(
    val caption: String? = null,
    val value: String? = null,
    val isExpected: Boolean = false,
    val isTags: Boolean = false,
    @Transient val tags: List<Category2> = emptyList(),
    val iconResourceId: Int? = null,
    val isSectionSeparator: Boolean = false,
    val isCategory: Boolean = false,
    val categoryName: String? = null,
    val categoryPath: String? = null,
    val isManuallyCategorized: Boolean = false,
    val isCategorized: Boolean = false,
    val isSmartCategorized: Boolean = false,
    val isFavoritable: Boolean = false,
    val isFavorite: Boolean = false,
    val docutainAccessKey: String? = null,
    val isLinkedWithDocutain: Boolean? = null
) : Serializable {
    /**
     * Computed from isTags on every read, so it has no backing field and is not serialized.
     */
    val isNotTags: Boolean
        get() = !isTags
}
