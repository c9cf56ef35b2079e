/*
 * Error value built from a ManagementAPIResult that folds both of its codes into one number.
 */
package app.model

import de.veldadex.kernel.licensing.ManagementAPIResult
import de.veldadex.kernel.licensing.ManagementAPIResultCode

data class ManagementAPIError(val resultCode: ManagementAPIResultCode, val underlyingResultCode: Long) {
  constructor(result: ManagementAPIResult) : this(result.resultcode, result.underlyingresultcode)

  /**
   * Ordinal times 1,000,000 plus the underlying code: ordinal 2 with code 15 gives 2000015.
   */
  val errorCode: Long
    get() = (resultCode.ordinal * 1000000.0).toLong() + underlyingResultCode
}
