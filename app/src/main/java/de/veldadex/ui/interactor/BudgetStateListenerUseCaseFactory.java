/*
 * Dagger factory that builds a new BudgetStateListenerUseCase on each get call. At that moment it
 * pulls one IsAppLockedUseCase and one NotificationQueue from its two providers.
 */
package de.veldadex.ui.interactor;

import app.di.presenters.NotificationQueue;
import de.veldadex.ui.interactor.assembly.IsAppLockedUseCase;

import javax.inject.Provider;

public final class BudgetStateListenerUseCaseFactory implements dagger.internal.Factory<BudgetStateListenerUseCase> {
    private final Provider<IsAppLockedUseCase> interactorProvider;
    private final Provider<NotificationQueue> dependencyProvider;

    public BudgetStateListenerUseCaseFactory(Provider<IsAppLockedUseCase> interactorProvider,
                               Provider<NotificationQueue> dependencyProvider) {
        this.interactorProvider = interactorProvider;
        this.dependencyProvider = dependencyProvider;
    }

    /**
     * Static alternative to the constructor that only stores the providers, so no dependency is
     * requested until get runs.
     */
    public static BudgetStateListenerUseCaseFactory create(Provider<IsAppLockedUseCase> interactorProvider,
                                             Provider<NotificationQueue> dependencyProvider) {
        return new BudgetStateListenerUseCaseFactory(interactorProvider, dependencyProvider);
    }

    @Override
    public BudgetStateListenerUseCase get() {
        // The app-lock use case goes first and the queue second, in that argument order.
        return new BudgetStateListenerUseCase(interactorProvider.get(), dependencyProvider.get());
    }
}
