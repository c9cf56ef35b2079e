package app.presenter

import io.reactivex.functions.Consumer

/**
 * Wraps a Kotlin lambda so it can be passed where an RxJava Consumer is expected. Each accepted value is
 * forwarded.
 */
class InvokeConsumer<T: Any>(
    private val function: (T)->Unit
) : Consumer<T>{
    override fun accept(t: T) {
        function.invoke(t)
    }
}
