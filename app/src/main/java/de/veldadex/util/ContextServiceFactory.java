/*
 * Dagger factory that builds a new FileUtils from the provider's Context on every get call, so
 * each call yields a separate instance.
 */
package de.veldadex.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextServiceFactory implements Factory<FileUtils> {
  private final Provider<Context> contextProvider;

  public ContextServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextServiceFactory create(Provider<Context> contextProvider) {
    return new ContextServiceFactory(contextProvider);
  }

  @Override
  public FileUtils get() {
    return new FileUtils(contextProvider.get());
  }
}
