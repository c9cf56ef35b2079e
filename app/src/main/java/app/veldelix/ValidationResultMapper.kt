/*
 * Turns any emitted InstanceFactory into true without reading it, and offers one lazily created
 * instance for shared reuse.
 */
package app.veldelix

import de.veldadex.util.queue.InstanceFactory
import io.reactivex.functions.Function

internal class ValidationResultMapper : Function<InstanceFactory, Boolean> {
    override fun apply(it: InstanceFactory): Boolean {
        return true
    }

    companion object {
        val instance: ValidationResultMapper by lazy {
            ValidationResultMapper()
        }
    }
}
