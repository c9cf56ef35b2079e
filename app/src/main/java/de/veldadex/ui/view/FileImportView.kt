/*
 * Declares a file import screen that asks for a password, shows its own dialog for a wrong one and
 * shows one of two import errors; each user answer, including cancel, help and retry, reaches the
 * listener.
 */
package de.veldadex.ui.view

import app.backup.PasswordSubject

interface FileImportView : BaseView {
    enum class ImportError { FILE_READ_PERMISSION_ERROR, FILE_INVALID_ERROR }

    interface FileImportListener {
        fun onHelpClicked()
        fun onImportCancelled()
        /**
         * Accepting and rejecting both pass the entered password.
         */
        fun onPasswordEntered(importResult: PasswordSubject.Password)
        fun onWrongPasswordEntered(importResult: PasswordSubject.Password)
        fun onRetryClicked()
    }

    fun setListener(listener: FileImportListener)

    fun showPasswordDialog()
    fun showImportError(error: ImportError)
    fun showWrongPasswordDialog()
}
