/*
 * Turns a Retrofit instance into an OsmService through the network module. The Retrofit instance
 * is fetched from its provider on every get(), so the service is built from whatever that provider
 * yields at call time.
 */
package app.di.modules;

import app.osm.api.OsmService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ApiInterfaceFactory implements Factory<OsmService> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ApiInterfaceFactory(NetworkModule networkModule, Provider<Retrofit> retrofitProvider) {
        this.module = networkModule;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public OsmService get() {
        // A null service from the module is rejected with a NullPointerException carrying the
        // quoted message.
        return (OsmService) Preconditions.checkNotNull(this.module.getApiInterface$app_googleRelease(this.retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ApiInterfaceFactory create(NetworkModule networkModule, Provider<Retrofit> retrofitProvider) {
        return new ApiInterfaceFactory(networkModule, retrofitProvider);
    }
}
