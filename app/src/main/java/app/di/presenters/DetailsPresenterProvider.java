/*
 * Builds an AlertQueue on each get call and backs it with a persistent queue of InfoAlert items
 * from the injected provider.
 */
package app.di.presenters;

import dagger.internal.Factory;
import de.veldadex.util.queue.PersistentQueue;
import javax.inject.Provider;

public final class DetailsPresenterProvider
  implements Factory<AlertQueue>
{
  private final Provider<PersistentQueue<AlertQueue.InfoAlert>> presenterProvider;
  
  public DetailsPresenterProvider(Provider<PersistentQueue<AlertQueue.InfoAlert>> presenterProvider)
  {
    this.presenterProvider = presenterProvider;
  }
  
  public static DetailsPresenterProvider create(Provider<PersistentQueue<AlertQueue.InfoAlert>> presenterProvider)
  {
    return new DetailsPresenterProvider(presenterProvider);
  }
  
  /**
   * The queue provider is read on every call, so whether AlertQueue instances share a backing
   * queue depends on that provider's scope.
   */
  @Override
  public AlertQueue get()
  {
    return new AlertQueue(presenterProvider.get());
  }
}
