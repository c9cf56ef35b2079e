/*
 * Persists a threshold in SharedPreferences and exposes it as a stream: each write pushes an event
 * into a BehaviorProcessor, and getThreshold maps every event to a fresh read of the stored value,
 * so subscribers get it on subscribe and after each change.
 */
package app.di.storage

import android.annotation.SuppressLint
import android.content.SharedPreferences
import de.veldadex.ui.interactor.assembly.LockTimerInteractor
import de.veldadex.util.queue.Event
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

class LockScreenThresholdStore(private val sharedPreferences: SharedPreferences) :
    LockTimerInteractor.LockThresholdProvider {
    private val thresholdUpdates =
        BehaviorProcessor.createDefault(Event.event())

    @SuppressLint("ApplySharedPref")
    override fun setThreshold(newValue: Long) {
        //use commit to prevent losing new value, if application is killed shortly after
        sharedPreferences.edit().putLong(KEY, newValue).commit()
        // Signals only after commit has returned, so the read triggered by this event sees the new
        // value.
        thresholdUpdates.onNext(Event.event())
    }

    override fun getThreshold(): Flowable<Long> =
        thresholdUpdates
            .map {
                // Gives -1 while no threshold has been stored.
                return@map sharedPreferences.getLong(KEY, -1)
            }

    companion object {
        private const val KEY = "LOCK_SCREEN_THRESHOLD"
    }

}
