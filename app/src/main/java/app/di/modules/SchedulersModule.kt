package app.di.modules

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The component's module for the three Scheduler bindings: SchedulerFactory (the main thread, where
 * results are shown), BackgroundSchedulerFactory (I/O work) and TimerSchedulerFactory (delays and
 * intervals).
 */
class SchedulersModule {

    internal fun provideScheduler(): Scheduler = AndroidSchedulers.mainThread()

    internal fun provideBackgroundScheduler(): Scheduler = Schedulers.io()

    internal fun provideTimerScheduler(): Scheduler = Schedulers.computation()
}
