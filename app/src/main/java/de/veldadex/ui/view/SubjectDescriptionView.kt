package de.veldadex.ui.view

interface SubjectDescriptionView : VisibleView {

	enum class LoadState {
		LOADED, NOT_LOADED
	}

	interface SubjectDescriptionListener {

		fun onCancel()

		fun onConfirm()

		/**
		 * Both texts are passed in the same call.
		 */
		fun onSaved(subject: String, description: String)

		fun onDismiss()

		fun onItemSelected(position: Int)
	}

	/**
	 * NO_SUBJECT_OR_DESCRIPTION is the only failure outcome. Anything else counts as NO_ERRORS.
	 */
	enum class ValidationResult {
		NO_SUBJECT_OR_DESCRIPTION,
		NO_ERRORS
	}
}
