/*
 * Describes one text input's hint, kind and length limits, and maps them to Android input type
 * flags for the keyboard.
 */
package de.veldadex.ui.model

import android.text.InputType as TextTypes

data class InputField(
    val hint: String = "",
    val onlyDigits: Boolean = false,
    val inputType: InputType = InputType.PLAIN_TEXT,
    val maxLength: Int = Int.MAX_VALUE,
    val minLength: Int = 0
) {

    /**
     * Android input type flags for this field; password variants when [secure] is set.
     */
    fun getKeyboardType(secure: Boolean): Int {
        // Secure wins over inputType, so an EMAIL field shown securely gets a password variation.
        if (secure) {
            return if (onlyDigits) TextTypes.TYPE_CLASS_NUMBER or TextTypes.TYPE_NUMBER_VARIATION_PASSWORD
                   else TextTypes.TYPE_CLASS_TEXT or TextTypes.TYPE_TEXT_VARIATION_PASSWORD
        }

        // onlyDigits wins over inputType, so an EMAIL field with onlyDigits gets a plain number
        // keyboard.
        if (onlyDigits) return TextTypes.TYPE_CLASS_NUMBER
        return when (inputType) {
            InputType.EMAIL -> TextTypes.TYPE_CLASS_TEXT or TextTypes.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            else -> TextTypes.TYPE_CLASS_TEXT
        }
    }
}
