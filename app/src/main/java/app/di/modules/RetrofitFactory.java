/*
 * Builds Retrofit from an OkHttpClient through the network module; it is the middle step between
 * the OkHttpClient and OsmService types handled by the other network factories. Each get()
 * resolves the client provider first, then calls the module. A null Retrofit throws
 * NullPointerException.
 */
package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;

    public RetrofitFactory(NetworkModule networkModule, Provider<OkHttpClient> okHttpClientProvider) {
        this.module = networkModule;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public Retrofit get() {
        return (Retrofit) Preconditions.checkNotNull(this.module.getRetrofit$app_googleRelease(this.okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RetrofitFactory create(NetworkModule networkModule, Provider<OkHttpClient> okHttpClientProvider) {
        return new RetrofitFactory(networkModule, okHttpClientProvider);
    }
}
