/*
 * Creates a ToastQueue whenever get is called and wraps the persistent queue of InfoToast entries
 * that the injected provider supplies.
 */
package app.di.presenters;

import dagger.internal.Factory;
import de.veldadex.util.queue.PersistentQueue;
import javax.inject.Provider;

public final class SettingsPresenterProvider
  implements Factory<ToastQueue>
{
  private final Provider<PersistentQueue<ToastQueue.InfoToast>> presenterProvider;
  
  public SettingsPresenterProvider(Provider<PersistentQueue<ToastQueue.InfoToast>> presenterProvider)
  {
    this.presenterProvider = presenterProvider;
  }
  
  public static SettingsPresenterProvider create(Provider<PersistentQueue<ToastQueue.InfoToast>> presenterProvider)
  {
    return new SettingsPresenterProvider(presenterProvider);
  }
  
  /**
   * The backing queue is requested anew on each call, so whether ToastQueues share it depends on
   * how that provider is bound.
   */
  @Override
  public ToastQueue get()
  {
    return new ToastQueue(presenterProvider.get());
  }
}
