/*
 * Pairs an input field with its value and an optional passwordKind.
 */
package de.veldadex.ui.model

data class CredentialField(
    val field: InputField,
    val value: String,
    val passwordKind: String? = null
) {
    fun hasPasswordKind() = passwordKind != null
}
