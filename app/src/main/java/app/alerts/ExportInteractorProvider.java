/*
 * Creates a new ErrorAlertHandler on each get call and hands it an IsAppLockedUseCase taken from
 * the injected provider.
 */
package app.alerts;

import dagger.internal.Factory;
import de.veldadex.ui.interactor.assembly.IsAppLockedUseCase;
import javax.inject.Provider;

public final class ExportInteractorProvider
  implements Factory<ErrorAlertHandler>
{
  private final Provider<IsAppLockedUseCase> interactorProvider;
  
  public ExportInteractorProvider(Provider<IsAppLockedUseCase> interactorProvider)
  {
    this.interactorProvider = interactorProvider;
  }
  
  public static ExportInteractorProvider create(Provider<IsAppLockedUseCase> interactorProvider)
  {
    return new ExportInteractorProvider(interactorProvider);
  }
  
  /**
   * The provider is only read here, so the use case is obtained when a handler is requested, not
   * when this factory is built.
   */
  @Override
  public ErrorAlertHandler get()
  {
    return new ErrorAlertHandler(interactorProvider.get());
  }
}
