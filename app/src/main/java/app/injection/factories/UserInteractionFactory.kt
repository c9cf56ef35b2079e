/*
 * Builds the UI-facing Interaction from a kernel UserInteractionRequest, looking up the matching
 * login and account in Realm for the title, subtitle and detail. Each text is either used as given
 * or resolved through the banking-kernel localization table, depending on the request's localized
 * flag. The Interaction holds an InteractionResponder, so the user's answer flows back to the
 * kernel's UserInteractionResponse, and button 0 first cancels a cancellable Context.
 */
package app.injection.factories

import app.data.model.Account2
import app.data.model.BankLogin
import app.data.model.byKernelObjectId
import app.format.token.LocalizationKey2 as LocalizationKey
import app.persistence.queryWithRealm
import app.util.accountRepository
import app.util.detached
import app.util.loginRepository
import de.veldadex.kernel.CancellableEntity
import de.veldadex.kernel.banking.Context
import de.veldadex.kernel.banking.FlickerView
import de.veldadex.kernel.banking.KeyboardType
import de.veldadex.kernel.banking.Localization
import de.veldadex.kernel.banking.UserInteractionInputType
import de.veldadex.kernel.banking.UserInteractionRequest
import de.veldadex.kernel.banking.UserInteractionResponse
import de.veldadex.ui.model.InputType
import de.veldadex.ui.model.InputField
import de.veldadex.ui.view.dialogs.UserInteractionView
import de.veldadex.util.LocalizedStrings

class UserInteractionFactory {

    class Interaction(val title: String,
                      val message: String,
                      localized: Boolean,
                      val inputType: UserInteractionView.InputType,
                      val inputField: InputField,
                      val mimeType: String,
                      val flickerView: FlickerView,
                      val image: ByteArray,
                      val buttons: List<String>,
                      val subtitle: String?,
                      val detail: String?,
                      val loginId: String?,
                      private val response: InteractionResponder) {

        fun respond(input: String, buttonIndex: Int) {
            response.respond(input, buttonIndex)
        }
    }

    class InteractionResponder(
            private val response: UserInteractionResponse?,
            private val context: Context?) {

        fun respond(input: String, buttonIndex: Int) {
            // Cancellation happens before the response is sent, and it still happens when response
            // is null.
            if (isAccepted(buttonIndex)) {
                cancelContext()
            }
            // The index is widened to Long for the kernel callback, and a null response means
            // nothing is sent.
            response?.response(input, buttonIndex.toLong())
        }

        private fun cancelContext() {
            val currentContext = context
            // A context that is not a CancellableEntity, including null, is left untouched.
            if (currentContext is CancellableEntity) {
                currentContext.cancel()
            }
        }

        // the first button cancels the running context
        private fun isAccepted(buttonIndex: Int): Boolean {
            return buttonIndex == 0
        }
    }

    /**
     * The BankingKernelLocalization prefix is put in front of the key, so
     * localize("PINRequest_Message") looks up that prefix followed by PINRequest_Message.
     */
    private fun localize(s: String): String = Localization.BKLocalizedString(LocalizationKey.BankingKernelLocalization.toString() + s)

    /**
     * The five known kernel input types map by name, and any other value falls back to NONE.
     */
    private fun mapInputType(type: UserInteractionInputType): UserInteractionView.InputType = when (type) {
        UserInteractionInputType.NONE -> UserInteractionView.InputType.NONE
        UserInteractionInputType.TEXT -> UserInteractionView.InputType.TEXT
        UserInteractionInputType.PASSWORD -> UserInteractionView.InputType.PASSWORD
        UserInteractionInputType.CHALLENGE -> UserInteractionView.InputType.CHALLENGE
        UserInteractionInputType.CHALLENGECONFIRMATION -> UserInteractionView.InputType.CHALLENGECONFIRMATION
        else -> UserInteractionView.InputType.NONE
    }

    /**
     * The result is whatever queryWithRealm returns for the block, and InteractionQueueHolder
     * treats it as possibly null.
     */
    fun createInteraction(kernelRequest: UserInteractionRequest,
                          response: UserInteractionResponse?,
                          loginKernelObjectId: String,
                          accountKernelId: String?,
                          bankId: String?,
                          context: Context?) =
            queryWithRealm {
                // A null or empty id skips the lookup, and an id with no matching record also
                // gives null. Either way, subtitle or detail later stays null.
                val account = if (accountKernelId.isNullOrEmpty())
                    null
                else
                    it.accountRepository().byKernelObjectId(accountKernelId!!)?.detached()
                val login = if (loginKernelObjectId.isEmpty()) null
                else
                    it.loginRepository().byKernelObjectId(loginKernelObjectId)
                // An empty request title falls back to the login's alias and login id, so alias
                // Main and id 42 give "Main 42", or "" when there is no login. Otherwise the title
                // is used as is when localized is set and translated when it is not.
                val title = when {
                    kernelRequest.title.isEmpty() -> login?.let { "${it.aliasName} ${it.loginId}" } ?: ""
                    kernelRequest.localized -> kernelRequest.title
                    else -> localize(kernelRequest.title)
                }
                // A bare password request with empty title, message and mimeType gets the default
                // PIN prompt. Otherwise a non-empty message follows the same localized rule as the
                // title, and an empty one stays "".
                val message = when {
                    (kernelRequest.inputType == UserInteractionInputType.PASSWORD)
                            && (kernelRequest.title.isEmpty())
                            && (kernelRequest.message.isEmpty())
                            && (kernelRequest.mimeType.isEmpty()) -> localize("PINRequest_Message")
                    kernelRequest.message.isNotEmpty() -> if (kernelRequest.localized) kernelRequest.message else localize(kernelRequest.message)
                    else -> ""
                }
                val inputType = mapInputType(kernelRequest.inputType)
                val image = kernelRequest.image
                val buttons = kernelRequest.buttons
                val detail = login?.identifier
                val subtitle = account?.identifier
                val response = InteractionResponder(response, context)
                // An empty placeholder is replaced by the general default hint. NUMBERPAD limits
                // input to digits, EMAILADDRESS selects the email field type, and every other
                // keyboard gives plain text.
                val inputField = InputField(
                        hint = if (kernelRequest.inputPlaceholder.isEmpty()) LocalizedStrings.GeneralStrings.instance.authenticationInputDefaultPlaceholder()
                        else kernelRequest.inputPlaceholder,
                        onlyDigits = (KeyboardType.NUMBERPAD == kernelRequest.inputKeyboardType),
                        inputType = when (kernelRequest.inputKeyboardType) {
                            KeyboardType.EMAILADDRESS -> InputType.EMAIL
                            else -> InputType.PLAIN_TEXT
                        },
                        maxLength = kernelRequest.inputMaxLength.toInt()
                )
                // The Interaction's loginId is filled from bankId, while the login's identifier
                // goes to detail and the account's identifier goes to subtitle.
                return@queryWithRealm Interaction(
                        title = title,
                        message = message,
                        localized = kernelRequest.localized,
                        inputType = inputType,
                        inputField = inputField,
                        mimeType = kernelRequest.mimeType,
                        flickerView = kernelRequest.flickerView,
                        image = image,
                        buttons = buttons,
                        subtitle = subtitle,
                        detail = detail,
                        loginId = bankId,
                        response = response
                )
            }
}
