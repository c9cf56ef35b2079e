/*
 * Dagger factory for CategoryEditInteractor with one dependency. Each get asks the provider for an
 * AppConfigAccessor and passes it to a new interactor.
 */
package de.veldadex.ui.interactor;

import de.veldadex.util.configuration.AppConfigAccessor;

import javax.inject.Provider;

public final class CategoryEditInteractorFactory implements dagger.internal.Factory<CategoryEditInteractor> {
    private final Provider<AppConfigAccessor> appConfigProvider;

    public CategoryEditInteractorFactory(Provider<AppConfigAccessor> appConfigProvider) {
        this.appConfigProvider = appConfigProvider;
    }

    /**
     * Stores only the provider, so no accessor is requested until get runs.
     */
    public static CategoryEditInteractorFactory create(Provider<AppConfigAccessor> appConfigProvider) {
        return new CategoryEditInteractorFactory(appConfigProvider);
    }

    @Override
    public CategoryEditInteractor get() {
        return new CategoryEditInteractor(appConfigProvider.get());
    }
}
