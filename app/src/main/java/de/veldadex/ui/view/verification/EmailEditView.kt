package de.veldadex.ui.view.verification

/**
 * The e-mail step of changing the profile's address: the new address entered twice.
 */
interface EmailEditView {
    interface EmailEditListener {
        fun onAttached(veldeLixEmailView: EmailEditView)
    }

    val email: String
    val emailVerification: String

    fun fillFields(email: String, emailVerification: String)
}
