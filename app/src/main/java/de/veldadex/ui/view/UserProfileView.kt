package de.veldadex.ui.view

import de.veldadex.ui.model.UserViewModel

interface UserProfileView : VisibleView {

    interface UserProfileListener {
        fun onVeteranBadgeClicked()
        fun onPhotoClicked()
        fun onVeteranToggled(isChecked: Boolean)
        fun onLogoutClicked()
        fun onEditClicked()
        fun onSaveClicked()

        /**
         * First and last name changes come through separate callbacks.
         */
        fun onNameChanged(name: String)
        fun onLastNameChanged(lastName: String)
    }

    /**
     * Tells the two name fields apart.
     */
    enum class NameField {
        FIRST_NAME,
        LAST_NAME
    }

    fun setUser(user: UserViewModel)

    fun setVeteranBadge(isVeteranBadgeVisible: Boolean)

    fun setListener(listener: UserProfileView.UserProfileListener)
}
