/*
 * Holds a list of fetch results and an optional Context.
 */
package de.veldadex.kernel.response

import de.veldadex.kernel.banking.Context
import de.veldadex.kernel.banking.FetchResult
import java.util.Collections

class FetchedResponse(kernelFetchResults: List<FetchResult>,
                      val context: Context?) {

  /**
   * This is a read-only view over the caller's list, not a copy, so changes to that list still
   * show through.
   */
  val kernelFetchResults: List<FetchResult> = Collections.unmodifiableList(kernelFetchResults)

}
