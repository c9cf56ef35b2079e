package de.veldadex.util.events

import de.veldadex.util.queue.Event

/**
 * The signal that asks a screen to load its data again.
 */
class RefreshEvent : Event() {

    companion object {
        fun event() = RefreshEvent()
    }
}
