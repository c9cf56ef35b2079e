/*
 * Builds and sends a support ticket. It checks that both subject and message are present, then
 * reads each attached image URI into bytes. It groups the chosen stored accounts under their bank
 * logins as kernel Login and Account objects and submits everything through the management API
 * runner. createSupportRequest wraps these steps in a Single that gets its database from
 * createSingle and emits a new InstanceFactory on success.
 */
package de.veldadex.ui.interactor

import app.backup.RealmAccessor
import app.backup.ContentReader
import app.data.model.Account2
import app.di.core.ManagementApiOperationRunner
import app.persistence.createSingle
import app.util.accountNumber
import app.util.accountRepository
import app.util.bankName
import app.util.IBAN
import app.util.isOffline
import de.veldadex.kernel.licensing.Account
import de.veldadex.kernel.licensing.Login
import de.veldadex.ui.model.SupportTicketViewModel
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Single
import java.io.IOException

class SupportTicketInteractor(
    private val managementApiOperationRunner: ManagementApiOperationRunner,
    private val contentResolverUriReader: ContentReader
) : BaseInteractor() {

    /**
     * Only IOException is passed to onError here; MissingContactException and other runtime errors
     * leave the lambda, and createSingle decides how they are handled.
     */
    fun createSupportRequest(supportTicketViewModel: SupportTicketViewModel): Single<InstanceFactory> {
        return createSingle { database, emitter ->
            try {
                // Validation runs first, so a ticket without a subject or message causes no file
                // reads.
                requireSubjectOrMessage(supportTicketViewModel)
                prepareAccounts(supportTicketViewModel, database)
                emitter.onSuccess(InstanceFactory.DEFAULT.create())
            } catch (ex: IOException) {
                emitter.onError(ex)
            }
        }
    }

    /***
     * Will throw MissingContactException when subject or message is empty
     * @param createSupportTicketViewModel
     */
    private fun requireSubjectOrMessage(createSupportTicketViewModel: SupportTicketViewModel) {
        // Both fields are required: subject "Hi" with an empty message still throws. This check is
        // also what lets subject!! and message!! hold in prepareAccounts.
        if (createSupportTicketViewModel.subject.isNullOrEmpty() || createSupportTicketViewModel.message.isNullOrEmpty()) {
            throw MissingContactException()
        }
    }

    @Throws(IOException::class)
    private fun prepareAccounts(createSupportTicketViewModel: SupportTicketViewModel, database: RealmAccessor) {
        val listOfLogins = arrayListOf<Login>()
        val listOfData = arrayListOf<ByteArray>()

        for (attachmentUri in createSupportTicketViewModel.listOfAttachedImagesUri) {
            // Blank URIs are skipped; a failed read throws IOException and stops the request
            // before anything is sent.
            if (attachmentUri.isNotEmpty()) {
                val imageData = contentResolverUriReader.readBytes(attachmentUri)
                listOfData.add(imageData)
            }
        }

        for (accountId in createSupportTicketViewModel.listOfAccountIds) {
            val account: Account2? = database.accountRepository().findById(accountId)
            val bankLogin = account?.bankLogin
            // Accounts that are not found, or that have no bank login, are left out of the ticket
            // without error.
            if (account != null && bankLogin != null) {
                // Offline accounts are sent without IBAN or account number
                val accountIdentifier = when (account.isOffline) {
                    true -> ""
                    false -> {
                        val iban = account.IBAN
                        // Online accounts use the IBAN and fall back to the account number when
                        // the IBAN is null or empty.
                        when (iban.isNullOrEmpty()) {
                            false -> iban
                            true -> account.accountNumber
                        }
                    }
                }
                val kernelAccount = Account(
                    account.kernelObjectId!!,
                    accountIdentifier!!,
                    account.ownerName,
                    account.name,
                    account.title,
                    ArrayList(account.readings.map { reading ->
                        reading.kind
                    })
                )
                // Accounts with the same login kernelObjectId are merged, so two accounts from one
                // bank login give one Login holding both.
                val existingLogin =
                    listOfLogins.find { loginToSend -> loginToSend.kernelObjectID.contentEquals(bankLogin.kernelObjectId!!) }
                if (existingLogin != null) {
                    existingLogin.accounts.add(kernelAccount)
                } else {
                    val newLogin = Login(
                        bankLogin.kernelObjectId!!,
                        bankLogin.bankId,
                        bankLogin.bankName,
                        bankLogin.aliasName,
                        arrayListOf(kernelAccount)
                    )
                    listOfLogins.add(newLogin)
                }
            }
        }

        // The API call runs only after all attachments and accounts are collected, so any read
        // failure above means nothing is sent.
        managementApiOperationRunner.runOperation { managementAPI ->
            managementAPI.contactSupport(
                createSupportTicketViewModel.subject!!,
                createSupportTicketViewModel.message!!,
                listOfLogins.ifEmpty { arrayListOf<Login>() },
                listOfData.ifEmpty { arrayListOf<ByteArray>() }
            )
        }
    }

    /**
     * It is unchecked, so the IOException catch in createSupportRequest does not catch it.
     */
    private class MissingContactException : RuntimeException()
}
