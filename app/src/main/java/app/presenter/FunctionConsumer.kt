/*
 * Wraps a Kotlin function as an RxJava Consumer and ignores its return value.
 */
package app.presenter

import io.reactivex.functions.Consumer

private class FunctionConsumer(private val function: (Any) -> Any) : Consumer<Any> {

    override fun accept(value: Any) {
        function.invoke(value)
    }

}
