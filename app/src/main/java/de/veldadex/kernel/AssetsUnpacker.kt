/*
 * Declares a storage check and an unpack step; either may throw IOException.
 */
package de.veldadex.kernel

import java.io.IOException

interface AssetsUnpacker {
    @Throws(IOException::class)
    fun enoughStorageForAssets(): Boolean

    @Throws(IOException::class)
    fun ensureAssetsUnpacked(): UnzippingResult
}
