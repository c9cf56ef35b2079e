/*
 * Action values carried by the swipe buttons AccountSwipeCallback builds, one per button kind.
 */
package de.veldadex.ui.widget.swipe

enum class AccountSwipeAction {
    ACCOUNT_REFRESH,
    ACCOUNT_COPY,
    ACCOUNT_ALL_READ
}
