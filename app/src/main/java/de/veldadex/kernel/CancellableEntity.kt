/*
 * Declares a single cancel operation for implementing types.
 */
package de.veldadex.kernel

interface CancellableEntity {
    fun cancel()
}
