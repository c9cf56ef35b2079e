/*
 * Decides whether the app can start, yielding OK, NOT_ENOUGH_STORAGE or ERROR as a Single. It
 * first asks the assets unpacker whether storage suffices, then runs logger setup followed by
 * ground control setup, and maps the ground control outcome onto the three results.
 */
package de.veldadex.ui.interactor

import de.veldadex.kernel.AssetsUnpacker
import de.veldadex.kernel.GroundControlInitializationResult
import io.reactivex.Single
import java.io.IOException

class AppRequirementsChecker(private val assetsUnpacker: AssetsUnpacker,
                             private val initializeAppUseCase: InitializeAppUseCase) {

    enum class AppRequirementsCheckingResult {
        OK, NOT_ENOUGH_STORAGE, ERROR
    }

    fun checkRequirements(): Single<AppRequirementsCheckingResult> {
        return try {
            // An IOException thrown synchronously here becomes ERROR via the catch, but errors
            // signalled later through the returned Single bypass that catch.
            if (assetsUnpacker.enoughStorageForAssets()) {
                 // flatMap starts ground control setup only after the logger Single succeeds.
                 this.initializeAppUseCase.initUnifiedLogger()
                     .flatMap { this.initializeAppUseCase.initGroundControl() }
                     .map { groundControlInitializationResult ->
                         when (groundControlInitializationResult) {
                             GroundControlInitializationResult.ERROR_NOT_ENOUGH_STORAGE_FOR_UNZIPPING -> AppRequirementsCheckingResult.NOT_ENOUGH_STORAGE
                             GroundControlInitializationResult.ERROR_UNKNOWN -> AppRequirementsCheckingResult.ERROR
                             GroundControlInitializationResult.SUCCESS -> AppRequirementsCheckingResult.OK
                         }
                     }
            } else Single.just(AppRequirementsCheckingResult.NOT_ENOUGH_STORAGE)
        } catch (e: IOException) {
            Single.just(AppRequirementsCheckingResult.ERROR)
        }
    }
}
