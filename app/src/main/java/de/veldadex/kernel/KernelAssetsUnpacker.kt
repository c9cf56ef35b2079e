/*
 * Checks free storage for the bundled assets.packed archive and unpacks it into the app's internal
 * assets directory, using Util helpers for sizing and unzipping.
 */
package de.veldadex.kernel

import android.app.Application
import android.os.Environment
import android.os.StatFs
import app.injection.AppConstants
import app.analytics.AnalyticsTracker
import de.veldadex.util.FileUtils
import java.io.File
import java.io.IOException

class KernelAssetsUnpacker(
    private val application: Application,
    private val fileUtils: FileUtils,
    private val analyticsCollector: AnalyticsTracker
) : AssetsUnpacker {

    @Throws(IOException::class)
    override fun enoughStorageForAssets(): Boolean {
        // For example, 2,000 MB free leaves 1,800 MB usable, so an archive that unzips to 1,900 MB
        // fails the check. An existing ground-control directory passes regardless of space.
        val assetsPath = fileUtils.getInternalFilesDir(AppConstants.ASSETS_PATH)
        val groundControlDirTemporal = File(assetsPath, "ground-control")
        val assetsPacked = application.assets

        // Only checked while not yet unpacked; 10% of the free space is kept in reserve.
        return (groundControlDirTemporal.exists() || (StatFs(Environment.getDataDirectory().path).availableBytes * 0.9).toLong() >= Util.unzippedFileSize(assetsPacked, "assets.packed"))
    }

    @Throws(IOException::class)
    override fun ensureAssetsUnpacked(): UnzippingResult {
        val assetsPacked = application.assets

        val dataDirAssets = fileUtils.getInternalFilesDir(AppConstants.ASSETS_PATH)
        // Util receives this separate temporary directory next to the target, together with the
        // analytics tracker.
        val dataDirTemporal = fileUtils.getInternalFilesDir("dataDirTemporal")

        return Util.copyAndUnzipAssetIfMissing(analyticsCollector, assetsPacked, dataDirAssets, dataDirTemporal, "assets.packed")
    }
}
