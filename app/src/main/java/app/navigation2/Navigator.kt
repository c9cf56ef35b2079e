package app.navigation2

interface Navigator {
    /**
     * destination is untyped; the callers here pass plain string keys.
     */
    fun navigate(destination: Any?)

    companion object {
        // Navigator action that ignores its argument.
        private val noOpAction: (Any) -> Unit = { _ -> }
    }
}
