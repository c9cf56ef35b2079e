package logging.remote

/**
 * A target that the kernel's unified logger forwards its lines to.
 */
interface LogTarget {
    fun log(file: String, line: Int, function: String, domain: String, level: Int, message: String)
}
