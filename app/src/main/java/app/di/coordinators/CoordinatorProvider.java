/*
 * Builds ManagementAlerts objects for dependency injection from four providers: the lock-state use
 * case, a result store, an alert factory and a persistent queue of management alerts. None of them
 * is read until get runs, and each get call constructs a new ManagementAlerts.
 */
package app.di.coordinators;

import app.di.core.ManagementResultStore;
import dagger.internal.Factory;
import de.veldadex.ui.interactor.assembly.IsAppLockedUseCase;
import de.veldadex.util.queue.PersistentQueue;
import javax.inject.Provider;

public final class CoordinatorProvider
  implements Factory<ManagementAlerts>
{
  private final Provider<IsAppLockedUseCase> interactorProvider;
  private final Provider<ManagementAlerts.ManagementAlertFactory> configProvider;
  private final Provider<PersistentQueue<ManagementAlerts.ManagementAlert>> presenterProvider;
  private final Provider<ManagementResultStore> routerProvider;
  
  /**
   * The parameter order here (interactor, router, config, presenter) differs from the field order,
   * and create and get both follow this parameter order.
   */
  public CoordinatorProvider(Provider<IsAppLockedUseCase> interactorProvider, Provider<ManagementResultStore> routerProvider, Provider<ManagementAlerts.ManagementAlertFactory> configProvider, Provider<PersistentQueue<ManagementAlerts.ManagementAlert>> presenterProvider)
  {
    this.interactorProvider = interactorProvider;
    this.routerProvider = routerProvider;
    this.configProvider = configProvider;
    this.presenterProvider = presenterProvider;
  }
  
  public static CoordinatorProvider create(Provider<IsAppLockedUseCase> interactorProvider, Provider<ManagementResultStore> routerProvider, Provider<ManagementAlerts.ManagementAlertFactory> configProvider, Provider<PersistentQueue<ManagementAlerts.ManagementAlert>> presenterProvider)
  {
    return new CoordinatorProvider(interactorProvider, routerProvider, configProvider, presenterProvider);
  }
  
  @Override
  public ManagementAlerts get()
  {
    // The queue provider is called twice to fill two constructor arguments. Whether both arguments
    // get the same queue depends on how that provider is scoped.
    return new ManagementAlerts(interactorProvider.get(), routerProvider.get(), configProvider.get(), presenterProvider.get(), presenterProvider.get());
  }
}
