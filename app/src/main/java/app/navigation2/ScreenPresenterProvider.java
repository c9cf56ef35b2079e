package app.navigation2;

import de.veldadex.util.queue.PersistentQueue;

public final class ScreenPresenterProvider implements f.c.b<DeepLinkHandler> {

    private final i.a.a<PersistentQueue<DeepLinkHandler.DeepLinkData>> provider;

    public ScreenPresenterProvider(i.a.a<PersistentQueue<DeepLinkHandler.DeepLinkData>> persistentQueue) {
        this.provider = persistentQueue;
    }

    public static ScreenPresenterProvider create(i.a.a<PersistentQueue<DeepLinkHandler.DeepLinkData>> persistentQueue) {
        return new ScreenPresenterProvider(persistentQueue);
    }

    @Override
    public DeepLinkHandler get() {
        // Builds a new handler on every call, fetching the queue from the provider each time.
        return new DeepLinkHandler(this.provider.get());
    }
}
