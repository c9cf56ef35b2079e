package de.veldadex.ui.model

/**
 * An input field of a bank's login form (a login id or the password) or of a bank's question. The
 * keyboard choice is the one [InputField] makes; a secure text field always gets a password
 * keyboard. A maxLength of 0 sets no limit.
 */
data class InputField2(
    val key: String = "",
    val hintText: String = key,
    val isNumeric: Boolean = false,
    val isSecureText: Boolean = false,
    val type: InputType = InputType.PLAIN_TEXT,
    val inputType: InputType = type,
    val maxLength: Int = 0,
    val minLength: Int = 0
) {
    val hint: String
        get() = hintText

    fun getKeyboardType(secure: Boolean): Int =
        InputField(hintText, isNumeric, inputType, maxLength, minLength).getKeyboardType(secure || isSecureText)
}
