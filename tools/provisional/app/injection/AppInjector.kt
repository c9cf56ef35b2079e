// Placeholder for checks only (FIXPOINT_PROVISIONAL): never part of the build.
package app.injection

interface AppInjector {
    fun inject(target: Any)
    fun register(target: Any)
}
