/*
 * Answers the kernel's input-field reads and writes from the Realm database. It runs an
 * InputFieldResolver on the given database handle, scoped to the financial plan id passed at
 * construction, which may be null.
 */
package de.veldadex.kernel

import app.account.offline.InputFieldResolver
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm
import com.norvonor.veldadex.android.Application
import de.veldadex.kernel.banking.InputFieldDelegate
import de.veldadex.kernel.banking.InputFieldKeyPath
import de.veldadex.kernel.banking.InputFieldValue

class InputFieldDelegateImpl(private val financialPlanId: String?) : InputFieldDelegate() {
  init {
    Application.accessor.component.inject(this)
  }

  /**
   * A null result from the query helper becomes an empty string, so the kernel never receives null
   * here.
   */
  override fun getValue(keyPaths: ArrayList<InputFieldKeyPath>): String {
    return queryWithRealm {
      InputFieldResolver(
          db = it
      ).resolveValue(
          keyPaths = keyPaths,
          financialPlanId = financialPlanId
      )
    } ?: ""
  }

  override fun saveValues(fields: ArrayList<InputFieldValue>) {
    // Incoming field values are applied through the resolver, and the nullable plan id is passed
    // through unchanged.
    return executeWithRealm {
      InputFieldResolver(
          db = it
      ).applyInputValues(
          inputValues = fields,
          financialPlanId = financialPlanId
      )
    }
  }
}
