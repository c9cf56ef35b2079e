/*
 * Builds a kernel automatic category from a local one, with no icon and no child sections.
 */
package app.banking.mapping

import de.veldadex.kernel.banking.AutomaticCategory
import app.data.model.Category2

fun Category2.toAutomaticCategory(): AutomaticCategory {
    return AutomaticCategory(
        this.identifier,
        this@toAutomaticCategory.name,
        null,
        arrayListOf()
    )
}
