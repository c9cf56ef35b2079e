/*
 * Supplies a SequentialExecutor from the services module and has no dependencies of its own. get()
 * calls the module each time, so whether callers share one executor is decided by the module
 * method, not here. A null result throws NullPointerException.
 */
package app.di.modules;

import app.di.parsing.SequentialExecutor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlobalSequenceImmediateExecutorFactory implements Factory<SequentialExecutor> {
    private final ServicesModule module;

    public GlobalSequenceImmediateExecutorFactory(ServicesModule servicesModule) {
        this.module = servicesModule;
    }

    @Override
    public SequentialExecutor get() {
        return (SequentialExecutor) Preconditions.checkNotNull(this.module.provideGlobalSequenceImmediateExecutor$app_googleRelease(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static GlobalSequenceImmediateExecutorFactory create(ServicesModule servicesModule) {
        return new GlobalSequenceImmediateExecutorFactory(servicesModule);
    }
}
