/*
 * Relays app stop and start lifecycle events to one lock-timer interactor: stop publishes a lock
 * event and start updates its threshold.
 */
package de.veldadex.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import de.veldadex.ui.interactor.assembly.LockTimerInteractor

object ApplicationStateWatcher : LifecycleObserver {
    /**
     * A later setListener call replaces this listener, and null stops forwarding.
     */
    private var pendingListener: LockTimerInteractor? = null

    fun setListener(listener: LockTimerInteractor?) {
        pendingListener = listener
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        pendingListener?.publishLockEvent()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        pendingListener?.updateThreshold()
    }
}
