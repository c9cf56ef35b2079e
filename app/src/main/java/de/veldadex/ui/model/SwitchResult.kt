/*
 * Reports an optional id together with whether a switch was cancelled, switched or neither.
 */
package de.veldadex.ui.model

class SwitchResult(val id: String?,
                   val state: SwitchState) {
    enum class SwitchState {
        CANCELLED,
        SWITCHED,
        NONE
    }
}
