/*
 * Serializable group sort data; sortOrder defaults to Int.MAX_VALUE and the timestamp to 0.0.
 */
package app.util

import java.io.Serializable

data class GroupSortOrderInformation(
    val sortOrder: Long = Int.MAX_VALUE.toLong(),
    val createdTimeStamp: Double = 0.0
) : Serializable
