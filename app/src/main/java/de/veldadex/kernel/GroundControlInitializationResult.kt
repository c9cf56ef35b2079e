/*
 * Lists the possible outcomes of initializing GroundControl, including running short of storage
 * for unzipping.
 */
package de.veldadex.kernel

enum class GroundControlInitializationResult {
    SUCCESS,
    ERROR_NOT_ENOUGH_STORAGE_FOR_UNZIPPING,
    ERROR_UNKNOWN
}
