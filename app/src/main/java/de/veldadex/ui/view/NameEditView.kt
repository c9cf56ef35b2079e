package de.veldadex.ui.view

/**
 * onNameChanged reports each edit; onNameSubmitted reports the final submitted name.
 */
interface NameEditView : BaseView, VisibleView {
    fun setListener(listener: NameEditListener)

    interface NameEditListener {
        fun onCancel()
        fun onSaveClicked()
        fun onNameChanged(name: String)
        fun onNameSubmitted(name: String)
    }

    fun setName(name: String)
    fun showNameError(errorMessage: String)
    fun clearInput()
    fun showSuggestions(previousName: String, newSuggestions: List<String>)
}
