/*
 * Wraps FingerprintPermission: it reads the grant state synchronously, exposes changes as a
 * stream, and offers both now-style and plain grant or revoke.
 */
package de.veldadex.ui.interactor

import app.backup.FingerprintPermission
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Flowable

class FingerprintPermissionInteractor(
    private val fingerprintPermission: FingerprintPermission
) {

    /**
     * blockingFirst blocks the calling thread until isGranted emits, and throws if the stream
     * completes without a value.
     */
    fun isFingerprintEnabled(): Boolean = fingerprintPermission.isGranted().blockingFirst()

    fun observePermissionChanges(): Flowable<InstanceFactory> = fingerprintPermission.observeGranted()

    fun setFingerprintEnabled(isFingerprintEnabled: Boolean) {
        if (isFingerprintEnabled) {
            fingerprintPermission.grantNow()
        } else {
            fingerprintPermission.revokeNow()
        }
    }

    /**
     * Calls grant/revoke, while setFingerprintEnabled calls grantNow/revokeNow. Callers pick
     * whichever behaviour they need.
     */
    fun setFingerprintPermitted(isFingerprintPermitted: Boolean) {
        if (isFingerprintPermitted) {
            fingerprintPermission.grant()
        } else {
            fingerprintPermission.revoke()
        }
    }
}
