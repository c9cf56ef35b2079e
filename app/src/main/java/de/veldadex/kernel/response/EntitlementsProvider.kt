/*
 * Base type whose subclasses must supply the entitlements as a string.
 */
package de.veldadex.kernel.response

abstract class EntitlementsProvider {
    abstract val entitlements: String
}
