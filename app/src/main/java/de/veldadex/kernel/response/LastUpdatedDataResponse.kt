/*
 * Wraps a single non-null UpdatedData value with no other state.
 */
package de.veldadex.kernel.response

import de.veldadex.kernel.banking.UpdatedData

class LastUpdatedDataResponse(val lastUpdatedData: UpdatedData)
