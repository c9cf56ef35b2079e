/*
 * Converts a kernel login ID field into a UI input model, copying its length limits and deriving
 * the numeric and email flags from its keyboard type.
 */
package app.banking.mapping

import de.veldadex.kernel.banking.KeyboardType
import de.veldadex.kernel.banking.LoginIDField
import de.veldadex.ui.model.InputField2
import de.veldadex.ui.model.InputType

fun LoginIDField.toLoginInputModel() = InputField2(
    key = loginID,
    isNumeric = keyboardType == KeyboardType.NUMBERPAD,
    type = when (keyboardType) {
        KeyboardType.EMAILADDRESS -> InputType.EMAIL
        else -> InputType.PLAIN_TEXT
    },
    maxLength = maxLength,
    minLength = minLength
)
