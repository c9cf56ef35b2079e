/*
 * Declares a note input screen with a description, link text, an account pair and a confirmation
 * state. NoteInputListener also answers the view: validateField returns a validation result for
 * each field and isValidText a boolean. onFieldChanged and onSendClicked report user actions.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.banking.InputField
import de.veldadex.kernel.banking.InputFieldValidationResult
import de.veldadex.kernel.banking.LinkTextElement
import de.veldadex.kernel.banking.ModelError
import de.veldadex.ui.model.StubModel
import java.util.ArrayList

interface NoteInputView : VisibleView {

	interface NoteInputListener {

		fun onSendClicked()

		fun onFieldChanged(inputField: InputField?, inputValue: String?)

		fun validateField(inputField: InputField, inputValue: String): InputFieldValidationResult

		fun isValidText(inputValue: String): Boolean
	}

	fun setNoteDescription(description: String?)

	fun setReadyHint(description: String?)

	fun showLinkText(linkTextElements: ArrayList<LinkTextElement>?, subject: String?, linkAction: String?, description: String?)

	fun showFieldValidation(inputField: InputField?, newValue: String?)

	fun setConfirmationState(title: String?, confirmed: Boolean)

	/**
	 * dualEnabled and singleEnabled are separate flags passed with both accounts, and either
	 * account may be null.
	 */
	fun setAccounts(leftAccount: StubModel?, rightAccount: StubModel?, dualEnabled: Boolean, singleEnabled: Boolean)

	fun showError(modelError: ModelError?)

	fun setListener(listener: NoteInputListener?)
}
