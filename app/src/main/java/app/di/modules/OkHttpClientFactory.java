/*
 * Builds an OkHttpClient from an HttpLoggingInterceptor through the network module, so the
 * interceptor provider must resolve before any client exists. Each get() fetches the interceptor
 * and calls the module again, which yields a fresh client per call unless the module shares one.
 */
package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;
    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    public OkHttpClientFactory(NetworkModule networkModule, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        this.module = networkModule;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
    }

    @Override
    public OkHttpClient get() {
        // A null client is refused with NullPointerException.
        return (OkHttpClient) Preconditions.checkNotNull(this.module.getOkHttpClient$app_googleRelease(this.loggingInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static OkHttpClientFactory create(NetworkModule networkModule, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        return new OkHttpClientFactory(networkModule, loggingInterceptorProvider);
    }
}
