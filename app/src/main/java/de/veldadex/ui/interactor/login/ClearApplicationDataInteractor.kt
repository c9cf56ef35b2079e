/*
 * Exposes clearApplicationData by returning the injected applicationCleaner's observeState Single
 * unchanged.
 */
package de.veldadex.ui.interactor.login

import app.backup.PermissionSource
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Single

class ClearApplicationDataInteractor(private val applicationCleaner: PermissionSource) {

    fun clearApplicationData(): Single<InstanceFactory?> {
        return applicationCleaner.observeState()
    }

}
