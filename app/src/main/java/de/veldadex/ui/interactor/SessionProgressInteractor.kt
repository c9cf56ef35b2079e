package de.veldadex.ui.interactor

import de.veldadex.kernel.BankingAPI

class SessionProgressInteractor(
    private val bankingAPI: BankingAPI,
    private val getProgressUseCase: ProgressHolder
) {

    /**
     * Observe Kernel's session manager, calculate progress and distribute values to requires targets
     */
    fun observeSessionProgress() {
        bankingAPI.sessionManagerEventResponses.map {
            // Examples: 5 total and 0 completed gives 8; 0 total gives 0; 3 of 8 completed gives
            // 37, because integer division truncates.
            val percent = when {
                it.numberOfTotalSessionsForCurrentUpdateCycle > 0 && it.numberOfCompletedSessionsForCurrentUpdateCycle == 0L -> {
                    // for syncs there may no responses yet so at least show 8%
                    8
                }
                it.numberOfTotalSessionsForCurrentUpdateCycle == 0L -> {
                    0
                }
                else -> {
                    (it.numberOfCompletedSessionsForCurrentUpdateCycle * 100 / it.numberOfTotalSessionsForCurrentUpdateCycle).toInt()
                }
            }
            // Progress is only pushed when it rises or drops to 0, so a lower intermediate value
            // never moves the bar back.
            if (percent <= 0 || percent > getProgressUseCase.progress) {
                // set percent also for the progress bar
                getProgressUseCase.progressSubject.onNext(percent)
            }
            percent
        }.subscribe()
    }

}
