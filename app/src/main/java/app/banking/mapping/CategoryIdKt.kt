/*
 * Turns a kernel category ID into a stored identifier; creation identifiers are looked up in
 * created, and absent ones give null.
 */
package app.banking.mapping

import de.veldadex.kernel.banking.CategoryID
import de.veldadex.kernel.banking.CategoryIDType

internal fun CategoryID.resolveCategoryId(created: Map<String, String>): String? {
    return when (this.type) {
        CategoryIDType.CREATIONIDENTIFIER -> created[this.identifier]
        CategoryIDType.DATABASEID -> this.identifier
        CategoryIDType.NONE -> null
    }
}
