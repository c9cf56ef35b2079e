/*
 * Supplies the HttpLoggingInterceptor produced by the network module, the same type that
 * OkHttpClientFactory takes as its input. get() calls the module anew on each call and rejects
 * null with NullPointerException.
 */
package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
    private final NetworkModule module;

    public HttpLoggingInterceptorFactory(NetworkModule networkModule) {
        this.module = networkModule;
    }

    @Override
    public HttpLoggingInterceptor get() {
        return (HttpLoggingInterceptor) Preconditions.checkNotNull(this.module.getHttpLoggingInterceptor$app_googleRelease(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static HttpLoggingInterceptorFactory create(NetworkModule networkModule) {
        return new HttpLoggingInterceptorFactory(networkModule);
    }
}
