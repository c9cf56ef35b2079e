package app.core.persistence.async

import io.reactivex.Single
import java.util.concurrent.Callable

/**
 * Packs a piece of work into a Single that runs it when subscribed.
 */
object AsyncTaskSinglePacker {
    fun <T> fromCallable(callable: Callable<T>): Single<T> = Single.fromCallable(callable)
}
