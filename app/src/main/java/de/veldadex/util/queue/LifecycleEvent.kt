package de.veldadex.util.queue

/**
 * The signal a use case emits once its step of the app's lifecycle is done.
 */
class LifecycleEvent : Event() {

    companion object DEFAULT {
        fun event() = LifecycleEvent()
    }
}
