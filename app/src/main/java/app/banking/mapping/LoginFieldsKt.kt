/*
 * Builds login form input models from a bank's parameters: primary and optional secondary login ID
 * fields, plus a password field.
 */
package app.banking.mapping

import de.veldadex.kernel.banking.BankParameter
import de.veldadex.kernel.banking.KeyboardType
import de.veldadex.ui.model.InputField2
import de.veldadex.ui.model.InputType

fun BankParameter.loginIdFields() =
        loginID.fields.map { it.toLoginInputModel() }

/**
 * Text is hidden only for a numeric-pad password keyboard.
 */
fun BankParameter.passwordField(): InputField2 {
    return InputField2(
        hintText = passwordKind,
        isSecureText = passwordKeyboardType == KeyboardType.NUMBERPAD,
        inputType = InputType.PASSWORD,
    )
}

fun BankParameter.secondaryLoginIdFields(): List<InputField2> {
    return secondaryLoginID?.fields.orEmpty().map { it.toLoginInputModel() }
}
