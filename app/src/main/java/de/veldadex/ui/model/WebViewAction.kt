/*
 * Lists the actions a hint button can request; openUrl is the only value.
 */
package de.veldadex.ui.model

enum class WebViewAction {
    openUrl
}
