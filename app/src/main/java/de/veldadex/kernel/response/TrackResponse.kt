/*
 * Holds an event name and its key-value segmentation; the list is a read-only view, not a copy.
 */
package de.veldadex.kernel.response

import de.veldadex.kernel.banking.KeyValue
import java.util.Collections

class TrackResponse(event: String, segmentation: List<KeyValue>) {
    val event: String
    val segmentation: List<KeyValue> = Collections.unmodifiableList(segmentation)

    init {
        this.event = event
    }
}
