/*
 * Wraps an optional InputField with a validity flag and an input state, and builds the text shown
 * for the field.
 */
package de.veldadex.ui.model

import de.veldadex.util.LocalizedStrings

data class LoginIdFieldViewModel(
    val field: InputField?,
    val valid: Boolean = false,
    val inputState: InputState? = null,
    val secondary: Boolean = false
) {
    enum class InputState {
        INPUT_VALID,
        INPUT_EMPTY,
        INPUT_SHORTER_THAN_MIN_LENGTH,
        INPUT_LONGER_THAN_MAX_LENGTH,
        INPUT_NOT_EXACT_LENGTH_TOO_SHORT,
        INPUT_NOT_EXACT_LENGTH_TOO_LONG
    }

    // Field hint, followed by a length hint when the field requires an exact length
    fun getDisplayText(): String = field?.let {
        var displayText = it.hint
        // The length hint is added only when the length is exact and positive. For example,
        // minLength 6 and maxLength 6 append the localized hint for 6, while minLength 0 never
        // does. A null field gives an empty string.
        if (it.minLength > 0 && it.minLength == it.maxLength) {
            displayText += " " + LocalizedStrings.AddAccountStrings.enterCredentialsPasswordPlaceholderLengthHintText(it.minLength)
        }
        displayText
    } ?: ""
}
