/*
 * Supplies the Scheduler from the schedulers module's provideScheduler method, which is distinct
 * from the background and timer methods used by the other two Scheduler factories. The module is
 * called on every get(), and a null result throws NullPointerException.
 */
package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class SchedulerFactory implements Factory<Scheduler> {
    private final SchedulersModule module;

    public SchedulerFactory(SchedulersModule schedulersModule) {
        this.module = schedulersModule;
    }

    @Override
    public Scheduler get() {
        return (Scheduler) Preconditions.checkNotNull(this.module.provideScheduler$app_googleRelease(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SchedulerFactory create(SchedulersModule schedulersModule) {
        return new SchedulerFactory(schedulersModule);
    }
}
