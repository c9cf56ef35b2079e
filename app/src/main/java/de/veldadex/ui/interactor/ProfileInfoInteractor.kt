/*
 * Loads the user's profile contact on the computation scheduler and turns any load error into an
 * empty Contact, which ends the stream. When the error is or wraps a ManagementApiException, that
 * exception's result is first published to the management result store.
 */
package de.veldadex.ui.interactor

import app.di.core.ManagementApiException
import app.di.core.ManagementResultStore
import app.profile.ProfileRepository
import app.model.Contact
import de.veldadex.kernel.licensing.ManagementAPIResult
import de.veldadex.util.ThrowableCauses
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

class ProfileInfoInteractor(
    private val profileInfoRepository: ProfileRepository,
    private val managementDataErrorsSequence: ManagementResultStore
) {

    fun loadProfileInfo(): Flowable<Contact> = profileInfoRepository.get()
        .onErrorReturn { throwable ->
            if (throwable is ManagementApiException || ThrowableCauses.hasCauseOfType(throwable, ManagementApiException::class.java)) {
                // Nothing is published when the exception carries no result.
                findManagementApiException(throwable)?.result?.let { managementAPIResult: ManagementAPIResult ->
                    managementDataErrorsSequence.publishResult(
                        managementAPIResult
                    )
                }
            }

            Contact()
        }
        .subscribeOn(Schedulers.computation())

    private fun findManagementApiException(throwable: Throwable): ManagementApiException? {
        // Walks the cause chain and returns the first ManagementApiException it finds; a throwable
        // that is its own cause ends the walk.
        var current: Throwable? = throwable
        while (current != null) {
            if (current is ManagementApiException) return current
            if (current.cause === current) break
            current = current.cause
        }
        return null
    }
}
