package de.veldadex.ui.view

import app.backup.PasswordSubject.Password

interface ItemSelectionView : VisibleView {

    fun setListener(listener: ItemSelectionListener?)

    interface ItemSelectionListener {
        fun onItemSelected(password: Password)
    }

}
