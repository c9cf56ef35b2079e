package de.veldadex.ui.view.verification

/**
 * The e-mail step of connecting a profile: an address entered twice and the buttons to create a
 * profile or log in to an existing one.
 */
interface EmailFormView {
    interface EmailFormListener {
        fun onAttached(veldeLixEmailView: EmailFormView)
        fun onCreateNewClicked(currentEmail: String)
        fun onUseExistingClicked(currentEmail: String)
    }

    val email: String
    val emailVerification: String

    fun showFields(email: String, emailVerification: String, subscribeToNewsletter: Boolean)
    fun setButtonsEnabled(create: Boolean, existing: Boolean)
}
