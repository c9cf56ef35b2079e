/*
 * Derives display and login-form data for a bank login from the banking kernel's per-bank
 * parameters, which are looked up by the login's bankId again on every property read. The stored
 * loginId and secondaryLoginId strings are split at the bank's concatenation separator, and
 * createLoginFieldModels turns them into credential fields: one per ID when there are several,
 * otherwise a single merged field. Offline logins show their alias instead of the kernel's bank
 * name. The function forms at the end return the same values as the properties.
 */
@file:JvmName("BankKt")

package app.util

import app.data.model.Account2
import app.data.model.BankLogin
import app.format.token.CardColorUtils
import app.banking.mapping.toLoginInputModel
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.BankDisplayParameter
import de.veldadex.kernel.banking.BankParameter
import de.veldadex.kernel.banking.KeyboardType
import de.veldadex.kernel.banking.LoginIDField
import de.veldadex.ui.model.CredentialField
import de.veldadex.ui.model.InputField
import de.veldadex.ui.model.InputType

/**
 * Converts the kernel's card colour for this bank to an ARGB int.
 */
val BankLogin.bankColor: Int get() = CardColorUtils.toArgb(bankDisplayParameters.cardColor)

/**
 * Offline logins (bankId "offline") show their own alias name, and all others show the kernel's
 * bank name.
 */
val BankLogin.bankName: String get() = if (isOfflineBank) aliasName else bankDisplayParameters.bankName

/**
 * Nothing is cached here, so each read queries the kernel again; passwordField reads it once into
 * a local for that reason.
 */
val BankLogin.bankParameter: BankParameter get() = BankingKernelProvider.bankingAPI.parameterForBankID(bankId)

val BankLogin.bankDisplayParameters: BankDisplayParameter get() = BankingKernelProvider.bankingAPI.displayParameterForBankID(bankId)

val BankLogin.loginIdFields: List<CredentialField>
    get() {
        return with(loginId) {
            // this@with is loginId itself, the unsplit credential string, passed alongside its
            // split parts and the bank's primary field definitions.
            createLoginFieldModels(this@with, uncompressLoginIds, bankParameter.loginID.fields)
        }
    }

/**
 * Prefixes the kernel's logo value, so a logo value "abc" gives "institute_abc".
 */
val BankLogin.logo get() = "institute_${bankDisplayParameters.logo}"

val BankLogin.passwordField: CredentialField?
    get() {
        val parameter = bankParameter
        return when {
            // A bank with an empty passwordKind gets no password field, so callers receive null.
            parameter.passwordKind.isEmpty() -> {
                null
            }

            else -> {
                // passwordKind serves as both hint and label, and a NUMBERPAD keyboard type sets
                // onlyDigits.
                val inputField =
                    InputField(
                        hint = parameter.passwordKind,
                        onlyDigits = parameter.passwordKeyboardType == KeyboardType.NUMBERPAD,
                        inputType = InputType.PASSWORD
                    )
                // The field is prefilled with the login's stored password.
                CredentialField(
                    inputField,
                    password,
                    parameter.passwordKind
                )
            }
        }
    }
val BankLogin.secondaryLoginIdFields: List<CredentialField>
    get() {
        return with(secondaryLoginId) {
            // A bank without a secondaryLoginID parameter passes an empty field list.
            createLoginFieldModels(
                this@with,
                uncompressedSecondaryLoginIds,
                bankParameter.secondaryLoginID?.fields ?: emptyList()
            )
        }
    }


/**
 * With several login IDs, pairs each ID with its field; otherwise merges all
 * fields into a single combined input for the whole credential string.
 */
private fun createLoginFieldModels(
    credentials: String,
    customerIds: List<String>,
    fields: List<LoginIDField>
): List<CredentialField> {
    // With several IDs, IDs and fields are paired by position, and the shorter list sets the
    // count: IDs ["12","34"] with three fields give two CredentialFields, and the third field is
    // unused.
    if (customerIds.size > 1) {
        val customerIdIterator = customerIds.iterator()
        val loginIdIterator = fields.iterator()
        return (0 until minOf(fields.size, customerIds.size)).map {
            // Copies the hint, numeric flag, input type and length limits of the mapped login
            // model into the InputField.
            val field = loginIdIterator.next().toLoginInputModel().let { InputField(it.hint, it.isNumeric, it.inputType, it.maxLength, it.minLength) }
            CredentialField(field, customerIdIterator.next())
        }
    } else {
        val loginIdKeyboardTypes = fields.groupBy { it.keyboardType }

        // Fields that disagree fall back to ASCIICAPABLE; for example, a NUMBERPAD field and an
        // EMAILADDRESS field give plain-text input without a number pad.
        val loginIdKeyboardType = if (loginIdKeyboardTypes.size == 1) {
            loginIdKeyboardTypes.keys.first()
        } else {
            KeyboardType.ASCIICAPABLE
        }


        // A maxLength of 0 marks a field without a known length limit.
        val hasUnknownCustomerIdLength = fields.any { it.maxLength == 0 }

        val uniqueFields = buildList<CredentialField> {
            // The minimum sums each field's minLength and the maximum sums each maxLength; the
            // maximum drops to 0 (no limit) if any length is unknown.
            val (minLength, maxLength) = fields.fold(0 to 0) { (min, max), field ->
                (min + field.minLength) to (max + field.maxLength)
            }
            if (fields.isNotNullOrEmpty()) {
                val combinedLabel =
                    fields.joinToString(separator = " / ") { it.loginID }
                val keyboardPad = loginIdKeyboardType == KeyboardType.NUMBERPAD
                val inputType = when (loginIdKeyboardType) {
                    KeyboardType.EMAILADDRESS -> InputType.EMAIL
                    else -> InputType.PLAIN_TEXT
                }
                // One field covers the whole unsplit credential string. With fields of min/max
                // lengths 4/8 and 2/6, it gets minLength 6 and maxLength 14.
                add(
                    CredentialField(
                        InputField(
                            combinedLabel,
                            keyboardPad,
                            inputType,
                            if (!hasUnknownCustomerIdLength) maxLength else 0,
                            minLength
                        ),
                        credentials
                    )
                )
            }
        }
        return uniqueFields
    }
}

/**
 * Reads the kernel's internal-bank flag for this login's bank.
 */
val BankLogin.isInternalBankId get() = bankParameter.isInternalBankID
val BankLogin.isOfflineBank get() = bankId == "offline"

/**
 * Whether the account shows its bank's own logo and colour: every account of a bank login but
 * the offline ones.
 */
fun Account2.isCustomLogo(): Boolean = linkedBank?.let { !it.isOfflineBank } ?: false

val BankLogin.uncompressLoginIds: List<String>
    get() {
        val concatenationSeparator = bankParameter.loginID.concatenationSeparator
        return when {
            // An empty separator keeps loginId whole; with separator "|", "12|34" gives
            // ["12","34"]. A string without the separator yields one element, which sends
            // createLoginFieldModels to its merged branch.
            concatenationSeparator.isEmpty() -> listOf(loginId)
            else -> {
                loginId.split(bankParameter.loginID.concatenationSeparator)
            }
        }
    }

val BankLogin.uncompressedSecondaryLoginIds: List<String>
    get() {
        // A bank without a secondaryLoginID parameter is treated as having no separator, so
        // secondaryLoginId stays a single element.
        val concatenationSeparator = bankParameter.secondaryLoginID?.concatenationSeparator ?: ""
        return when {
            concatenationSeparator.isEmpty() -> listOf(secondaryLoginId)
            else -> {
                secondaryLoginId.split(bankParameter.secondaryLoginID?.concatenationSeparator ?: "")
            }
        }
    }

// The same values for callers that ask for them as functions, on the login or with it.
@JvmName("bankColorOfLogin") fun BankLogin.bankColor(): Int = bankColor
/**
 * The receiver forms are renamed on the JVM because each would otherwise compile to the same
 * static signature, taking one BankLogin, as the top-level function below of the same name.
 */
@JvmName("bankNameOfLogin") fun BankLogin.bankName(): String = bankName
@JvmName("logoOfLogin") fun BankLogin.logo(): String = logo
fun bankColor(login: BankLogin): Int = login.bankColor
fun bankName(login: BankLogin): String = login.bankName
fun logo(login: BankLogin): String = login.logo
/**
 * Renamed because the isOfflineBank property getter already compiles to isOfflineBank(BankLogin).
 */
@JvmName("isOfflineBankLogin") fun isOfflineBank(login: BankLogin): Boolean = login.isOfflineBank
