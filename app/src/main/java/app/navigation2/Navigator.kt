package app.navigation2

interface Navigator {
    /**
     * to is untyped; the callers here pass plain string keys.
     */
    fun navigate(to: Any?)

    companion object {
        // Navigator action that ignores its argument.
        private val noOpAction: (Any) -> Unit = { _ -> }
    }
}
