package de.veldadex.util.queue

/**
 * A bare signal carrying no data: streams emit one each time something happened.
 */
open class Event {

    companion object DEFAULT {
        fun create() = Event()
        fun createDefault() = Event()
        fun event() = Event()
    }
}
