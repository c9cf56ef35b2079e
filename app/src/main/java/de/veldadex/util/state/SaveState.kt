package de.veldadex.util.state

/**
 * Marks an activity field that ActivityStateSaver keeps across a configuration change.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class SaveState
