/*
 * Dagger factory that constructs a new OpenUrlRouter on each get, passing it whatever
 * UrlRequestQueue the provider returns at that call. create only wraps the provider and builds
 * nothing.
 */
package de.veldadex.ui.interactor;

import app.injection.factories.UrlRequestQueue;

import javax.inject.Provider;

public final class OpenUrlRouterFactory implements dagger.internal.Factory<OpenUrlRouter> {
    private final Provider<UrlRequestQueue> serviceProvider;

    public OpenUrlRouterFactory(Provider<UrlRequestQueue> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public static OpenUrlRouterFactory create(Provider<UrlRequestQueue> serviceProvider) {
        return new OpenUrlRouterFactory(serviceProvider);
    }

    @Override
    public OpenUrlRouter get() {
        return new OpenUrlRouter(serviceProvider.get());
    }
}
