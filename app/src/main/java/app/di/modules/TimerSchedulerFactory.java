/*
 * Supplies the Scheduler from the schedulers module's timer method. Callers receive a plain
 * Scheduler, so nothing in the type separates it from the background or default ones. Each get()
 * calls the module again, and a null result throws NullPointerException.
 */
package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class TimerSchedulerFactory implements Factory<Scheduler> {
    private final SchedulersModule module;

    public TimerSchedulerFactory(SchedulersModule schedulersModule) {
        this.module = schedulersModule;
    }

    @Override
    public Scheduler get() {
        return (Scheduler) Preconditions.checkNotNull(this.module.provideTimerScheduler$app_googleRelease(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static TimerSchedulerFactory create(SchedulersModule schedulersModule) {
        return new TimerSchedulerFactory(schedulersModule);
    }
}
