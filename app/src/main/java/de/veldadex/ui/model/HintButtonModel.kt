/*
 * Serializable model of a hint button, with a label and a WebViewAction.
 */
package de.veldadex.ui.model

import java.io.Serializable

class HintButtonModel : Serializable {
    val label: String
        get() = throw NullPointerException()

    val action: WebViewAction
        get() = throw NullPointerException()

}
