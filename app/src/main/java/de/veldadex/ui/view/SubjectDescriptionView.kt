/*
 * Declares a subject and description form view that holds only nested types: a load state, a
 * listener for screenshot, message, account and send actions, and a validation result with two
 * values.
 */
package de.veldadex.ui.view

interface SubjectDescriptionView : VisibleView {

	enum class LoadState {
		LOADED, NOT_LOADED
	}

	interface SubjectDescriptionListener {

		fun onAddScreenshotClicked()

		fun onMessageChanged()

		fun onSendClicked(subject: String, description: String)

		fun onAccountsClicked()

		fun onScreenshotDeleted(position: Int)
	}

	enum class ValidationResult {
		NO_SUBJECT_OR_DESCRIPTION,
		NO_ERRORS
	}
}
