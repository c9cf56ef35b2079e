/*
 * Applies a secret reported by the kernel to the stored bank login. The handler is a function
 * object run with a TransactionScope, and all its reads and writes go through that session. It
 * finds the login by kernel object ID. When the response is empty, it first clears the stored
 * password or the matching security questions. It then stores an updated password or a security
 * question answer. If no login matches, it logs an error and writes nothing.
 */
package de.veldadex.kernel

import de.veldadex.kernel.banking.SecretType
import de.veldadex.kernel.log.DebugLog
import de.veldadex.kernel.response.SecretResponse

import app.account.offline.TransactionScope
import app.data.model.BankLogin
import app.data.model.KeyValueEntry
import app.data.model.byKernelObjectId
import app.util.loginRepository
import java.util.Locale

internal class SecretFetchHandler(private val receiver: DataReceiver, private val secretResponse: SecretResponse) : (TransactionScope) -> Unit {

    override operator fun invoke(session: TransactionScope) {

        receiver.log(825, "secretFetched", "Fetched Secrets. START. Inside Database Transaction.")

        val loginRepository = session.database.loginRepository()

        val login =
            loginRepository.byKernelObjectId(secretResponse.loginKernelObjectID)

        if (login != null) {

            // Recomputed on each call, so it reflects the login's current question list; keys
            // match the challenge case-insensitively under the default locale's lowercase rules.
            val filteredQuestions = fun(): List<KeyValueEntry> {
                return login.securityQuestions.filter { it.key.lowercase(Locale.getDefault()) == secretResponse.secret.challenge.lowercase(Locale.getDefault()) }
            }

            // An empty response clears stored data: PASSWORD empties the password, and
            // SECURITYQUESTION deletes every question whose key matches the challenge; other types
            // change nothing here.
            if (secretResponse.secret.response.isEmpty()) {

                // The loop body runs once because each branch breaks out, so it acts only as a
                // labeled block.
                loop@ while (true) {
                    when (secretResponse.secret.secretType) {
                        SecretType.PASSWORD -> {
                            login.password = ""
                            session.update(login)
                            break@loop
                        }
                        SecretType.SECURITYQUESTION -> {
                            session.deleteAll(filteredQuestions(), true)
                            break@loop
                        }
                        else -> break@loop
                    }
                }
            }

            // This step runs whether or not the clearing step did; an empty SECURITYQUESTION
            // response reaches it after deletion but stores nothing because of the emptiness
            // check.
            loop@ while (true) {
                when (secretResponse.secret.secretType) {
                    // The response becomes the new password with no emptiness check.
                    SecretType.PASSWORDUPDATE -> {
                        login.password = secretResponse.secret.response
                        session.update(login)
                        break@loop
                    }
                    SecretType.SECURITYQUESTION -> {
                        // Answers are stored only while the login has a non-empty password and the
                        // response is not empty.
                        if (login.password.isNotEmpty() && secretResponse.secret.response.isNotEmpty()) {
                            // Example: with a stored key "Pet" and challenge "pet", the entry
                            // matches; entries already holding the response are skipped and the
                            // rest get the new answer. With no match, a new entry is inserted.
                            filteredQuestions().let {
                                if (it.isNotEmpty()) {
                                    it.filterNot { it.value == secretResponse.secret.response }.forEach {
                                        it.value = secretResponse.secret.response
                                        session.update(it)
                                    }
                                } else {
                                    // The value returned by insert is what gets appended to the
                                    // login's list.
                                    login.securityQuestions.add(
                                        session.insert(
                                            KeyValueEntry(
                                                key = secretResponse.secret.challenge,
                                                value = secretResponse.secret.response
                                             )
                                        )
                                    )
                                }
                            }
                        }
                        break@loop
                    }
                    else -> break@loop
                }
            }

        } else {
            // Without a stored login the secret is dropped, and only this error log records it.
            DebugLog.e("[KERNEL ERROR] No login found for ${secretResponse.loginKernelObjectID}")
        }

        receiver.log(888, "secretFetched", "Fetched Secrets. DONE.")
    }
}
