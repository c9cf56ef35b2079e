/*
 * Lists three visibility values: hide, show, and show for contract.
 */
package app.presenter

enum class VisibilityState {
    STATE_HIDE,
    STATE_SHOW,
    STATE_SHOW_FOR_CONTRACT
}
