/*
 * Returns the field's own value if non-empty, otherwise resolves its key paths for the given
 * financial plan inside a database query; a null query result becomes an empty string.
 */
package app.model

import app.account.offline.InputFieldResolver
import app.persistence.queryWithRealm
import de.veldadex.kernel.banking.InputField

/**
 * Resolves field input from data model
 */
class FieldValueResolver {
  fun resolveFieldValue(field: InputField, financialPlanId: String): String {
    return queryWithRealm { database ->
      if (field.value.isNotEmpty()) {
        field.value
      } else {
        val inputFieldResolver = InputFieldResolver(database)
        inputFieldResolver.resolveValue(field.keyPaths, financialPlanId)
      }
    } ?: ""
  }
}
