/*
 * Stateless Dagger factory, kept as a single static instance, that creates a new
 * ManagementResultStore whenever get() is called.
 */
package app.di.core;

import dagger.internal.Factory;

public final class SettingsProviderFactory implements Factory<ManagementResultStore> {
    private static final SettingsProviderFactory instance = new SettingsProviderFactory();

    public static SettingsProviderFactory getInstance() {
        return instance;
    }

    @Override
    public ManagementResultStore get() {
        return new ManagementResultStore();
    }
}
