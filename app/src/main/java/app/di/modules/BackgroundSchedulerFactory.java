/*
 * Supplies the RxJava Scheduler returned by the schedulers module's background method. Two other
 * Scheduler factories call different methods on the same module, so the Scheduler type alone does
 * not show which result a consumer holds. Every get() reaches the module again, and a null result
 * throws NullPointerException.
 */
package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class BackgroundSchedulerFactory implements Factory<Scheduler> {
    private final SchedulersModule module;

    public BackgroundSchedulerFactory(SchedulersModule schedulersModule) {
        this.module = schedulersModule;
    }

    @Override
    public Scheduler get() {
        return (Scheduler) Preconditions.checkNotNull(this.module.provideBackgroundScheduler$app_googleRelease(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BackgroundSchedulerFactory create(SchedulersModule schedulersModule) {
        return new BackgroundSchedulerFactory(schedulersModule);
    }
}
