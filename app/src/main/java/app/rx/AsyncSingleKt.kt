/*
 * Bridges lambdas and RxJava Singles.
 */
package app.rx

import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe

/**
 * Blocks the caller until the Single emits.
 */
fun <T> Single<T>.now(): T {
    return blockingGet()
}

fun <T : Any> (() -> T).toAsyncSingle(): Single<T> {
    // Runs the lambda again on every subscription; a thrown Exception becomes onError.
    return Single.create(SingleOnSubscribe<T> {
        try {
            it.onSuccess(this())
        } catch (exception: Exception) {
            it.onError(exception)
        }
    })
}

fun (() -> Unit).toAsyncEventSingle(): Single<InstanceFactory> {
    return {
        this()
        InstanceFactory.DEFAULT.create()
    }.toAsyncSingle()
}
