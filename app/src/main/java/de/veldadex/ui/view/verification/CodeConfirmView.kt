package de.veldadex.ui.view.verification

/**
 * The profile step of connecting a profile: first name, last name and picture.
 */
interface CodeConfirmView {
    interface CodeConfirmListener {
        fun onAttached(veldeLixProfileView: CodeConfirmView)
        fun onPictureClicked()
        fun onNextClicked(firstName: String, lastName: String)
    }

    fun showProfile(firstName: String, lastName: String, imagePath: String)
}
