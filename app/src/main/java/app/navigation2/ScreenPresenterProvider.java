/*
 * Supplies DeepLinkHandler instances for Dagger injection: the constructor or the static create
 * stores a provider of the deep-link data queue, and get builds each handler from what that
 * provider returns.
 */
package app.navigation2;

import de.veldadex.util.queue.PersistentQueue;

public final class ScreenPresenterProvider implements dagger.internal.Factory<DeepLinkHandler> {

    private final javax.inject.Provider<PersistentQueue<DeepLinkHandler.DeepLinkData>> provider;

    public ScreenPresenterProvider(javax.inject.Provider<PersistentQueue<DeepLinkHandler.DeepLinkData>> persistentQueue) {
        this.provider = persistentQueue;
    }

    public static ScreenPresenterProvider create(javax.inject.Provider<PersistentQueue<DeepLinkHandler.DeepLinkData>> persistentQueue) {
        return new ScreenPresenterProvider(persistentQueue);
    }

    @Override
    public DeepLinkHandler get() {
        // Each call builds a new handler and asks the provider for a queue again, so no handler is
        // cached here.
        return new DeepLinkHandler(this.provider.get());
    }
}
