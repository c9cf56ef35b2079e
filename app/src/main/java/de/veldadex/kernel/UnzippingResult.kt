package de.veldadex.kernel

/**
 * Outcome of copyAndUnzipAssetIfMissing. Other failures are thrown instead of mapped here.
 */
enum class UnzippingResult {

    /**
     * Unzipping was successful.
     */
    SUCCESS,

    /**
     * Unzipping was not needed because the assets are already unpacked.
     */
    NOT_NEEDED,

    /**
     * Unzipping was not possible due to low free storage.
     */
    ERROR_NOT_ENOUGH_STORAGE,

    /**
     * Unzipping was not possible due to an unknown error.
     */
    ERROR_UNKNOWN
}
