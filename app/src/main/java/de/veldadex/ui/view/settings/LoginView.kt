/*
 * Declares a showable view that holds an optional bank login and reports edits to it as a string.
 */
package de.veldadex.ui.view.settings

import app.data.model.BankLogin
import de.veldadex.ui.view.VisibleView

interface LoginView : VisibleView {
    interface Listener {
        fun onLoginChanged(login: String)
    }

    var login: BankLogin?

    var listener: Listener
}
