/*
 * Turns the integrity monitor's check into a boolean. It is true when ensureIntegrity throws
 * IntegrityViolationException, which is logged, and false when it returns. Other exceptions reach
 * the subscriber as errors.
 */
package de.veldadex.ui.interactor.integrity

import app.di.parsing.IntegrityMonitor
import de.veldadex.kernel.log.DebugLog
import io.reactivex.Single

class IsIntegrityViolatedUseCase(private val integrityMonitor: IntegrityMonitor) {

    fun execute(): Single<Boolean> {
        return Single.fromCallable<Boolean> {
            try {
                integrityMonitor.ensureIntegrity()
                return@fromCallable false
            } catch (e: IntegrityMonitor.IntegrityViolationException) {
                DebugLog.logException(e)
                return@fromCallable true
            }

        }
    }
}
