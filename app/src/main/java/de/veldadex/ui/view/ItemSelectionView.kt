/*
 * Declares a view that hands a confirmed password to its listener.
 */
package de.veldadex.ui.view

import app.backup.PasswordSubject.Password

interface ItemSelectionView : VisibleView {

    var listener: ItemSelectionListener

    interface ItemSelectionListener {
        fun onPasswordConfirmed(password: Password)
    }

}
