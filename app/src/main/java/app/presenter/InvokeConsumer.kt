package app.presenter

import h.a.d0.g_2

/**
 * Wraps a Kotlin lambda so it can be passed where a g_2 is expected. Each accepted value is
 * forwarded.
 */
class InvokeConsumer<T: Any>(
    private val function: (T)->Unit
) : g_2<T>{
    override fun accept(t: T) {
        function.invoke(t)
    }
}
