/*
 * Holds two app-wide BehaviorProcessors, one for ErrorResponse and one for plain Error, each fed
 * by its own offer overload. A new subscriber immediately receives the latest value, then every
 * later one.
 */
package de.veldadex.kernel

import de.veldadex.kernel.banking.Error
import de.veldadex.kernel.response.ErrorResponse
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

object KernelErrorsSequence {

    private val responsesSubject = BehaviorProcessor.create<ErrorResponse>()

    fun asFlowable() : Flowable<ErrorResponse> {
        return responsesSubject
    }

    fun offer(errorResponse: ErrorResponse) {
        responsesSubject.onNext(errorResponse)
    }

    private val errorsSubject = BehaviorProcessor.create<Error>()

    fun simpleErrorFlowable() : Flowable<Error> {
        return errorsSubject
    }

    fun offer(error: Error) {
        errorsSubject.onNext(error)
    }
}
