package de.veldadex.ui.interactor

/**
 * This interactor is responsible for simulating a normal crash.
 */
internal object TestCrashAction : () -> Unit {
    override fun invoke() {
        // Unchecked, so it propagates to whichever code invokes the menu action.
        throw RuntimeException("This is some test crash.")
    }
}
