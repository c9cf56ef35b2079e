/*
 * Names three kinds of group: connected, disconnected and user.
 */
package de.veldadex.ui.model

enum class GroupType {
    GROUP_TYPE_CONNECTED,
    GROUP_TYPE_DISCONNECTED,
    GROUP_TYPE_USER
}
