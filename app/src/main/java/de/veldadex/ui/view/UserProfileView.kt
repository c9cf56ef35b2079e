/*
 * User profile contract: callers set the user model, the veteran badge visibility and the
 * listener, which receives account actions, photo and email clicks, newsletter toggles and name
 * edits.
 */
package de.veldadex.ui.view

import de.veldadex.ui.model.UserViewModel

interface UserProfileView : VisibleView {

    interface UserProfileListener {
        fun onDeleteClicked()
        fun onConnectVeldadexIdClicked()
        fun onNewsletterToggled(isChecked: Boolean)
        fun onEmailClicked()
        fun onLogoutClicked()
        fun onPhotoClicked()

        /**
         * Last and first name edits arrive as separate callbacks, each carrying only its own
         * field's text.
         */
        fun onLastNameChanged(lastName: String)
        fun onFirstNameChanged(firstName: String)
    }

    enum class NameField {
        FIRST_NAME,
        LAST_NAME
    }

    fun setUser(user: UserViewModel)

    fun setVeteranBadge(isVeteranBadgeVisible: Boolean)

    fun setListener(listener: UserProfileView.UserProfileListener)
}
