/*
 * Holds one step of changing the e-mail address: it inflates two text fields, sets their hints and
 * exposes their current text through email and emailVerification. The listener passed to create is
 * told through onAttached once the view exists, the earliest point at which fillFields and the
 * getters reach real fields. Before that, or after the view is gone, the getters return empty
 * strings and fillFields does nothing.
 */
package de.veldadex.ui.view.outbankid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.verification.EmailEditView
import de.veldadex.util.LocalizedStrings

/**
 * Page of the change-e-mail screen where the new address is entered twice; the screen's save
 * action reads both fields.
 */
class EditEmailInputFragment : Fragment(), EmailEditView {

    /**
     * Set only by create; a fragment built any other way keeps it null and notifies no one.
     */
    private var listener: EmailEditView.EmailEditListener? = null

    /**
     * Empty string rather than null while no view exists.
     */
    override val email: String
        get() = view?.findViewById<EditText>(R.id.edit_email_input)?.text?.toString().orEmpty()

    override val emailVerification: String
        get() = view?.findViewById<EditText>(R.id.edit_email_verification_input)?.text?.toString().orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_edit_email_input_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<EditText>(R.id.edit_email_input).hint = LocalizedStrings.VeldaDexIdStrings.createOrLoginEmailPlaceholderText()
        view.findViewById<EditText>(R.id.edit_email_verification_input).hint = LocalizedStrings.VeldaDexIdStrings.createOrLoginRepeatEmailPlaceholderText()
        // Called last, so the listener can call fillFields on fields that already have their
        // hints.
        listener?.onAttached(this)
    }

    override fun fillFields(email: String, emailVerification: String) {
        view?.findViewById<EditText>(R.id.edit_email_input)?.setText(email)
        view?.findViewById<EditText>(R.id.edit_email_verification_input)?.setText(emailVerification)
    }

    companion object {
        fun create(listener: EmailEditView.EmailEditListener): EditEmailInputFragment =
            EditEmailInputFragment().also { it.listener = listener }
    }
}
