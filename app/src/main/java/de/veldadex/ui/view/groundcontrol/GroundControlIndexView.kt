/*
 * Consumes an immutable, Serializable state that holds index entries. withIndexEntries builds a
 * new State rather than changing the current one, and each entry may carry a name, a hash or a
 * resource id.
 */
package de.veldadex.ui.view.groundcontrol

import de.veldadex.ui.view.StateConsumer
import java.io.Serializable

interface GroundControlIndexView : StateConsumer<GroundControlIndexView.State> {

    data class State(val indexEntries: List<GroundControlIndexEntry> = emptyList()) : Serializable {

        fun withIndexEntries(indexEntries: List<GroundControlIndexEntry>) : State {
            return State(indexEntries)
        }

    }

    data class GroundControlIndexEntry(val name: String? = null, val hash: String? = null, val nameResId: Int? = null) : Serializable

}
