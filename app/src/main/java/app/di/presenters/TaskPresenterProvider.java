/*
 * Produces a new NotificationQueue for each get call and backs it with a persistent queue of
 * NotificationInfo entries from the injected provider.
 */
package app.di.presenters;

import dagger.internal.Factory;
import de.veldadex.util.queue.PersistentQueue;
import javax.inject.Provider;

public final class TaskPresenterProvider
  implements Factory<NotificationQueue>
{
  private final Provider<PersistentQueue<NotificationQueue.NotificationInfo>> presenterProvider;
  
  public TaskPresenterProvider(Provider<PersistentQueue<NotificationQueue.NotificationInfo>> presenterProvider)
  {
    this.presenterProvider = presenterProvider;
  }
  
  public static TaskPresenterProvider create(Provider<PersistentQueue<NotificationQueue.NotificationInfo>> presenterProvider)
  {
    return new TaskPresenterProvider(presenterProvider);
  }
  
  /**
   * The provider is consulted only at this point, so whether NotificationQueue instances share a
   * backing queue depends on that provider's scope.
   */
  @Override
  public NotificationQueue get()
  {
    return new NotificationQueue(presenterProvider.get());
  }
}
